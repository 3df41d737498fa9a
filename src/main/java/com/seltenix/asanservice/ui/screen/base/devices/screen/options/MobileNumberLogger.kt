/*
 * Writes each string it receives to Android's info log under one fixed tag.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.util.Log

object MobileNumberLogger : Function1<String, Unit> {
    override fun invoke(it: String) {
        Log.i("AKSHDASJKDASFF", it)
    }
}
