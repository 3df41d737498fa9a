package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.seltenix.asanservice.R

/**
 * Bold white transfer label, styled the same as IncreaseLabel so both labels look alike.
 * Change them together.
 */
@Composable
internal fun TransferLabel() {
    Text(
        text = stringResource(id = R.string.transfer),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyLarge,
    )
}
