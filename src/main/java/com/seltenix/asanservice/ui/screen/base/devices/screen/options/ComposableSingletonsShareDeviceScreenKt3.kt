package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R

/**
 * Empty-list placeholder item. It uses a gray 16 sp label and never reads itemScope.
 */
internal object ComposableSingletonsShareDeviceScreenKt3 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.empty_list), color = Color.Gray, fontSize = 16.sp)
    }
}
