/*
 * A no-argument function object whose invoke body is empty.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

private object SettingsEmptyAction3 : () -> Unit {
    override fun invoke() {}
}
