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

internal object ComposableSingletonsBottomSheetDevicesOptionScreen5 {
    @Composable
    operator fun invoke() {
        // stringResource resolves against the current configuration, so the register text follows
        // the device language while padding, color and style stay fixed.
        AppText(
            text = stringResource(R.string.register),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
