package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R

/**
 * Bold white label for lambda_1. It uses a fixed 16 sp size, not the theme typography that the
 * other screens' labels use.
 */
internal object ComposableSingletonsShareDeviceScreenKt1 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string._new), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
