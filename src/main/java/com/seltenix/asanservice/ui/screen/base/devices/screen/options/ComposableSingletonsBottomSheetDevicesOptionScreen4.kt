package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * Register label whose color is fixed white rather than read from the theme, so theme or dark-mode
 * changes leave the color unchanged.
 */
internal object ComposableSingletonsBottomSheetDevicesOptionScreen4 {
    @Composable
    operator fun invoke() {
        AppText(
            text = stringResource(R.string.register),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
