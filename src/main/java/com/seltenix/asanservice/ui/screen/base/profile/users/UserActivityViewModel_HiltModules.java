package com.seltenix.asanservice.ui.screen.base.profile.users;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UserActivityViewModel_HiltModules {
  private UserActivityViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key must stay identical to the one KeyModule provides; both spell out the view
     * model's full class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel")
    public abstract ViewModel binds(UserActivityViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel";
    }
  }
}
