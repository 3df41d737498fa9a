/*
 * Supplies the MonitorScreenViewMode key string as a Factory. get and provide both call
 * KeyModule.provide and pass the result through checkNotNullFromProvides, which throws on null.
 * The factory holds no state, so create returns one shared instance.
 */
package com.seltenix.asanservice.ui.screen.base.monitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MonitorScreenViewMode_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MonitorScreenViewMode_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MonitorScreenViewMode_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class so INSTANCE is built only when create first touches it.
   */
  private static final class InstanceHolder {
    private static final MonitorScreenViewMode_HiltModules_KeyModule_ProvideFactory INSTANCE = new MonitorScreenViewMode_HiltModules_KeyModule_ProvideFactory();
  }
}
