package com.seltenix.asanservice.ui.screen.base.profile.account

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Shows VerifyScreen in a modal bottom sheet while state.showBottomSheetVerify is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheetVerify(
    model: ProfileFragmentViewModel,
    state: ProfileUiState
) {
    // The sheet opens straight to full height, with no half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val viewModel: DevicesOptionViewModel = hiltViewModel()

    val coroutineScope = rememberCoroutineScope()
    // The sheet stays composed only while the flag is set, so clearing it in state removes the
    // sheet.
    if (state.showBottomSheetVerify) {
        // Dismissal goes back through the model, so the sheet's visibility follows state rather
        // than its own.
        ModalBottomSheet(
            onDismissRequest = { model.toggleBottomSheetVerify("", coroutineScope.coroutineContext) },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            scrimColor = Color.Transparent
        ) {

            // Read inside the sheet content, so this block recomposes when the keyboard opens or
            // closes.
            val keyboardState = keyboardAsState()
            Log.i("SAKDNHNKEYBOARD", "1")
            Log.i("SAKDNHNKEYBOARD", keyboardState.value.name)
            Log.i("SAKDNHNKEYBOARD", (keyboardState.value.name == "Opened").toString())
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            val spaceHeight = screenHeight / 2

            Box(
                modifier = Modifier.wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    VerifyScreen(model, state)
                }

            }

        }
    }
}
