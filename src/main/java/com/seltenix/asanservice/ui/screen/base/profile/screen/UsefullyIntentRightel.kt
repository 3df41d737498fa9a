/*
 * A no-argument action that hands a fixed charge-page URL and the held Context to
 * IntentController.intentToUrl; the same URL also appears in UsefullyItem's first card.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.content.Context
import com.seltenix.asanservice.utils.intent.IntentController

internal class UsefullyIntentRightel(
    private val context: Context
) : () -> Unit {
    override fun invoke() {

        IntentController.intentToUrl(
            context,
            "https://charge.rightel.ir/normal/?_gl=1*2uj4jh*_ga*MTE1NDk3MTAwNC4xNjk5MTg4MDQy*_ga_9JR7CP11T3*MTY5OTE4ODA0Mi4xLjAuMTY5OTE4ODA0NS41Ny4wLjA"
        )
    }
}
