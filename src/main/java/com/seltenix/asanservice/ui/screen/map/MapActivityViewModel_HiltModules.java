package com.seltenix.asanservice.ui.screen.map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holds the two modules only. The private constructor keeps it from being instantiated.
 */
public final class MapActivityViewModel_HiltModules {
  private MapActivityViewModel_HiltModules() {
  }

  /**
   * Binds the view model into the multibound {@link ViewModel} map under its class name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must equal both the view model's fully qualified name and the KeyModule string.
     * Moving or renaming the class without updating both breaks the match.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.map.MapActivityViewModel")
    public abstract ViewModel binds(MapActivityViewModel vm);
  }

  /**
   * Provides the view model's class name into a {@code Set<String>} of keys.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.map.MapActivityViewModel";
    }
  }
}
