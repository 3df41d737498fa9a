package com.seltenix.asanservice.ui.screen.guide

/**
 * Finish-action provider for Guide screen.
 */
class ProfileGuideFinishAction(private val activity: GuideActivity) : () -> Unit {
    /**
     * As a () -> Unit, this fits any callback slot; calling it finishes GuideActivity.
     */
    override fun invoke() {
        activity.finish()
    }
}
