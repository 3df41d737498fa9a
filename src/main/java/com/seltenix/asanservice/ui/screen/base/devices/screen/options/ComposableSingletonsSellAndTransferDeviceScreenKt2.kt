package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * Register-label body for lambda_2. It takes no inputs, so it cannot read screen state.
 */
internal object ComposableSingletonsSellAndTransferDeviceScreenKt2 {
    @Composable
    operator fun invoke() {
        AppText(
            stringResource(R.string.register),
            Modifier.padding(vertical = 7.dp),
            Color.White,
            textStyle = MaterialTheme.typography.bodyMedium
        )
    }
}
