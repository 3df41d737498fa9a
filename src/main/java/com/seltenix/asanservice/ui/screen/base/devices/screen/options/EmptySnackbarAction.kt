/*
 * Singleton click handler that does nothing, passed where an action is required.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

object EmptySnackbarAction : Function0<Unit> {

    override fun invoke() {

    }
}
