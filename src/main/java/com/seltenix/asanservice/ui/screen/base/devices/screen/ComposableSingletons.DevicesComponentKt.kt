/*
 * Provides the cancel and register button labels for the devices component, each a lambda built
 * once when the object is first used and reused on every recomposition. Both are AppText with 7dp
 * vertical padding and bodyMedium. Cancel uses the primary color and register uses white. They
 * match the like-named values in the bottom sheet object but are separate, so an edit to one does
 * not carry over.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor

// Shared, capture-free composable lambdas of the devices component.
internal object ComposableSingletonsDevicesComponentKt {

    /**
     * Text comes from R.string.cancel, resolved while composing.
     */
    internal val cancelLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.cancel),
                modifier = Modifier.padding(vertical = 7.dp),
                color = AppNewUiPrimaryColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    /**
     * White text, in contrast to the primary-colored cancel label above.
     */
    internal val registerLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.register),
                modifier = Modifier.padding(vertical = 7.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
}
