package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor

/**
 * Loading item: a 25 dp spinner inside 20 dp padding, so it takes 65 dp on each side.
 */
internal object ComposableSingletonsShareDeviceScreenKt4 : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 81) == 16 && composer.skipping) {
            // changed = 16 skips (16 and 81 = 16); changed = 0 gives 0 and the spinner is drawn.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1858291668, changed, -1, "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$ShareDeviceScreenKt.lambda-4.<anonymous> (ShareDeviceScreen.kt:283)")
            }
            // The color is passed by position as the second argument.
            CircularProgressIndicator(Modifier.padding(20.dp).size(25.dp), appSecondaryLightColor)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
