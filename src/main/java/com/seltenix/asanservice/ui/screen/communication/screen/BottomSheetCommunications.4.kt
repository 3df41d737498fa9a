package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

// Modal bottom sheet that lists the filtered message body content.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FilterBodyMessages(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
) {
    // The sheet opens fully expanded and never stops at a half-height state.
    val bottomState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Swiping the sheet down or tapping outside it passes null to toggleBottomSheet to close it.
    // The scrim is transparent, so the screen behind stays visible, yet taps there still dismiss
    // the sheet.
    ModalBottomSheet(
        onDismissRequest = { viewModel.toggleBottomSheet(null) },
        sheetState = bottomState,
        containerColor = Color.White,
        tonalElevation = 4.dp,
        scrimColor = Color.Transparent,
        content = {
            val keyboardState by keyboardAsState()
            val configuration = LocalConfiguration.current
            val height = (configuration.screenHeightDp.dp / 2)

            Box(
                modifier = Modifier.wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                Column (
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyColumn{
                        // The rows are emitted as lazy items, so only the visible ones are
                        // composed.
                        filterBodyMessagesContent(
                            uiState,
                            viewModel,
                            typeOfScreen,
                        )
                    }
                }
            }
        }
    )
}
