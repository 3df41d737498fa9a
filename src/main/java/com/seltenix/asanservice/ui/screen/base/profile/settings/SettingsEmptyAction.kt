/*
 * A no-argument function object whose call does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

private object SettingsEmptyAction : () -> Unit {
    override fun invoke() {}
}
