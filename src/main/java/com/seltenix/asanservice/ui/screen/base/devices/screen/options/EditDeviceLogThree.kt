/*
 * Writes each given string to Logcat at info level under a fixed tag.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.util.Log

internal val EditDeviceLogThree: (String) -> Unit = { Log.i("AKSHDASJKDASFF", it) }
