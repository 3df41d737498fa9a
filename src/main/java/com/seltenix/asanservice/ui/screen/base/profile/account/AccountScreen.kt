package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor

/**
 * Account page: the management card fills the space between the top bar and the save button, and
 * the bottom sheets and snackbar are layered over both.
 */
@Composable
fun AccountScreen(
    viewModel: ProfileFragmentViewModel = hiltViewModel(),
    onBackClick: () -> Unit
) {
    // Each new state recomposes the screen, and the same snapshot is passed to the card, the save
    // handler and both sheets.
    val uiState by viewModel.uiState.collectAsState()
    Scaffold(contentColor = appNewUiBackgroundColor, containerColor = appNewUiBackgroundColor) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TopBar(stringResource(R.string.accounting), onBackClick)
            Spacer(modifier = Modifier.height(15.dp))
            // weight(1f) gives this card all the height the top bar, spacer and button box leave,
            // which keeps the button pinned to the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 10.dp)
                    .background(Color.White, RoundedCornerShape(20.dp))
                    .clip(RoundedCornerShape(20.dp)), contentAlignment = Alignment.TopCenter
            ) {
                AccountManagement(0, viewModel, uiState)
            }
            // navigationBarsPadding keeps the button clear of the system navigation bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 10.dp, vertical = 20.dp),
                contentAlignment = Alignment.BottomCenter,
            ) {
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    textContent = {
                        Text(
                            text = if (viewModel.isSaveFormAsEdit) {
                                stringResource(R.string.save_form_changes)
                            } else {
                                stringResource(R.string.save_form_changes)
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                ) {
                    handleSaveForm(viewModel, uiState)
                }
            }
        }
        // Declared after the column so the sheets draw over the page; the verify sheet, declared
        // later, draws above the first.
        BottomSheet(viewModel, uiState)
        BottomSheetVerify(viewModel, uiState)
        // Snackbar host drawn above the rest of the screen
        Box(modifier = Modifier.fillMaxSize().zIndex(201f)) {
            SnackbarHost(
                viewModel.snackBarHostState,
                Modifier.align(Alignment.TopCenter)
            ) { data ->
                Snackbar(snackbarData = data)
            }
        }
    }

}
