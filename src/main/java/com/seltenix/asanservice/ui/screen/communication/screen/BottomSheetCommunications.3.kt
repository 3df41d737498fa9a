package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel

// Lays out a dimmed backdrop and places the map content inside a rounded,
// height-limited box anchored at the bottom of the screen.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomScaffoldSheetCommunications(
    bottomSheetState: BottomSheetScaffoldState,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    // This scope is tied to this composition, so coroutines MapBody launches with it are cancelled
    // when this leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Holds half the screen height, not the full height; an 800dp screen gives 400dp, making the
    // inner box 540dp tall.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp / 2

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Only the top corners are rounded because this box sits against the bottom edge.
        Box(
            modifier = Modifier
                .height(screenHeight + 140.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            MapBody(bottomSheetState, coroutineScope, uiState)
        }
    }
}
