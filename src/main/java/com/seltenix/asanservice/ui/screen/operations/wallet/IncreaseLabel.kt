/*
 * Renders the increase text in bold white with the large body style, so it needs a dark or colored
 * background to stay readable.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.seltenix.asanservice.R

@Composable
internal fun IncreaseLabel() {
    // The explicit bold weight overrides whatever weight bodyLarge defines.
    Text(
        text = stringResource(id = R.string.increase),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyLarge,
    )
}
