package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * No style is passed, so AppText's default style applies. The search label of both filter sheets.
 */
internal object SearchLabel {
    @JvmField
    val INSTANCE: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.search),
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color.White
        )
    }
}
