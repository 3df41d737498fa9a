package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Kept as lambda values so slots can take them directly; the string and typography resolve only
 * when invoked inside composition, following the current locale and theme.
 */
val clearLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.clear),
            modifier = Modifier.padding(vertical = 5.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.titleSmall
        )
    }
/**
 * Same padding and typography as clearLabel, so both labels match in height; only text and colour
 * differ.
 */
val searchLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.search),
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleSmall
        )
    }
