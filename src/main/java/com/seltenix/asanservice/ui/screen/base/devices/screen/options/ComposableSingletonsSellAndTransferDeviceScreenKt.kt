package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

internal object ComposableSingletonsSellAndTransferDeviceScreenKt {

    /**
     * The bodies live in CancelLabel and RegisterLabel below.
     */
    internal val cancelLabel: @Composable () -> Unit = { CancelLabel() }

    internal val registerLabel: @Composable () -> Unit = { RegisterLabel() }

    /**
     * Cancel-label body for cancelLabel. It is stateless, so one object serves every composition.
     */
    @Composable
    fun CancelLabel() {
        AppText(
            stringResource(R.string.cancel),
            Modifier.padding(vertical = 7.dp),
            appNewUiPrimaryColor,
            textStyle = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Register-label body for registerLabel. It takes no inputs, so it cannot read screen state.
     */
    @Composable
    fun RegisterLabel() {
        AppText(
            stringResource(R.string.register),
            Modifier.padding(vertical = 7.dp),
            Color.White,
            textStyle = MaterialTheme.typography.bodyMedium
        )
    }
}
