package com.seltenix.asanservice.ui.screen.operations.wallet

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
 * Register label in white, for a dark or colored surface. It has the same content as
 * ChargeRegisterLabel, so keep both in step when editing.
 */
@Composable
internal fun TransferRegisterLabel() {
    AppText(
        text = stringResource(id = R.string.register),
        modifier = Modifier
            .padding(vertical = 7.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium,
    )
}
