package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Cancel label, identical to TransferCancelLabel. The 7 dp vertical padding plus the
 * text height sets its size, so changing it shifts the surrounding layout.
 */
@Composable
internal fun ChargeCancelLabel() {
    AppText(
        text = stringResource(id = R.string.cancel),
        modifier = Modifier
            .padding(vertical = 7.dp),
        color = appNewUiPrimaryColor,
        style = MaterialTheme.typography.bodyMedium,
    )
}
