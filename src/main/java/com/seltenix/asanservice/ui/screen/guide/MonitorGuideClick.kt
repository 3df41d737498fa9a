/*
 * Returns a click handler that closes the given GuideActivity when called.
 */
package com.seltenix.asanservice.ui.screen.guide

internal fun monitorGuideClick(activity: GuideActivity): () -> Unit = {
    activity.finish()
}
