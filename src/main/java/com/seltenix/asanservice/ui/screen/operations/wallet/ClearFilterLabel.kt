/*
 * Draws the clear-filter text in the primary color with the medium body style, which gives it the
 * same look as the cancel labels.
 */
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

@Composable
internal fun ClearFilterLabel() {
    // The 7 dp vertical padding adds 14 dp to the text height, so editing it changes the label's
    // size and shifts the layout around it.
    AppText(
        text = stringResource(id = R.string.clear_filter),
        modifier = Modifier
            .padding(vertical = 7.dp),
        color = appNewUiPrimaryColor,
        style = MaterialTheme.typography.bodyMedium,
    )
}
