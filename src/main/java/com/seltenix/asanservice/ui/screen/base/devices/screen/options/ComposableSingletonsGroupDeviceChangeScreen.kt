/*
 * Holds two fixed composable labels for a pair of actions, each built once when the object is
 * first accessed and then shared by every caller. Both draw AppText with the same 7 dp vertical
 * padding and bodyMedium style, differing only in string and color, so they take equal height when
 * placed side by side.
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

@Suppress("ktlint:standard:property-naming")
public object ComposableSingletonsGroupDeviceChangeScreen {
    /**
     * Mutable field, so assigning a new lambda changes the label for every later reader. The text
     * is looked up during composition, so it follows the current locale.
     */
    @JvmField
    public var cancelLabel: @Composable (() -> Unit) =
        @Composable {
                AppText(
                    stringResource(R.string.cancel),
                    modifier =
                        Modifier.padding(vertical = 7.dp),
                    color = appNewUiPrimaryColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

    /**
     * White text, unlike the primary-colored cancel label, so it needs a non-white surface behind
     * it to be visible.
     */
    @JvmField
    public var registerLabel: @Composable (() -> Unit) =
        @Composable {
                AppText(
                    stringResource(R.string.register),
                    modifier =
                        Modifier.padding(vertical = 7.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
}
