/*
 * Supplies the send-code action caption as a composable slot rendered in white.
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
 * The padding and bodyMedium style match SendCodeCancelLabel, so paired captions line up; only the
 * string and the fixed white color differ.
 */
internal val SendCodeLabel: @Composable () -> Unit = {
    AppText(
        stringResource(R.string.send_code),
        modifier = Modifier.padding(vertical = 7.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium
    )
}
