/*
 * Supplies the CommandsViewModel key string to Dagger through one shared factory with no state.
 * get and provide both return the KeyModule value after a null check.
 */
package com.seltenix.asanservice.ui.screen.operations.commands;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommandsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CommandsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // If KeyModule.provide yields null, NullPointerException is thrown here instead of the null
    // being passed on.
    return Preconditions.checkNotNullFromProvides(CommandsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created lazily and only once, when the holder class is first used by create.
   */
  private static final class InstanceHolder {
    private static final CommandsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommandsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
