/*
 * Exposes KeyModule's auth view-model key as a provider. create returns one shared instance, and
 * get and provide both return the null-checked key string.
 */
package com.seltenix.asanservice.ui.screen.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AuthActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the module method ever returns null,
    // instead of passing null on.
    return Preconditions.checkNotNullFromProvides(AuthActivityViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * JVM class initialization creates INSTANCE once, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final AuthActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
