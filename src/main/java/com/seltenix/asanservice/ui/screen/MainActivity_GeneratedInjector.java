/*
 * Declares one method a component calls to inject the main activity.
 */
package com.seltenix.asanservice.ui.screen;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
