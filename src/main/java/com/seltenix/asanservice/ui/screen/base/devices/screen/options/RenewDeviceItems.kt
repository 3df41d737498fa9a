/*
 * Builds the renewal panel for a device. The header shows the device's name, its expiration
 * converted by CalenderController, and a drop-down of service types. A button below switches the
 * sheet to the wallet. The only state kept here is the drop-down's shown title; the chosen type
 * goes into the shared DevicesOptionUiState.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.calender.CalenderController

/**
 * The device's name and expiration above the service types it can be renewed with; the chosen
 * type's name goes to serviceTypeRenew, which renewDevices sends. The free gift plan is only for
 * new devices, so it is not offered.
 */
@Composable
internal fun RenewDeviceHeader(uiState: State<DevicesOptionUiState>, viewModel: DevicesOptionViewModel) {
    val state = uiState.value
    // The drop-down's shown title is remembered per device id. Opening another device therefore
    // starts from a blank title rather than the previous choice.
    val chosenTitle = remember(state.deviceModel?.id) { mutableStateOf("") }
    Column(modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)) {
        AppText(
            text = state.deviceModel?.name ?: "",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(5.dp))
        // A null device model or expiration is replaced before the conversion, so the call always
        // gets a non-null string. It is converted with true as its second argument.
        AppText(
            text = stringResource(R.string.expiration) + ": " +
                    CalenderController.convertGregorianDateToPersian(state.deviceModel?.expiration ?: "", true),
            style = MaterialTheme.typography.bodyMedium,
            color = Color.Gray
        )
        Spacer(modifier = Modifier.height(15.dp))
        // Keys are the service names and values are the labels shown. A label uses the type's
        // title or, when that is null, the entry of mapServiceTypes under the type's id. For
        // example, title null, id 3, mapServiceTypes["3"] = A and price 100 give "A (100)". With
        // associate, a repeated name keeps the last type's label.
        AppDropDownMenuLocalList(
            value = chosenTitle,
            items = state.listServiceTypes.filter { it.name != "gift" }
                .associate { it.name.toString() to "${it.title ?: state.mapServiceTypes[it.id.toString()]} (${it.price})" },
            backgroundColor = Color(0xFFEEEEEE),
            textColor = Color.Black,
            onItemSelected = { state.serviceTypeRenew.value = it }
        )
    }
}

/**
 * Opens the wallet panel of the options sheet, to charge the wallet before renewing.
 */
@Composable
internal fun RenewDeviceActionsItem(viewModel: DevicesOptionViewModel) {
    // This only switches the sheet through toggleBottomSheet; it neither renews nor charges
    // anything itself.
    AppButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 5.dp),
        colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
        content = { AppText(text = stringResource(R.string.wallet), color = Color.White) },
        onClick = { viewModel.toggleBottomSheet("wallet") }
    )
}
