package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSellAndTransferDeviceScreenKt {

    /**
     * The bodies live in the Kt1 and Kt2 objects.
     */
    internal val lambda_1: @Composable () -> Unit = { ComposableSingletonsSellAndTransferDeviceScreenKt1() }

    internal val lambda_2: @Composable () -> Unit = { ComposableSingletonsSellAndTransferDeviceScreenKt2() }
}
