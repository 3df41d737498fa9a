/*
 * Supplies eight ready-made button labels for a devices bottom sheet: four read the cancel string
 * in the primary colour and four read the register string in white. Every label is an AppText with
 * bodyMedium type and 7 dp of vertical padding. The text comes from string resources, so it
 * follows the app's locale. The labels hold no state and share none, so they can be called in any
 * order.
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
 * Being internal, this object and its labels are visible only inside this module.
 */
internal object ComposableSingletonsBottomSheetDevicesOptionScreen {
    @Composable
    fun CancelLabel() {
        // Cancel is drawn in the primary colour, unlike Register's white; every label uses the
        // same 7 dp vertical padding, so changing it on one makes the pairs differ in height.
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Composable
    fun RegisterLabel() {
        // White text has no background of its own here, so it is readable only where the caller
        // puts it on a darker surface.
        AppText(
            text = stringResource(R.string.register),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Composable
    fun CancelLabelSecond() {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Composable
    fun RegisterLabelSecond() {
        // This is the same as RegisterLabel; each numbered copy can be changed on its own without
        // touching the others.
        AppText(
            text = stringResource(R.string.register),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Composable
    fun RegisterLabelThird() {
        AppText(
            text = stringResource(R.string.register),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Composable
    fun CancelLabelThird() {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Composable
    fun RegisterLabelFourth() {
        AppText(
            text = stringResource(R.string.register),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Composable
    fun CancelLabelFourth() {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
