/*
 * Writes each given string to the Android info log under a fixed tag.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.util.Log

internal object EmergencyNumberLogA : (String) -> Unit {

  @Suppress("NOTHING_TO_INLINE") override fun invoke(it: String) {
    Log.i("AKSHDASJKDASFF", it)
  }
}
