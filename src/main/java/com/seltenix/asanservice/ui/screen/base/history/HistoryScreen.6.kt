package com.seltenix.asanservice.ui.screen.base.history

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.SharedViewModel
import com.seltenix.asanservice.ui.screen.base.history.component.HistoryModalBottomSheet
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalMaterialApi::class
)
@Composable
private fun ModalBottomSheetHistory(
    historyScreenViewModel: HistoryScreenViewModel,
    uisState: HistoryScreenUiState
) {
    // Skipping the partially expanded state makes the sheet open straight to full height, with no
    // half-height stop.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
    // The sheet stays composed only while showBottomSheet is true. Dismissal does not close it
    // directly; it asks the view model and relies on this flag changing.
    if (uisState.showBottomSheet.value) {
        ModalBottomSheet(
            onDismissRequest = {
                historyScreenViewModel.toggleModalBottomSheet(
                    value = null
                )
            },
            sheetState = modalBottomSheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            windowInsets = WindowInsets(0.dp)
        ) {
            val keyboard by keyboardAsState()
            val configuration = LocalConfiguration.current
            val targetHeight = configuration.screenHeightDp.dp / 2
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .navigationBarsPadding(),
                contentAlignment = Alignment.TopStart
            ) {
                HistoryModalBottomSheet(
                    historyScreenViewModel,
                    uisState
                )
                // The host sits inside the modal sheet so its snackbars appear over the sheet,
                // pinned to the bottom, rather than beneath the modal window.
                SnackbarHost(
                    hostState = historyScreenViewModel.snackBarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = { data ->
                        ModalBottomSheetSnackbar(
                            data = data,
                            uiState = uisState
                        )
                    }
                )
            }
        }
    }
}

/**
 * Back is intercepted only while the secondary sheet is shown. Otherwise the press passes to outer
 * handlers.
 */
@Composable
fun HistoryBackHandler(
    sharedViewModel: SharedViewModel,
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState
) {
    val scope = rememberCoroutineScope()
    // Back press on the secondary bottom sheet returns the scaffold to the primary one.
    BackHandler(uiState.typeOfScaffoldBottomSheet.value == "secondary") {
        viewModel.changeTypeOfBottomSheetScaffold(
            value = "primary"
        )
    }
}
