package com.seltenix.asanservice.ui.screen.base.profile.account

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

// The bottom sheet shows the password, mobile number or email form,
// chosen by the type stored in the profile UI state.

private fun uploadProfileImageValue(state: MutableState<Uri?>): Uri? = state.value

@Composable
private fun BottomSheet(
    model: ProfileFragmentViewModel,
    state: ProfileUiState,
) {
    val context = LocalContext.current
    // Skipping the partial state makes the sheet open straight to full height instead of stopping
    // halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val devicesOptionViewModel: DevicesOptionViewModel = hiltViewModel()
    val coroutineScope = rememberCoroutineScope()

    // The sheet exists only while this flag is set; dismissal goes through toggleBottomSheet
    // rather than hiding the sheet here.
    if (state.showBottomSheet) {
        // The sheet's own scrim is transparent, so this full-size box supplies the dimming, 60%
        // black, behind the sheet.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            /* Dim background handler */
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))) { }
            /* End Dim background handler */

            ModalBottomSheet(
                onDismissRequest = {
                    model.toggleBottomSheet("", coroutineScope.coroutineContext)
                },
                sheetState = sheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent
            ) {
                // Reading the keyboard state inside the sheet content recomposes it whenever the
                // keyboard opens or closes.
                val isOpenedKey =keyboardAsState()
                Log.i("SAKDNHNKEYBOARD", "1")
                Log.i("SAKDNHNKEYBOARD",isOpenedKey.value.name)
                Log.i("SAKDNHNKEYBOARD",(isOpenedKey.value.name == "Opened").toString())

                val halfScreenHeight = LocalConfiguration.current.screenHeightDp.dp / 2

                Box(modifier = Modifier.wrapContentHeight()) {
                    // The type is matched as a plain string; any value other than these three
                    // leaves the sheet open with no form in it.
                    if (state.typeBottomSheet == "password") {
                        ChangePasswordScreen( model, state)
                    }
                    if (state.typeBottomSheet == "sms") {
                        ChangeMobileNumber( model, state)
                    }
                    if (state.typeBottomSheet == "email") {
                        ChangeEmail( model, state)
                    }
                }
            }
        }

    }
}
