/*
 * Provides the devices fragment view-model key string through one shared factory. Both get and
 * provide return KeyModule's string after a null check.
 */
package com.seltenix.asanservice.ui.screen.base.devices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DevicesFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DevicesFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the module ever returns null, so
    // consumers never receive a null key.
    return Preconditions.checkNotNullFromProvides(DevicesFragmentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested class defers creating INSTANCE until create first touches it, and class
   * initialization runs only once.
   */
  private static final class InstanceHolder {
    private static final DevicesFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DevicesFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
