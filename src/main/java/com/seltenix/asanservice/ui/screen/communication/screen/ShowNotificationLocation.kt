/*
 * Opens the map bottom sheet for the current notification when it has coordinates, and otherwise
 * shows a snack bar with the empty-location message. It is a suspend function, so it has to be
 * called from a coroutine.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import android.content.Context
import android.util.Log

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel

internal suspend fun showNotificationLocation(
    uiState: CommunicationUiState,
    viewModel: CommunicationViewModel,
    context: Context
) {
    // A location of 0.0 counts as missing
    if (uiState.notificationData.value?.location?.latitude != null &&
        uiState.notificationData.value?.location?.latitude != 0.0 &&
        uiState.notificationData.value?.location?.longitude != null &&
        uiState.notificationData.value?.location?.longitude != 0.0
    ) {
        // The coordinates go to the view model before the sheet is expanded and toggled.
        viewModel.fillNotificationLocation(
            lat = uiState.notificationData.value?.location?.latitude ?: 0.0,
            lng = uiState.notificationData.value?.location?.longitude ?: 0.0
        )
        Log.i("NotificationBottomSheetMenu", uiState.notificationData.value?.location?.latitude.toString())
        Log.i("NotificationBottomSheetMenu", uiState.notificationData.value?.location?.longitude.toString())
        viewModel.bottomSheetState.expand()
        viewModel.toggleBottomSheet(null)
    } else {
        // A point with one coordinate exactly 0.0 also ends up here. For example, latitude 40.4
        // with longitude 0.0 fails the fourth check and shows the snack bar.
        viewModel.showSnackBar(
            status = "-1",
            message = context.resources.getString(R.string.empty_location_message)
        )
    }
}
