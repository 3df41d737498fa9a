/*
 * Declares the single method that injects dependencies into a given MapActivity.
 */
package com.seltenix.asanservice.ui.screen.map;

public interface MapActivity_GeneratedInjector {
  void injectMapActivity(MapActivity mapActivity);
}
