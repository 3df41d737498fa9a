/*
 * Turns a one-argument text callback into a call to the two-argument snackbar callback, always
 * passing "ok" first.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

private class LauncherShowOkSnackBar(
    private val onShowSnackBar: (String, String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) {
        onShowSnackBar(
            "ok",
            text
        )
    }
}
