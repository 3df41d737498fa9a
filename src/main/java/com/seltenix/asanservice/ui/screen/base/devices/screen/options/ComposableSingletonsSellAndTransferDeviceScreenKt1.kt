package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Cancel-label body for lambda_1. It is stateless, so one object serves every composition.
 */
internal object ComposableSingletonsSellAndTransferDeviceScreenKt1 {
    @Composable
    operator fun invoke() {
        AppText(
            stringResource(R.string.cancel),
            Modifier.padding(vertical = 7.dp),
            appNewUiPrimaryColor,
            textStyle = MaterialTheme.typography.bodyMedium
        )
    }
}
