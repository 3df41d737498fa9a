/*
 * Supplies the send-code cancel caption as a composable slot styled like the other cancel labels.
 */
package com.seltenix.asanservice.ui.screen.auth

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Can only be invoked from composable content; stringResource follows the current locale, and the
 * 7.dp top and bottom padding keeps its height in line with SendCodeLabel.
 */
internal val SendCodeCancelLabel: @Composable () -> Unit = {
    AppText(
        stringResource(R.string.cancel),
        modifier = Modifier.padding(vertical = 7.dp),
        color = appNewUiPrimaryColor,
        style = MaterialTheme.typography.bodyMedium
    )
}
