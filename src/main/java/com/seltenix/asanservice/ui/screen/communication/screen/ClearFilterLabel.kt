/*
 * Holds one composable lambda that draws the clear-filter string resource through AppText, in the
 * primary color with 5.dp vertical padding. No style is passed, so AppText's default style
 * applies.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * The clear-filter label of both filter sheets.
 */
internal object ClearFilterLabel {
    @JvmField
    val INSTANCE: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.clear_filter),
            modifier = Modifier.padding(vertical = 5.dp),
            color = appNewUiPrimaryColor
        )
    }
}
