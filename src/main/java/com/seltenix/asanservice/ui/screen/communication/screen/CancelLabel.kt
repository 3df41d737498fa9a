package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Literal label in the primary color. It uses the same padding and titleMedium style as DeleteLabel,
 * so both labels render at matching height.
 */
internal object CancelLabel {
    @JvmField
    val INSTANCE: @Composable () -> Unit = {
        AppText(
            text = "لغو",
            modifier = Modifier.padding(vertical = 5.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
