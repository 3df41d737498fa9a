/*
 * Declares one method a component calls to inject the splash screen activity.
 */
package com.seltenix.asanservice.ui.screen;

public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
