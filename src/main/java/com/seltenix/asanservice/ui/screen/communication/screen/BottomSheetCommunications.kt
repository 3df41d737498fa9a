package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Any other bottom sheet type matches no branch, and the sheet body is left empty.
 */
@Composable
fun CommunicationBottomSheetSettingsBody(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
) {
    // picks the sheet body for the current bottom sheet type

    when (uiState.typeOfBottomSheet.value) {
        "notificationSettings" -> {
            NotificationBottomSheetSettings(typeOfScreen, viewModel, uiState)
        }

        "notificationEdit" -> {
            NotificationBottomSheetMenu(typeOfScreen, viewModel, uiState)
        }

        "messagesSettings" -> {
            FilterBodyMessages(typeOfScreen, viewModel, uiState)
        }

        "messagesEdit" -> {
            MessagesBottomSheetMenu(typeOfScreen, viewModel, uiState)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetNotificationInCommunication(
    showMapBottomSheet: MutableState<Boolean>,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
) {
    val scope = rememberCoroutineScope()
    // Skipping the partial state makes the sheet open straight to full height, with no half-open
    // stop.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet is only in composition while this flag is true, so clearing it removes the sheet
    // entirely.
    if (showMapBottomSheet.value) {
        // The scrim is transparent, so the screen behind is not dimmed.
        ModalBottomSheet(
            onDismissRequest = remember(showMapBottomSheet) {
                {
                    // Keyed on the flag's state object, so one lambda instance is kept across
                    // recompositions.
                    showMapBottomSheet.value = false
                }
            },
            sheetState = state,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            scrimColor = Color.Transparent
        ) {
            // keyboard state is observed but not used for layout
            val keyboardState by keyboardAsState()

            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            // Height is half the screen plus a fixed 140dp, so an 800dp-tall screen gives a 540dp
            // sheet.
            val sheetHeightWithMenu = screenHeight / 2 + 140.dp

            Box(
                modifier = Modifier
                    .height(sheetHeightWithMenu)
            ) {
                // Clipping to the same rounded shape as the background keeps child content inside
                // the top corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Color.White,
                            RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                        )
                        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))

                ) {
                    NotificationManagement(viewModel, uiState)
                }
            }
        }
    }
}
