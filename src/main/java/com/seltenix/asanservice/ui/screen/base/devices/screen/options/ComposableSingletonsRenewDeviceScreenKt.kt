/*
 * Defines two label content lambdas, each drawing a localized string with 7 dp vertical padding
 * and bodyMedium typography. Because they are vals on an object, each lambda is built once and the
 * same instance is reused everywhere.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Holds no mutable state, so each property returns the same lambda on every read.
 */
internal object ComposableSingletonsRenewDeviceScreenKt {

    /**
     * The string and typography are read inside the lambda, so they resolve in the caller's
     * composition and follow its locale and MaterialTheme.
     */
    internal val cancelLabel: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            textStyle = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * White label, where cancelLabel uses the primary color.
     */
    internal val payAndConfirmLabel: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.pay_and_confirm),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            textStyle = MaterialTheme.typography.bodyMedium,
        )
    }
}
