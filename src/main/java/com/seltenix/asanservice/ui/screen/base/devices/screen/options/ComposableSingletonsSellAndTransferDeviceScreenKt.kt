package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsSellAndTransferDeviceScreenKt {

    /**
     * The bodies live in the Kt1 and Kt2 objects, which trace with these same keys.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(128292192, false, ComposableSingletonsSellAndTransferDeviceScreenKt1) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2094465705, false, ComposableSingletonsSellAndTransferDeviceScreenKt2) as Function2<Composer, Int, Unit>
}
