/*
 * Wraps a GuideActivity as a no-argument callback that finishes that activity when invoked.
 */
package com.seltenix.asanservice.ui.screen.guide

internal class DevicesGuideFinishAction(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
