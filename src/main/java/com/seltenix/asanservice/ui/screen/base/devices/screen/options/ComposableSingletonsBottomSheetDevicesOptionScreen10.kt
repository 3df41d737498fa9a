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

internal object ComposableSingletonsBottomSheetDevicesOptionScreen10 {
    @Composable
    operator fun invoke() {
        // This body matches the other cancel labels, but editing the padding or color here changes
        // only this copy, not the others.
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
