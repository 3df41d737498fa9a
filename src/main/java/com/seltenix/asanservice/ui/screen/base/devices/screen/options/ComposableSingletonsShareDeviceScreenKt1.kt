package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R

/**
 * Bold white label for lambda_1. It uses a fixed 16 sp size, not the theme typography that the
 * other screens' labels use.
 */
internal object ComposableSingletonsShareDeviceScreenKt1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            // changed = 2 skips (2 and 11 = 2); changed = 3 gives 3 and the label is drawn again.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-640705708, changed, -1, "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$ShareDeviceScreenKt.lambda-1.<anonymous> (ShareDeviceScreen.kt:120)")
            }
            Text(stringResource(R.string._new), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
