package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Shared composable bodies for the renew-device screen. Neither captures anything, so each lambda
 * is one instance held for the process and reused on every composition.
 */
internal object ComposableSingletonsRenewDeviceScreenKt {

    /**
     * The key given here is repeated in traceEventStart below, so the lambda and its trace event
     * share one id; change both together.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-2136039758, false, { composer: Composer, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            // Reached for changed = 2 (2 and 11 = 2) while the composer can skip; changed = 3
            // gives 3 and the label is emitted again.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) { traceEventStart(
                -2136039758,
                changed,
                -1,
                "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$RenewDeviceScreenKt.lambda-1.<anonymous> (RenewDeviceScreen.kt:133)",
            ) }
            AppText(
                text = stringResource(R.string.cancel),
                modifier = Modifier.padding(vertical = 7.dp),
                color = appNewUiPrimaryColor,
                textStyle = MaterialTheme.typography.bodyMedium,
            )
            // Guarded by the same check as the start, so each begin has a matching end while the
            // tracing state does not change.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }) as Function2<Composer, Int, Unit>

    /**
     * White label, where lambda_1 uses the primary color.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-474071191, false, { composer: Composer, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) { traceEventStart(
                -474071191,
                changed,
                -1,
                "com.seltenix.asanservice.ui.screen.base.devices.screen.options.ComposableSingletons\$RenewDeviceScreenKt.lambda-2.<anonymous> (RenewDeviceScreen.kt:155)",
            ) }
            AppText(
                text = stringResource(R.string.pay_and_confirm),
                modifier = Modifier.padding(vertical = 7.dp),
                color = Color.White,
                textStyle = MaterialTheme.typography.bodyMedium,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }) as Function2<Composer, Int, Unit>
}
