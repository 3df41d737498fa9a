/*
 * Shows a profile guide step inside a lazy list. It draws a gray heading line, then four gray
 * lines numbered 1 to 4, with fixed-height spacers between them. Below them is a full-width button
 * that closes the hosting activity. The button label is a shared composable read from
 * ComposableSingletonsGuideActivity, so this item keeps no state of its own.
 */
package com.seltenix.asanservice.ui.screen.guide

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * As an extension on LazyItemScope, this can only be called from lazy list item content. It emits
 * its children with no wrapping layout of its own, so how they stack depends on the caller's item.
 */
@Composable
fun LazyItemScope.ProfileGuideItemContent(activity: GuideActivity){
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u0634\u0627\u0645\u0644 \u0686\u0647\u0627\u0631 \u0628\u062e\u0634 \u0632\u06cc\u0631 \u0627\u0633\u062a:", color = Color.Gray, style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "1-\u067e\u06cc\u0627\u0645 \u0647\u0627 \u0648 \u0627\u0639\u0644\u0627\u0646\u0627\u062a", color = Color.Gray, style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "2-\u0622\u0645\u0627\u0631 \u062f\u0633\u062a\u06af\u0627\u0647 \u0647\u0627", color = Color.Gray, style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(5.dp))
    AppText(
        text = "3-\u06af\u0632\u0627\u0631\u0634\u0627\u062a \u0648 \u0646\u0645\u0648\u062f\u0627\u0631 \u0647\u0627", color = Color.Gray, style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "4-\u0645\u0646\u0648 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0648 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a", color = Color.Gray, style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    // The Box adds 5dp of vertical padding around the button on top of the spacer above it. The
    // button inside fills the width at a fixed 48dp height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
    ) {
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            content = ComposableSingletonsGuideActivity.profileGuideCloseLabel
        ) { activity.finish() }
    }
}
