package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.screen.base.profile.screen.AccountInfo
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

// Lays out the account email section with its two action buttons.

@Composable
private fun ChangeEmail(viewModel: ProfileFragmentViewModel, state: ProfileUiState) {
    val context = LocalContext.current
    // This scope stays alive only while ChangeEmail is in composition. Both buttons pass its
    // coroutineContext to the view model.
    val scope = rememberCoroutineScope()
    val referralValue = remember { mutableStateOf("") }
    val usernameCodeNationalID = remember { mutableStateOf("") }
    val phoneNumValue = remember { mutableStateOf("") }
    val keyboard = LocalSoftwareKeyboardController.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp, top = 0.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // AccountInfo gets the same state.userEmail holder that the save button reads, so
                // updateEmail sends whatever value that holder has at click time.
                AccountInfo(
                    ltr = false,
                    clickable = true,
                    viewModel = viewModel,
                    variable = state.userEmail,
                    maxLength = 0,
                    hint = stringResource(R.string.email),
                    isView = true
                )
            }
        }

        // This 20dp spacer and the row's 10dp top padding leave a 30dp gap between the email field
        // and the buttons.
        Spacer(
            modifier = Modifier
                .height(20.dp)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so they split the width left after the row padding and
            // the spacer equally. On a 360dp-wide row: 360 − 10 − 10 − 5 = 335dp, so each button
            // is 167.5dp.
            AppButton(
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiPrimaryColor
                ),
                onClick = {
                    keyboard?.hide()
                    viewModel.updateEmail(state.userEmail.value, scope.coroutineContext)
                },
                content = {
                    when (viewModel.profileApiStatus) {
                        is ProfileApiStatus.Loading -> {
                            CircularProgressIndicator(
                                modifier = Modifier.size(22.dp),
                                color = Color.White
                            )
                        }

                        else -> {
                            AppText(
                                text = stringResource(id = R.string.register),
                                modifier = Modifier.padding(vertical = 7.dp),
                                style = MaterialTheme.typography.bodyMedium,
                                color = Color.White
                            )
                        }
                    }
                }
            )
            Spacer(
                modifier = Modifier.width(5.dp)
            )
            // Cancel also hides the keyboard first, then calls toggleBottomSheet with an empty
            // string and the composition's context.
            AppButton(
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiGrayColor
                ),
                onClick = {
                    keyboard?.hide()
                    viewModel.toggleBottomSheet("", scope.coroutineContext)
                },
                content = {
                    AppText(
                        text = stringResource(id = R.string.cancellation),
                        modifier = Modifier.padding(vertical = 7.dp),
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color.White
                    )
                }
            )
        }
    }
}
