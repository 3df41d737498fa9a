/*
 * Registers the devices fragment view model with Hilt's view-model lookup. One module binds the
 * class under its full name into a map in the view-model component. The other adds the same name
 * to a key set in the activity-retained component.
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

public final class DevicesFragmentViewModel_HiltModules {
  private DevicesFragmentViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must equal the string from KeyModule.provide, or lookup of this view model by
     * class name fails.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DevicesFragmentViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the view model's class name to the set of known keys, which is checked before the map
     * binding is used.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel";
    }
  }
}
