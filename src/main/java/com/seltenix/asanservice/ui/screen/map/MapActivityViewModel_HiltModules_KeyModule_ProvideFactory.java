/*
 * Hands Dagger the MapActivityViewModel key string through one shared, stateless factory. Both get
 * and provide return the KeyModule value after a null check.
 */
package com.seltenix.asanservice.ui.screen.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MapActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // If the module method returns null, this throws NullPointerException instead of passing the
    // null on.
    return Preconditions.checkNotNullFromProvides(MapActivityViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM creates INSTANCE once, when create first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final MapActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
