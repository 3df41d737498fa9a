/*
 * Declares one method a component calls to inject the device options activity.
 */
package com.seltenix.asanservice.ui.screen.base.devices;

public interface DeviceOptionsActivity_GeneratedInjector {
  void injectDeviceOptionsActivity(DeviceOptionsActivity deviceOptionsActivity);
}
