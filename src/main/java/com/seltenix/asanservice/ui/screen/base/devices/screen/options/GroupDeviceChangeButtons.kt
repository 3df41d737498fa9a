/*
 * Draws a full-width row of two equal buttons for changing a device's group. The gray Cancel
 * button uses whatever ToggleDevicesBottomSheetAction returns for the devices tab's view model as
 * its click handler. The primary Confirm button calls changeGroupDevice on the option view model.
 * The row keeps no state of its own, so each click goes straight to one of the two view models.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.AppNewUiGrayColor
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor

/**
 * devicesViewModel may be null and is read only by the Cancel button, while viewModel is read only
 * by Confirm.
 */
@Composable
internal fun GroupDeviceChangeButtons(
    devicesViewModel:DevicesFragmentViewModel?,
    viewModel:DevicesOptionViewModel,
){
    // Padding is 15dp left and right and 10dp top and bottom, so on a 360dp-wide screen the
    // buttons and spacer share 330dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    )
    {
        // Both buttons take weight(1F), so they share evenly the width left after the 5dp spacer.
        // Cancel closes the devices tab's option sheet; without that view model it does nothing.
        AppButton(
            modifier = Modifier
                .weight(1F),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppNewUiGrayColor
            ),
            content = {
                Text(text = stringResource(id = R.string.cancel))
            },
            onClick = ToggleDevicesBottomSheetAction(devicesViewModel)
        )

        // Continuing that example, 330dp minus this 5dp gap leaves 325dp, so each weighted button
        // gets 162.5dp.
        Spacer(modifier = Modifier.width(5.dp))

        // Confirm sends the group chosen in groupId.
        AppButton(
            modifier = Modifier
                .weight(1F),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppNewUiPrimaryColor
            ),
            content = {
                Text(text = stringResource(id = R.string.title_confirm))
            },
            onClick = { viewModel.changeGroupDevice() }
        )
    }
}
