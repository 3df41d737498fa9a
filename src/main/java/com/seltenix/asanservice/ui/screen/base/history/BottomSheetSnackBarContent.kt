package com.seltenix.asanservice.ui.screen.base.history

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree

/**Class BottomSheetSnackBarContent is class implements container
 * to draw a SnackBar as a bottomSheet snack bar.
 * @param uiState is an HistoryScreenUiState which contains the ui state datum.
 * */

internal class BottomSheetSnackBarContent(
    private val uiState: HistoryScreenUiState
): @Composable (SnackbarData) -> Unit {

    @Composable
    override fun invoke(it: SnackbarData) {
        // The SnackbarData argument is ignored: status and message come from the ui state captured
        // at construction, and dismissing does nothing.
        AppSnackBarTertiaryResponseMessageTypeThree(
            status = uiState.status,
            message = uiState.message,
            onDismiss = BottomSheetEmptyAction
        )
    }
}
