/*
 * Wraps a GuideActivity as a () -> Unit whose invocation finishes that activity.
 */
package com.seltenix.asanservice.ui.screen.guide

internal class HistoryGuideFinishAction(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
