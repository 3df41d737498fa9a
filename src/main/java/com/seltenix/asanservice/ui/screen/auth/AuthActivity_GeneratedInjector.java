/*
 * Declares one method a component calls to inject the auth activity.
 */
package com.seltenix.asanservice.ui.screen.auth;

public interface AuthActivity_GeneratedInjector {
  void injectAuthActivity(AuthActivity authActivity);
}
