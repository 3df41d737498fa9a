/*
 * Holds a composable that draws hard-coded text in white through AppText, using the same 5dp
 * padding and titleMedium style as CancelLabel so both render at matching height.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppText

internal object DeleteLabel {
    /**
     * JvmField exposes INSTANCE as a static field, so Java callers read it without a getter.
     */
    @JvmField
    val INSTANCE: @Composable () -> Unit = {
        AppText(
            text = "حذف",
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
