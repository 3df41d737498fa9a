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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveRedEye
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.auth.screen.OutLineTextField_InAuthScreen
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

// Change-password form: three password fields followed by a submit and a cancel button.
@Composable
private fun ChangePasswordScreen(model: ProfileFragmentViewModel, state: ProfileUiState) {
    val context = LocalContext.current
    // This scope is used only to hand its coroutineContext to toggleBottomSheet when cancelling.
    val coroutineScope = rememberCoroutineScope()
    // The fields only report edits through onTextchange and are never given these values back.
    // Each value starts empty, and submitting an untouched field passes an empty string on as it
    // is.
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmNewPassword by remember { mutableStateOf("") }
    // The controller can be null, so the submit handler uses a safe call and simply skips hiding
    // the keyboard then.
    val keyBoard = LocalSoftwareKeyboardController.current
    Column() {
        // This first box has zero top padding and the next two have 8dp. That leaves 16dp between
        // fields (8dp bottom plus 8dp top) and only 8dp below the first.
        Box(
            modifier = Modifier.padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(2.dp))

                // All three fields take the same "fa" and true arguments and the same colours.
                // Only the label and the state they write differ.
                OutLineTextField_InAuthScreen(
                    stringResource(R.string.curent_password),
                    Icons.Filled.RemoveRedEye,
                    "fa",
                    true,
                    textColor = Color(0xffeeeeee),
                    labelColor = Color.Black,
                    onTextchange = {
                        currentPassword = it
                    }
                )
            }
        }

        Box(
            modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(2.dp))

                OutLineTextField_InAuthScreen(
                    stringResource(R.string.new_password),
                    Icons.Filled.RemoveRedEye,
                    "fa",
                    true,
                    textColor = Color(0xffeeeeee),
                    labelColor = Color.Black,
                    onTextchange = {
                        newPassword = it
                    }
                )
            }
        }

        Box(
            modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(2.dp))

                OutLineTextField_InAuthScreen(
                    stringResource(R.string.repeat_password),
                    Icons.Filled.RemoveRedEye,
                    "fa",
                    true,
                    textColor = Color(0xffeeeeee),
                    labelColor = Color.Black,
                    onTextchange = {
                        confirmNewPassword = it
                    }
                )
            }
        }

        // This puts 28dp in total between the last field and the buttons, its 8dp bottom padding
        // plus this 20dp.
        Spacer(modifier = Modifier.height(20.dp))
        // two buttons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // While profileApiStatus is Loading, the label is swapped for a spinner. The click
            // handler does not check the status itself.
            AppButton(
                width = Modifier.weight(1f),
                buttonColors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiPrimaryColor
                ),
                content = {

                    if (model.profileApiStatus is ProfileApiStatus.Loading) {

                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White
                        )
                    } else {
                        AppText(
                            stringResource(id = R.string.register),
                            modifier = Modifier.padding(vertical = 7.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            textColor = Color(0xffffffff)
                        )
                    }

                },
                onClick = {
                    keyBoard?.hide()
                    model.changePasswordRequest(
                        context,
                        currentPassword,
                        newPassword,
                        confirmNewPassword
                    )
                }
            )
            // Both buttons use weight(1f), so they split the width left after this 5dp gap
            // equally.
            Spacer(modifier = Modifier.width(5.dp))
            // Cancel calls clearUpdate before toggleBottomSheet, so the sheet closes with the
            // update state already cleared.
            AppButton(
                width = Modifier.weight(1f),
                buttonColors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiGrayColor
                ),
                content = {
                    Icon(
                        painterResource(R.drawable.close),
                        contentDescription = ""
                    )
                },
                onClick = {
                    model.clearUpdate()
                    model.toggleBottomSheet(
                        "",
                        coroutineScope.coroutineContext
                    )
                }
            )
        }
    }
}
