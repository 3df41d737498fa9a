package com.seltenix.asanservice.ui.screen.communication.screen

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiIconColor

@Composable
private fun MessagesBottomSheetMenu(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    val scope = rememberCoroutineScope()
    // Seeded once from messagesData on first composition. The remember has no key, so later
    // changes to messagesData don't reset it. Only the local write below drives recomposition.
    var readAt by remember {
        mutableStateOf(uiState.messagesData.value?.readAt)

    }
    // The flag is handed to DeleteBottomSheet, so the sheet itself can clear it.
    val showMapBottomSheet = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The mark-as-read row and its divider show only while readAt is null.
        if (readAt == null) {
            val isClick =
                remember {
                    MutableInteractionSource()
                }
            Row(
                modifier = Modifier
                    .fillMaxWidth( )
                    .clickable (
                        interactionSource =isClick,
                        indication = null,

                        ){
                        // Re-checked inside the handler so a second tap, landing before
                        // recomposition removes this row, sends no second read request.
                        if (readAt == null) {
                            // A null message or id falls back to 0, so a request is still sent,
                            // with id 0.
                            viewModel.readMessages(listOf(uiState.messagesData.value?.id?:0))
                            // Any non-null value marks the shared message as read for other
                            // readers of messagesData. The text itself is only a marker.
                            uiState.messagesData.value?.readAt = "Now"
                            readAt = "Now" // Update local state to trigger recomposition
                            viewModel.toggleBottomSheet(null)
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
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
                    style = MaterialTheme.typography.titleSmall
                )
            }


            HorizontalDivider(
                modifier = Modifier.padding(vertical = 15.dp),
                thickness = 0.5.dp,
                color =Color.LightGray
            )

        }

        val isClick =
            remember {
                MutableInteractionSource()
            }
        Row(
            modifier = Modifier.fillMaxWidth( ).clickable (
                interactionSource =isClick,
                indication = null,

                    ){
                showMapBottomSheet.value = true
                Log.i("SADJHASKDASDsad", uiState.notificationData.value?.deleted.toString())


            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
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
                style = MaterialTheme.typography.titleSmall
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }

    // Placed outside the Column, so the delete sheet is not laid out among the menu rows.
    if (showMapBottomSheet.value) {
        DeleteBottomSheet(typeOfScreen, showMapBottomSheet, viewModel, uiState) {


            viewModel.toggleBottomSheet(null)
        }
    }

}
