/*
 * Supplies the verify-code action caption as a composable slot in white text.
 */
package com.seltenix.asanservice.ui.screen.auth

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * The typography is read from the enclosing MaterialTheme at composition, while the white color
 * stays constant whatever theme is active.
 */
internal val VerifyCodeLabel: @Composable () -> Unit = {
    AppText(
        stringResource(R.string.verify_code),
        modifier = Modifier.padding(vertical = 7.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium
    )
}
