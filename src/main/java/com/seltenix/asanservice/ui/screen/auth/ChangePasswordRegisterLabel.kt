/*
 * Supplies the change-password register caption as a reusable composable slot in white text.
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
 * Color.White is fixed and does not follow the theme; the string is looked up from the current
 * resources on each composition.
 */
internal val ChangePasswordRegisterLabel: @Composable () -> Unit = {
    AppText(
        stringResource(R.string.register),
        modifier = Modifier.padding(vertical = 7.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium
    )
}
