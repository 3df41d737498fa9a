/*
 * Supplies cancel and renew labels for a two-action layout as composable lambdas created once with
 * the object and shared by every caller. Both use the same AppText style and 7 dp vertical
 * padding, so the labels have equal height. Only the string resource and color differ.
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
public object ComposableSingletonsRenewDeviceScreen {
    /**
     * Declared as a mutable JVM field, so Java code reads it directly, and any reassignment
     * replaces the label everywhere it is read afterwards.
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
     * White text has no contrast on a light background, so its visibility depends on the surface
     * the caller puts it on.
     */
    @JvmField
    public var renewLabel: @Composable (() -> Unit) =
        @Composable {
                AppText(
                    stringResource(R.string.renew),
                    modifier =
                        Modifier.padding(vertical = 7.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
}
