/*
 * A no-argument function object; calling it has no effect.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

private object SettingsEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
