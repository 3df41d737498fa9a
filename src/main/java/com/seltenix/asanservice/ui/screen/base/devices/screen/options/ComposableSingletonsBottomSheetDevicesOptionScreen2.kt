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

internal object ComposableSingletonsBottomSheetDevicesOptionScreen2 {
    @Composable
    operator fun invoke() {
        // MaterialTheme.typography falls back to the default Material styles when no MaterialTheme
        // encloses this call, so bodyMedium may then differ from the app's.
        AppText(
            text = stringResource(R.string.register),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
