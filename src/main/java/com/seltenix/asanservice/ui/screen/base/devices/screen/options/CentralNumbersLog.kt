/*
 * A single shared callback that writes each string it receives to the Android info log under one
 * fixed tag.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.util.Log

internal object CentralNumbersLog: Function1<String, Unit> {
    override fun invoke(it: String) {
        Log.i("AKSHDASJKDASFF",it)
    }
}
