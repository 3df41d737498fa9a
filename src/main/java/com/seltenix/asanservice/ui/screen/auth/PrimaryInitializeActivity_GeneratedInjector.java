/*
 * Declares one method a component calls to inject the primary initialize activity.
 */
package com.seltenix.asanservice.ui.screen.auth;

public interface PrimaryInitializeActivity_GeneratedInjector {
  void injectPrimaryInitializeActivity(PrimaryInitializeActivity primaryInitializeActivity);
}
