package com.seltenix.asanservice.ui.screen.map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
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
  @InstallIn(ViewModelComponent.class)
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
    @HiltViewModelMap
    public abstract ViewModel binds(MapActivityViewModel vm);
  }

  /**
   * Provides the view model's class name into a {@code Set<String>} of keys.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.map.MapActivityViewModel";
    }
  }
}
