/*
 * Marks permission access as granted by setting the given boolean state to true whenever the
 * callback runs.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState

private class GrantPermission6Action(
    private val permissionAccess: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        permissionAccess.value = true
    }
}
