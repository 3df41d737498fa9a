/*
 * Supplies the CommunicationViewModel key string through one stateless shared instance. The nested
 * holder class creates that instance lazily, once, on the first create call.
 */
package com.seltenix.asanservice.ui.screen.communication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CommunicationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module method ever returns
    // null, so a null key never reaches the set.
    return Preconditions.checkNotNullFromProvides(CommunicationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CommunicationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunicationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
