package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * lambda_1 and lambda_2 are plain content slots. lambda_3 and lambda_4 take a LazyItemScope, so
 * they are used as lazy list items.
 */
internal object ComposableSingletonsShareDeviceScreenKt {

    internal val lambda_1: @Composable () -> Unit = { ComposableSingletonsShareDeviceScreenKt1() }

    internal val lambda_2: @Composable () -> Unit = { ComposableSingletonsShareDeviceScreenKt2() }

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsShareDeviceScreenKt3() }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsShareDeviceScreenKt4() }
}
