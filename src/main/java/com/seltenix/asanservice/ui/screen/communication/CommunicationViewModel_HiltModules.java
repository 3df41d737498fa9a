/*
 * Registers CommunicationViewModel for Hilt's view model lookup. BindsModule binds the instance
 * into a string-keyed ViewModel map in the view model component. KeyModule contributes the same
 * key to a key set in the activity-retained component.
 */
package com.seltenix.asanservice.ui.screen.communication;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CommunicationViewModel_HiltModules {
  private CommunicationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must match the string returned by KeyModule.provide, the class's full name, or
     * the key set and the map would disagree.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(CommunicationViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Moving or renaming the class requires changing this string and the StringKey above
      // together.
      return "com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel";
    }
  }
}
