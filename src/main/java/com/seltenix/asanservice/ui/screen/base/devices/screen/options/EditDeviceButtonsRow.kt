/*
 * Draws a full-width row with two buttons of equal width, a gray cancel button and a
 * primary-colored next button. The cancel click runs ToggleDevicesBottomSheetAction on the
 * nullable fragment view model. The next click runs EditDevicesAction on the option view model.
 * Each click handler is an action object passed as `onClick`.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
fun EditDeviceButtonsRow(devicesViewModel: DevicesFragmentViewModel?,viewModel: DevicesOptionViewModel) {

    // Both buttons are weighted, so they take all width left after the spacer and SpaceBetween has
    // no free space to spread.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
        Arrangement.SpaceBetween,
        Alignment.Top
    ){

        // `weight(1f)` on both buttons splits the leftover width equally between them.
        AppButton(
            Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AppText(stringResource(R.string.registration_cancel))
                }
            },
            onClick = ToggleDevicesBottomSheetAction(devicesViewModel)
        )
        // Adds a fixed 5dp gap between the two buttons.
        Spacer(
            Modifier
                .width(5.dp)
        )
        AppButton(
            Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AppText(stringResource(R.string.registration_next))
                }
            },
            onClick = EditDevicesAction(viewModel)
        )
    }
}
