package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Text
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
import com.seltenix.asanservice.ui.component.AppPinView
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
private fun VerifyScreen(
    model: ProfileFragmentViewModel,
    state: ProfileUiState,
) {
    val context = LocalContext.current
    // The context of this scope is handed to the view model calls. It is cancelled when
    // VerifyScreen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val smsVerificationCode = remember { mutableStateOf("") }
    val emailVerificationCode = remember { mutableStateOf("") }
    val phoneVerificationCode = remember { mutableStateOf("") }
    val keyboard = LocalSoftwareKeyboardController.current
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(id = R.string.enter_sms_code), style = MaterialTheme.typography.titleSmall)
        Spacer(modifier = Modifier.height(10.dp))
        // The pin view writes into this local state, but each change is also sent to the view
        // model. The confirm button reads state.verifyCode, not optCode.
        val optCode = remember { mutableStateOf("") }
        AppPinView(
            text = optCode,
            backgroundColor = Color.Black,
            textColor = Color.White,
            borderColor = Color.White,
            onTextChange = { c, counted ->
                model.verifyCodeListener(code = c)
            }
        )
        Spacer(modifier = Modifier.height(40.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Submits only when the code held by the view model is exactly 6 characters. A null or
            // shorter code shows the enter_sent_code snackbar instead.
            AppButton(
                onClick = {
                    keyboard?.hide()
                    val verifyCode = state.verifyCode
                    if (verifyCode != null && verifyCode.length == 6) {
                        // typeBottomSheetVerify picks which update to confirm. Any value other
                        // than "sms" or "email", including the empty string set on cancel, ends in
                        // the data processing error snackbar.
                        if (state.typeBottomSheetVerify == "sms") {
                            // A null phone number or code is passed as an empty string rather than
                            // skipped.
                            model.verifyUpdatePhoneNumber(
                                state.updatedPhoneNumber ?: "",
                                state.verifyCode ?: "",
                                coroutineScope.coroutineContext
                            )
                        } else if (state.typeBottomSheetVerify == "email") {
                            model.verifyUpdateEmail(
                                state.updatedEmail ?: "",
                                state.verifyCode ?: "",
                                coroutineScope.coroutineContext
                            )
                        } else {
                            model.showSnackBar(
                                "err",
                                context.getString(R.string.data_processing_error)
                            )
                        }
                    } else {
                        model.showSnackBar(
                            "err",
                            context.getString(R.string.enter_sent_code)
                        )
                    }
                },
                buttonColors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiPrimaryColor
                ),
                modifier = Modifier.weight(1f),
                content = {
                    if (model.profileApiStatus is ProfileApiStatus.Loading) {
                        // While the profile call is loading, a spinner replaces the register
                        // label.
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White,
                        )
                    } else {
                        AppText(
                            text = stringResource(id = R.string.register),
                            color = Color.White,
                            modifier = Modifier.padding(horizontal = 0.dp, vertical = 7.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            )

            // Both buttons use weight 1f, so they split the row equally around this 5dp gap.
            Spacer(modifier = Modifier.width(5.dp))

            // Cancel clears the pending update data, then toggles the sheet with an empty type.
            AppButton(
                onClick = {
                    model.clearUpdate()
                    model.toggleBottomSheetVerify("", coroutineScope.coroutineContext)
                },
                buttonColors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiGrayColor
                ),
                modifier = Modifier.weight(1f),
                content = {
                    Text(stringResource(id = R.string.enter_cancel))
                }
            )
        }
    }


}
