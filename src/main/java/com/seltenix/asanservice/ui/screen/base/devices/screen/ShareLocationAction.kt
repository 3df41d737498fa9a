/*
 * Callback that starts sharing a device's location: a null device does nothing, and a location
 * without latitude or longitude shows an error snackbar. Otherwise a coroutine stores the device
 * id as a string in the UI state, expands the view model's bottom sheet, then calls
 * toggleBottomSheet with null.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import android.content.Context

import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShareLocationAction(
    private val devicesModel: DevicesData?,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DevicesFragmentViewModel,
    private val context: Context,
    private val uiState: DevicesFragmentUiState,
) : () -> Unit {
    override fun invoke() {
        if (devicesModel != null) {
            // A null data or location also makes this false, because the safe calls then yield
            // null.
            val hasLatLng = devicesModel.data?.location?.latitude != null &&
                    devicesModel.data?.location?.longitude != null
            if (!hasLatLng) {
                viewModel.showSnackBar("error", context.getString(R.string.empty_location_message))
            } else {
                coroutineScope.launch {
                    uiState.devicesIdForShareLocation.value = devicesModel?.id.toString()
                    viewModel.bottomSheetState.expand()
                    viewModel.toggleBottomSheet(null)
                }
            }
        }
    }
}
