package com.seltenix.asanservice.ui.screen.base.devices.screen.options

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
 * Cancel label with no parameters. Each call reads the string and the theme during composition, so
 * it follows locale and theme changes.
 */
internal object ComposableSingletonsBottomSheetDevicesOptionScreen1 {
    @Composable
    operator fun invoke() {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
