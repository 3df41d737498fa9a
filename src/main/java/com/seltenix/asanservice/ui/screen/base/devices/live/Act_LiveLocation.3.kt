package com.seltenix.asanservice.ui.screen.base.devices.live

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import kotlinx.coroutines.launch

// Back press while the bottom sheet is expanded collapses it instead of leaving the screen.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreenLiveLocationBackHandler(
    viewModel: DevicesFragmentViewModel,
    viewModelLiveLocation: LiveLocationViewModel
) {
    val coroutineScope = rememberCoroutineScope()

    // Enabled only while expanded; in any other sheet state, back falls through to the next
    // handler.
    BackHandler(enabled = viewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
        // partialExpand suspends until the collapse animation ends, so the status = false call
        // runs only after the sheet has collapsed.
        coroutineScope.launch {
            viewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand()
            viewModelLiveLocation.shouldLiveLocationSubscriptionStart(
                LiveLocationJsonModel(
                    status = false
                )
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ModalBottomSheet(model: LiveLocationViewModel, state: LiveLocationUiState) {
    // With partial expansion skipped, the sheet is either hidden or fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (state.showBottomSheet.value) {
        // The named arguments resolve this call to the Material3 ModalBottomSheet, not to this
        // private function.
        ModalBottomSheet(
            onDismissRequest = {
                model.toggleModalBottomSheet(null)
            },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp
        ) {
            Box(
                modifier = Modifier
                    .wrapContentHeight()
            ) {
                ModalBottomSheetContent(model, state)
                // Hosted inside the sheet so snackbars show above its content rather than behind
                // the modal.
                SnackbarHost(
                    hostState = model.snackBarHostState,
                    modifier = Modifier.align(alignment = Alignment.BottomCenter)
                ) {
                    Snackbar(snackbarData = it)
                }
            }
        }
    }
}
