package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * Register-label body for lambda_2. Its only inputs are composer and changed, so it cannot read
 * screen state.
 */
internal object ComposableSingletonsSellAndTransferDeviceScreenKt2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            // changed = 2 skips (2 and 11 = 2); changed = 0 gives 0 and draws the label.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2094465705, changed, -1, "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$SellAndTransferDeviceScreenKt.lambda-2.<anonymous> (SellAndTransferDeviceScreen.kt:130)")
            }
            AppText(
                stringResource(R.string.register),
                Modifier.padding(vertical = 7.dp),
                Color.White,
                textStyle = MaterialTheme.typography.bodyMedium
            )
            // Same guard as the start, so a started event is ended.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
