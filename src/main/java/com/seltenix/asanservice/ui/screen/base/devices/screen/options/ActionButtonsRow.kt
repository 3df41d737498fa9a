/*
 * Draws a full-width row of two equal-width buttons for device renewal: a gray cancel button and a
 * primary-colored renew button. The class is itself a composable lambda, so an instance can go
 * anywhere a `@Composable () -> Unit` slot is expected. Each button's click handler is a separate
 * callable object built from the constructor arguments. The cancel handler runs the caller's back
 * callback and then calls the devices view model's option-sheet toggle. The renew handler asks the
 * option view model to renew.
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
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.AppNewUiGrayColor
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor

internal class ActionButtonsRow(
    private val onBackClick: () -> Unit,
    private val devicesViewModel: DevicesFragmentViewModel?,
    private val deviceModel: DevicesData?,
    private val viewModel: DevicesOptionViewModel
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so they split evenly whatever width is left after the
            // 5dp spacer and the 15dp side padding.
            AppButton(
                Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppNewUiGrayColor
                ),
                onClick = BackClickAction(onBackClick, devicesViewModel),
                content = ComposableSingletonsRenewDeviceScreen.cancelLabel
            )
            Spacer(modifier = Modifier.width(5.dp))
            AppButton(
                Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppNewUiPrimaryColor
                ),
                onClick = RenewDevicesAction(deviceModel, viewModel),
                content = ComposableSingletonsRenewDeviceScreen.renewLabel
            )
        }
    }
}
