/*
 * Starts GuideActivity from the held activity, tagging the Intent with a "type" extra of
 * "profile".
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.app.Activity
import android.content.Intent
import com.seltenix.asanservice.ui.screen.guide.GuideActivity

internal class TopBarGuideAction(private val activity: Activity?) : () -> Unit {
    override fun invoke() {
        val number = Intent(activity, GuideActivity::class.java)
        number.putExtra("type", "profile")
        // With a null activity the safe call skips startActivity, so nothing opens.
        activity?.startActivity(number)
    }
}
