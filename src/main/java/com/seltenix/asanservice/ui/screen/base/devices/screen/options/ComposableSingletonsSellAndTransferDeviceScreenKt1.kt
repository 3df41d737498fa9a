package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Cancel-label body for lambda_1. It is stateless, so one object serves every composition.
 */
internal object ComposableSingletonsSellAndTransferDeviceScreenKt1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            // changed = 2 skips (2 and 11 = 2); changed = 1 gives 1, so the label is drawn again.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(128292192, changed, -1, "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$SellAndTransferDeviceScreenKt.lambda-1.<anonymous> (SellAndTransferDeviceScreen.kt:113)")
            }
            AppText(
                stringResource(R.string.cancel),
                Modifier.padding(vertical = 7.dp),
                appNewUiPrimaryColor,
                textStyle = MaterialTheme.typography.bodyMedium
            )
            // Same guard as the start, so begin and end stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
