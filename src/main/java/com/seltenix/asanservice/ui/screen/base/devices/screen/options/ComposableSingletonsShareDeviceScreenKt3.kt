package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R

/**
 * Empty-list placeholder item. It uses a gray 16 sp label and never reads itemScope.
 */
internal object ComposableSingletonsShareDeviceScreenKt3 : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 81) == 16 && composer.skipping) {
            // With mask 81, changed = 16 skips (16 and 81 = 16); changed = 17 gives 17 and
            // redraws.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(987640729, changed, -1, "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$ShareDeviceScreenKt.lambda-3.<anonymous> (ShareDeviceScreen.kt:272)")
            }
            Text(stringResource(R.string.empty_list), color = Color.Gray, fontSize = 16.sp)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
