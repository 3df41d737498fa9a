/*
 * Makes the auth view model available to Hilt's view-model lookup. One module binds it into a
 * string-keyed map in the view-model component. The other adds the same string to a key set in the
 * activity-retained component.
 */
package com.seltenix.asanservice.ui.screen.auth;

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

public final class AuthActivityViewModel_HiltModules {
  private AuthActivityViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The class-name key here must equal the string KeyModule.provide returns, or lookup by class
     * name fails.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(AuthActivityViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts the key into the set of known view-model names, which is checked before the map entry
     * is used.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel";
    }
  }
}
