package com.seltenix.asanservice.ui.screen.base.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileFragmentViewModel_HiltModules {
  private ProfileFragmentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the view model's fully qualified class name and must equal the string
     * KeyModule returns. Moving or renaming the class means updating both strings together.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel")
    public abstract ViewModel binds(ProfileFragmentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class-name key to a set, kept separately from the map binding above.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel";
    }
  }
}
