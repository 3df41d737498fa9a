/*
 * Registers the shared view model with Hilt's view-model lookup in two halves. One module binds
 * the class into a string-keyed map in the view-model component. The other adds the same key to a
 * set in the activity-retained component.
 */
package com.seltenix.asanservice.ui.screen;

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

public final class SharedViewModel_HiltModules {
  private SharedViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must match the string KeyModule.provide returns character for character, or the
     * view model cannot be found by its class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.SharedViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SharedViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the key to the set of known view-model names, which is checked before the map is
     * used.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.SharedViewModel";
    }
  }
}
