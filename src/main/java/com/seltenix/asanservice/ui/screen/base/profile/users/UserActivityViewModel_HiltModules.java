/*
 * Registers UserActivityViewModel for Hilt's view model lookup. BindsModule adds the instance to a
 * string-keyed ViewModel map in the view model component. KeyModule puts the same key into a key
 * set in the activity-retained component.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users;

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

public final class UserActivityViewModel_HiltModules {
  private UserActivityViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key here must equal the string from KeyModule.provide, the class's full name, so the set
     * entry and the map entry match.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(UserActivityViewModel vm);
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
      // If the class changes package or name, this string and the StringKey above must be updated
      // together.
      return "com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel";
    }
  }
}
