/*
 * Declares one method a component calls to inject the messaging service's fields.
 */
package com.seltenix.asanservice.fcm;

public interface MyFirebaseMessagingService_GeneratedInjector {
  void injectMyFirebaseMessagingService(MyFirebaseMessagingService myFirebaseMessagingService);
}
