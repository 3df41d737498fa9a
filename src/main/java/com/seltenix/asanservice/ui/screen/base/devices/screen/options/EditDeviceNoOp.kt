/*
 * Accepts a string callback argument and ignores it, doing nothing at all.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

internal val EditDeviceNoOp: (String) -> Unit = {}
