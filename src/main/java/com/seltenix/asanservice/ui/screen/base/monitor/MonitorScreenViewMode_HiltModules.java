/*
 * Registers MonitorScreenViewMode with Hilt's view model lookup under one key, its fully qualified
 * class name. BindsModule, in ViewModelComponent, places the instance into a string-keyed
 * ViewModel map; KeyModule, in ActivityRetainedComponent, adds the same string to a key set. Both
 * strings must match exactly for the lookup to find the binding.
 */
package com.seltenix.asanservice.ui.screen.base.monitor;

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

public final class MonitorScreenViewMode_HiltModules {
  /**
   * Private constructor: the class only groups the two nested modules.
   */
  private MonitorScreenViewMode_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode")
    @HiltViewModelMap
    public abstract ViewModel binds(MonitorScreenViewMode vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must return the same string as the StringKey on binds above.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode";
    }
  }
}
