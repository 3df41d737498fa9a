package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color

/**
 * Icon-only body. "Add" is the content description given to accessibility services, not visible
 * text.
 */
internal object ComposableSingletonsShareDeviceScreenKt2 {
    @Composable
    operator fun invoke() {
        Icon(Icons.Outlined.Add, "Add", tint = Color.White)
    }
}
