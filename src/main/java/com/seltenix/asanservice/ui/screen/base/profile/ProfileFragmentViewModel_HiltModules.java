/*
 * Registers ProfileFragmentViewModel with Hilt's view model lookup in two halves. BindsModule puts
 * the instance into a string-keyed ViewModel map in the view model component. KeyModule adds the
 * same key to a key set in the activity-retained component.
 */
package com.seltenix.asanservice.ui.screen.base.profile;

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

public final class ProfileFragmentViewModel_HiltModules {
  private ProfileFragmentViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must be exactly the string that KeyModule.provide returns, the class's full
     * name. If the two differ, the key set and the map name different entries.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileFragmentViewModel vm);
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
      // If the class is renamed or moved, this string must change to match, together with the
      // StringKey above.
      return "com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel";
    }
  }
}
