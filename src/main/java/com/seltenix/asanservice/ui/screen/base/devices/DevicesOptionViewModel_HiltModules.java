/*
 * Registers the devices option view model with Hilt's view-model lookup. One module binds it by
 * full class name into a map in the view-model component. The other adds the same name to a key
 * set in the activity-retained component.
 */
package com.seltenix.asanservice.ui.screen.base.devices;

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

public final class DevicesOptionViewModel_HiltModules {
  private DevicesOptionViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key must equal KeyModule.provide's return value exactly, or lookup by class name
     * fails.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DevicesOptionViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the class name to the known-key set, which is checked before the map binding is
     * used.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel";
    }
  }
}
