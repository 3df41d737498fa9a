/*
 * Supplies the ProfileFragmentViewModel key string through one stateless instance. The nested
 * holder class creates that instance lazily, once, on the first create call.
 */
package com.seltenix.asanservice.ui.screen.base.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null key.
    return Preconditions.checkNotNullFromProvides(ProfileFragmentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
