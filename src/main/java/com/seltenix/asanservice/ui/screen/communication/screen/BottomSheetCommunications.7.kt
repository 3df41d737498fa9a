package com.seltenix.asanservice.ui.screen.communication.screen

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import kotlinx.coroutines.launch

// Notification menu of the communication bottom sheet, with the read, location, and delete actions.
@Composable
private fun NotificationBottomSheetMenu(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    val coroutineScope = rememberCoroutineScope()
    // remember reads readAt only on first composition, so later changes to notificationData do not
    // refresh this value; the read action sets it explicitly so the read row and its divider
    // disappear.
    val isRead = remember {
        mutableStateOf(uiState.notificationData.value?.readAt)
    }
    val showMapBottomSheet = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
    ) {
        if (isRead.value == null)
            Row(
                modifier = Modifier.fillMaxWidth().clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    // Checked again inside the click so that a second tap before recomposition
                    // does not send the read request twice.
                    if (isRead.value == null) {
                        // If notificationData is null, the request is sent with id 0.
                        viewModel.readNotifications(listOf(uiState.notificationData.value?.id ?: 0))
                        // The "Now" placeholder is written into the shared notification object as
                        // well, so other readers of notificationData see it as read without a
                        // reload.
                        uiState.notificationData.value?.readAt = "Now"
                        isRead.value = "Now"
                        viewModel.toggleBottomSheet(null)
                    }
                },
            ) {
                Icon(
                    painter = painterResource(R.drawable.ref_eye),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = appNewUiIconColor
                )

                Spacer(modifier = Modifier.width(10.dp))

                AppText(
                    text = "علامت زدن به عنوان خوانده شده",
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleSmall,
                )
            }

        // The divider goes with the read row, so no divider is drawn above the location row once
        // the notification is read.
        if (isRead.value == null) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 15.dp),
                thickness = 0.5.dp,
                color = Color.LightGray,
            )
        }

        Row (
            modifier = Modifier.fillMaxWidth().clickable(indication = null, interactionSource = remember { MutableInteractionSource() }){
               coroutineScope.launch{
                uiState.notificationData.value?.let {
                    // hasLocation == 0 means no stored coordinates. The ViewModel fetches and
                    // records them, and the sheet closes only inside that callback, after the
                    // result arrives. A null location resolves as 0.0, 0.0.
                    if (it.hasLocation == 0) {
                        checkPermissions(context)
                        val id = it.id
                        viewModel.updateNotificationsLocation(id){location ->
                            getLocationFromLatLng(context, location?.latitude ?: 0.0, location?.longitude ?: 0.0)
                            viewModel.toggleBottomSheet(null)
                        }
                    } else {
                        // The stored coordinates are converted here. A value that cannot be parsed
                        // as a number throws inside the launched coroutine.
                        val latitude = it.latitude.toDouble()
                        val longitude = it.longitude.toDouble()
                        val address = getLocationFromLatLng2(
                            context, latitude, longitude
                        )
                        showLocationOnMap(context, latitude, longitude, address)
                        viewModel.toggleBottomSheet(null)
                    }
                }
               }
            }
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_location),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = appNewUiIconColor
            )

            Spacer(modifier = Modifier.width(10.dp))

            AppText(
                text = stringResource(R.string.location),
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleSmall,
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 15.dp),
            thickness = 0.5.dp,
            color = Color.LightGray,
        )

        Row(
            modifier = Modifier.fillMaxWidth().clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {

                // Delete does not act directly. The flag opens DeleteBottomSheet below, which
                // confirms the action.
                showMapBottomSheet.value = true
                Log.i("SADJHASKDASDsad", uiState.notificationData.value?.deleted.toString())

            },
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_delete),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = appNewUiIconColor
            )

            Spacer(modifier = Modifier.width(10.dp))

            AppText(
                text = stringResource(R.string.delete),
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleSmall,
            )
        }

        Spacer(modifier = Modifier.height(12.dp))
    }
    if (showMapBottomSheet.value) {
        // The flag is passed down so the confirmation sheet can close itself. The trailing lambda
        // also closes this parent sheet.
        DeleteBottomSheet(
            typeOfScreen = typeOfScreen,
            showMapBottomSheet = showMapBottomSheet,
            viewModel = viewModel,
            uiState = uiState
        ) {
            viewModel.toggleBottomSheet(null)
        }
    }
}
