package com.seltenix.asanservice.ui.screen.base.devices.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Root layout: stacks the map and the bottom sheet inside a white, centered column.
@Composable
internal fun MainScreen(
    model: LiveLocationViewModel,
    state: LiveLocationUiState
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Centering applies to the inner Box, so when it is smaller than the screen, white fills
        // the remaining space.
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(Color.White),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Box draws its children in call order, so ModalBottomSheet is layered above
            // MapScreen; swapping these two calls would put the map over the sheet.
            Box {
                MapScreen(model, state)
                ModalBottomSheet(
                    model, state
                )
            }

        }
    }
}
