package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.Color

/**
 * Icon-only body. "Add" is the content description given to accessibility services, not visible
 * text.
 */
internal object ComposableSingletonsShareDeviceScreenKt2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            // changed = 2 skips (2 and 11 = 2); any other masked value draws the icon.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1639697009, changed, -1, "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$ShareDeviceScreenKt.lambda-2.<anonymous> (ShareDeviceScreen.kt:119)")
            }
            Icon(Icons.Outlined.Add, "Add", tint = Color.White)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
