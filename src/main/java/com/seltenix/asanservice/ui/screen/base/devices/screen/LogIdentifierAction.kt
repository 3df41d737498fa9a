/*
 * Callback that logs each identifier it receives at info level and changes no state.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import android.util.Log

internal object LogIdentifierAction : (String) -> Unit {
    override fun invoke(identifier: String) {
        Log.i("AKSHDASJKDASFF", identifier)
    }
}
