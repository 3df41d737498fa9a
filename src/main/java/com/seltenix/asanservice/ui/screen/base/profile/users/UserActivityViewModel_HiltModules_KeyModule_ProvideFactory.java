/*
 * Supplies the UserActivityViewModel key string through a single stateless instance. The nested
 * holder class builds that instance lazily, once, when create is first called.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // the graph never holds a null key.
    return Preconditions.checkNotNullFromProvides(UserActivityViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UserActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
