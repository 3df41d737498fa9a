/*
 * Draws the two-button footer of a confirmation dialog for one device. The gray left button runs
 * CloseInfoDialogAction built from openDialog. The primary-colored right button runs
 * SendConfigurationAction, built from the view model, idDevice and the same openDialog. The
 * buttons split the width equally with a 5dp gap, and both labels come from
 * ConfigurationDeviceScreenLambdas.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

class InfoDialogButtonRow(
    private val openDialog: MutableState<Boolean>,
    private val viewModel: DevicesOptionViewModel,
    private val idDevice: String
) {
    /**
     * The constructor fields stay fixed for this instance, so each composition of the row uses the
     * same dialog flag, view model and device id.
     */
    @Composable
    operator fun invoke() {
        // The row adds 40dp above and 10dp below itself, with no horizontal padding, so the
        // buttons span the dialog's full inner width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp, top = 40.dp, start = 0.dp, end = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            AppButton(
                onClick = remember(openDialog) {
                    CloseInfoDialogAction(openDialog)
                },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiGrayColor,
                ),
                content = ConfigurationDeviceScreenLambdas.cancelLabel
            )
            Spacer(modifier = Modifier.width(5.dp))
            // This action is not wrapped in remember, so a new SendConfigurationAction is created
            // on every recomposition.
            AppButton(
                onClick = SendConfigurationAction(viewModel, idDevice, openDialog),
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiPrimaryColor,
                ),
                content = ConfigurationDeviceScreenLambdas.configurationStartLabel
            )
        }
    }
}
