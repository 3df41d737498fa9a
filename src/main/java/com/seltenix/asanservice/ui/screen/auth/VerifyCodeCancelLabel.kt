/*
 * Supplies the verify-code cancel caption as a reusable composable slot.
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
 * Renders the shared cancel string in appNewUiPrimaryColor, identical to the other cancel labels;
 * changing one does not change the others, since each holds its own lambda.
 */
internal val VerifyCodeCancelLabel: @Composable () -> Unit = {
    AppText(
        stringResource(R.string.cancel),
        modifier = Modifier.padding(vertical = 7.dp),
        color = appNewUiPrimaryColor,
        style = MaterialTheme.typography.bodyMedium
    )
}
