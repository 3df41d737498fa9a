package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * lambda_1 and lambda_2 are plain content slots. lambda_3 and lambda_4 take a LazyItemScope, so
 * they are used as lazy list items.
 */
internal object ComposableSingletonsShareDeviceScreenKt {

    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-640705708, false, ComposableSingletonsShareDeviceScreenKt1) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1639697009, false, ComposableSingletonsShareDeviceScreenKt2) as Function2<Composer, Int, Unit>

    /**
     * Item bodies test changed against 81 rather than 11, since the scope is an extra parameter.
     */
    internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(987640729, false, ComposableSingletonsShareDeviceScreenKt3) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1858291668, false, ComposableSingletonsShareDeviceScreenKt4) as Function3<LazyItemScope, Composer, Int, Unit>
}
