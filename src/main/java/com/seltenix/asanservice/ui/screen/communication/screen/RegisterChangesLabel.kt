/*
 * Holds a composable label whose text is read from the register_changes string resource, unlike
 * the hard-coded text of CancelLabel and DeleteLabel.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R

internal object RegisterChangesLabel {
    /**
     * Unlike the other labels, this one draws with Material Text and bodyLarge rather than
     * AppText.
     */
    @JvmField
    val INSTANCE: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.register_changes),
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
