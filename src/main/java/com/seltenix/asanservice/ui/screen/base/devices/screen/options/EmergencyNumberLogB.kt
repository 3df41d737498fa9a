/*
 * Logs each given string at info level with the same tag as EmergencyNumberLogA.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.util.Log

internal object EmergencyNumberLogB : (String) -> Unit {

  @Suppress("NOTHING_TO_INLINE") override fun invoke(it: String) {
    Log.i("AKSHDASJKDASFF", it)
  }
}
