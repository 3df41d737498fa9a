/*
 * A no-argument action that hands a fixed charge-page URL and the held Context to
 * IntentController.intentToUrl, which opens it.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.content.Context
import com.seltenix.asanservice.utils.intent.IntentController

internal class UsefullyIntentIrancell(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        IntentController.intentToUrl(
            context,
            "https://shop.irancell.ir/fa/charge"
        )
    }
}
