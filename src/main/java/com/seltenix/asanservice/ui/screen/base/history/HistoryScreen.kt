package com.seltenix.asanservice.ui.screen.base.history

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.SharedViewModel
import com.seltenix.asanservice.ui.screen.base.history.component.PrimaryBottomSheetContent
import com.seltenix.asanservice.ui.screen.base.history.component.SecondaryBottomSheetContent
import com.seltenix.asanservice.ui.screen.guide.GuideActivity
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * History screen: the history map, its bottom sheets, the back handling and
 * the snackbar host, plus the navigation to the guide activity.
 */
@Composable
fun HistoryScreen(
    viewModel: HistoryScreenViewModel = hiltViewModel(),
    sharedViewModel: SharedViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    /** Navigate to next */
    if (uiState.navigateToNextActivity) {
        val context = LocalContext.current
        // When the context is not a ComponentActivity, activity is null and startActivity is
        // skipped, but the flag is still cleared below.
        val activity = context as? ComponentActivity
        val intent = Intent(activity, GuideActivity::class.java)
        // GuideActivity receives "history" under the "type" key.
        intent.putExtra("type", "history")
        activity?.startActivity(intent)

        // Clear the flag right away. The activity is started during composition, so while the flag
        // stays true every recomposition would start another GuideActivity.
        viewModel.navigateToNextActivity(reverseState = false)
    }

    // The primary sheet turns the shared bottom bar on, so 80dp leaves room for it. The secondary
    // sheet hides the bar, and any other type also gets 10dp.
    val bottomPadding = if (uiState.typeOfScaffoldBottomSheet.value == "primary") {
        80.dp
    } else {
        10.dp
    }

    /** Handle back button press */
    HistoryBackHandler(sharedViewModel, viewModel, uiState)

    // The bottom padding is added on top of the navigation bar inset, not in place of it.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(appNewUiBackgroundColor)
        .navigationBarsPadding()
        .padding(bottom = bottomPadding)
    ) {

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Only the bottom corners are rounded, so the map meets the sheet below with a curved
            // edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f) // This ensures Box takes all remaining space
                    .clip(
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = 20.dp,
                            bottomStart = 20.dp
                        )
                    )
            ) {
                /** History Screen Content */
                MapHistoryScreen(
                    viewModel = viewModel,
                    uiState = uiState
                )
            }

            // Bottom Sheet based on state
            if (uiState.typeOfScaffoldBottomSheet.value == "primary") {

                // This runs on every recomposition while the primary sheet is shown, so the shared
                // bottom bar follows the sheet type. Any type other than "primary" or "secondary"
                // shows no sheet and leaves the bar as it was.
                sharedViewModel.setBottomBarVisible(true)

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 8.dp, end = 5.dp)
                        .shadow(
                            elevation = 5.dp, shape = roundedCorner20Dp, clip = true,
                        )
                        .clip(roundedCorner20Dp)
                        .background(Color.White, roundedCorner20Dp)
                ) {

                    // Compose your bottom sheet content here
                    PrimaryBottomSheetContent(
                        model = viewModel,
                        state = uiState,
                    )
                }
            } else if (uiState.typeOfScaffoldBottomSheet.value == "secondary") {

                sharedViewModel.setBottomBarVisible(false)

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 8.dp, end = 5.dp)
                ) {

                    // Compose your bottom sheet content here
                    SecondaryBottomSheetContent(
                        model = viewModel,
                        state = uiState,
                        toggleBottomSheet = { viewModel.toggleModalBottomSheet("mapLayer") }
                    )
                }
            }
        }

        /** Modal Bottom Sheet */
        ModalBottomSheetHistory(
            model = viewModel,
            state = uiState
        )

        // Snackbar host for global system messages
        SnackbarHost(hostState = viewModel.snackBarHostState) {
            // Filling the host and aligning to TopCenter shows the message at the top of the
            // screen instead of the bottom.
            Box(modifier = Modifier
                .fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                AppSnackBarTertiaryResponseMessageTypeThree(status = uiState.status, message = uiState.message) {
                }
            }
        }
    }

}
