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
 * Register label, identical to TransferRegisterLabel. White text needs a dark or colored
 * background behind it to stay readable.
 */
@Composable
internal fun ChargeRegisterLabel() {
    AppText(
        text = stringResource(id = R.string.register),
        modifier = Modifier
            .padding(vertical = 7.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium,
    )
}
