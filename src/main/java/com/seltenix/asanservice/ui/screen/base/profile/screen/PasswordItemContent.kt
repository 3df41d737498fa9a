/*
 * Draws the action row under the password-change fields, with a gray cancel button and a wider
 * submit button in the primary light color. The three password texts live in MutableState objects
 * supplied by the caller, so the values sent are whatever those states hold when the button is
 * clicked. Cancel goes through ClearUpdateAction to the view model's clearUpdate. Submit first
 * hides the soft keyboard, then passes the context and the three strings to changePasswordRequest.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor

/**
 * Keeps references to the caller's state holders rather than their strings, so later edits in the
 * fields are seen here.
 */
class PasswordItemContent(
    private val viewModel: ProfileFragmentViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val context: android.content.Context,
    private val currentPasswordState: MutableState<String>,
    private val newPasswordState: MutableState<String>,
    private val confirmNewPasswordState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Provides the composition local that AppDirection returns for the fixed "en" argument, so
        // the row's children read that value instead of the surrounding one.
        CompositionLocalProvider(
            AppDirection.appDirectionLayoutProperty("en")
        ) {
            Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 25.dp,
                        top = 20.dp,
                        end = 25.dp,
                        bottom = 10.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A weight of 1 here against 2 on submit gives cancel one third of the width left
                // after the 5 dp spacer.
                Button(
                    onClick = ClearUpdateAction(viewModel),
                    modifier = androidx.compose.ui.Modifier.weight(1f),
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 4.dp
                    ),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Gray),
                    content = ComposableSingletonsBottomSheetProfileKt.changePasswordCancelLabel,
                )

                Spacer(androidx.compose.ui.Modifier.width(5.dp))

                // The state values are read inside the lambda, so each click sends the text
                // current at that moment, not the text present at composition.
                Button(
                    onClick = {
                        keyboardController?.hide()
                        viewModel.changePasswordRequest(
                            context,
                            currentPasswordState.value,
                            newPasswordState.value,
                            confirmNewPasswordState.value
                        )
                    },
                    modifier = androidx.compose.ui.Modifier.weight(2f),
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 4.dp
                    ),
                    colors = ButtonDefaults.buttonColors(backgroundColor = appPrimaryLightColor),
                    content = ComposableSingletonsBottomSheetProfileKt.changePasswordRegisterLabel
                )
            }
        }
    }
}
