package com.seltenix.asanservice.ui.screen.operations.commands;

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

public final class CommandsViewModel_HiltModules {
  private CommandsViewModel_HiltModules() {
  }

  /**
   * Binds the view model into the multibound {@link ViewModel} map under its class name.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key, the KeyModule string and the view model's fully qualified name must stay
     * identical. A package move without updating both strings breaks the match.
     */
    @Binds
    @IntoMap
    @StringKey("com.seltenix.asanservice.ui.screen.operations.commands.CommandsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(CommandsViewModel vm);
  }

  /**
   * Provides the view model's class name into a {@code Set<String>} of keys.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.seltenix.asanservice.ui.screen.operations.commands.CommandsViewModel";
    }
  }
}
