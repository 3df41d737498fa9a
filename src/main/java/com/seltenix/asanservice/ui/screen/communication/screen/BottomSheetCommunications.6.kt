package com.seltenix.asanservice.ui.screen.communication.screen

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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiIconColor

// Notification settings bottom sheet: a tappable row with a filter icon and title,
// which opens the filter body when pressed.
@Composable
private fun NotificationBottomSheetSettings(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    val scope = rememberCoroutineScope()
    // The MutableState itself is handed to FilterBodyNotifications, not its value, so that
    // composable can write the flag as well as read it.
    val showMapBottomSheetFilterList = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered so the same interaction source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // Passing indication = null turns off the press ripple while keeping the row clickable.
        Row(
            modifier =
                Modifier.fillMaxWidth().clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // This row only ever sets the flag to true. Nothing in this function sets it
                    // back.
                    showMapBottomSheetFilterList.value = true
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ref_filter),
                contentDescription = "",
                tint = appNewUiIconColor,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
            AppText(
                text = "مرتب سازی اعلان ها",
                style = MaterialTheme.typography.titleSmall,
                color = Color.DarkGray
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
    // The filter body sits outside the Column and is composed only while the flag is true. Because
    // the flag lives in remember, it stays open across recompositions but resets to false if this
    // composable leaves the composition.
    if (showMapBottomSheetFilterList.value) {
        FilterBodyNotifications(typeOfScreen, showMapBottomSheetFilterList, viewModel, uiState)
    }
}
