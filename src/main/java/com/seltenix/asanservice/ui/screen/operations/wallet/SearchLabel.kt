/*
 * Renders the search text in white with the medium body style and 7 dp above and below, for use on
 * a colored button or surface.
 */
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

@Composable
internal fun SearchLabel() {
    // The wording comes only from the search string resource, so it follows the device locale.
    AppText(
        text = stringResource(id = R.string.search),
        modifier = Modifier
            .padding(vertical = 7.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium,
    )
}
