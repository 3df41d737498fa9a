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
 * Same content as Lambda4, but a separate object, so either call site can change without touching
 * the other.
 */
internal object BottomSheetCommunicationsLambda7 {
    @JvmField
    val INSTANCE: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.search),
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color.White
        )
    }
}
