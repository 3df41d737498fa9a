/*
 * Provides the devices option view-model key string through one shared factory. Both get and
 * provide return KeyModule's string after a null check.
 */
package com.seltenix.asanservice.ui.screen.base.devices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DevicesOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DevicesOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // key never reaches the key set.
    return Preconditions.checkNotNullFromProvides(DevicesOptionViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created during the holder's class initialization, which happens once, on the first
   * create call.
   */
  private static final class InstanceHolder {
    private static final DevicesOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DevicesOptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
