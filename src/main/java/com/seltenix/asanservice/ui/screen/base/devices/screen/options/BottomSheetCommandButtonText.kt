/*
 * Draws the label of the command bottom sheet's button as white, medium body text with 7dp
 * vertical padding, reading the text from the UI state on each composition.
 */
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
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

internal class BottomSheetCommandButtonText(
    private val uiState: DevicesOptionUiState
) {
    @Composable
    operator fun invoke() {
        // An empty commandButtonText falls back to the specify_order string resource, so the
        // button never renders blank. Any non-empty value is shown as is, even one made only of
        // spaces, because ifEmpty checks length, not content.
        val txt = uiState.commandButtonText.value.ifEmpty { stringResource(R.string.specify_order) }
        AppText(
            text = txt,
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
