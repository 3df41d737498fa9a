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

// The ChangeMobileNumber composable lays out the phone number block and the
// two action buttons beneath it.
@Composable
private fun ChangeMobileNumber(
    model: ProfileFragmentViewModel,
    state: ProfileUiState
) {
    val context = LocalContext.current
    // This scope is cancelled when the composable leaves composition. Its coroutineContext is what
    // both buttons pass to the model.
    val coroutineScope = rememberCoroutineScope()

    val verifiedMobileNumber = remember { mutableStateOf("") }
    val updateMobileNumberVerifyingKey = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current

    Column {
        // The bottom padding of 8dp and the 20dp spacer below separate the phone number field from
        // the buttons.
        Box(
            modifier = Modifier.padding(
                start = 10.dp,
                top = 0.dp,
                end = 10.dp,
                bottom = 8.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // This field is bound to state.userPhoneNumber, and the register button below
                // submits that same value. Whatever is typed here is what gets sent.
                AccountInfo(
                    clearText = false,
                    isFirst = true,
                    model = model,
                    state = state.userPhoneNumber,
                    key = 2,
                    label = stringResource(id = R.string.phone_number),
                    editable = true
                )
            }

        }
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // Both buttons take weight(1f), so they split the row's width equally around the 5dp
            // spacer.
            AppButton(
                Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
                ),
                content = {
                    if (model.profileApiStatus is ProfileApiStatus.Loading) {
                        // While profileApiStatus is Loading, a 22dp white spinner takes the place
                        // of the label, so the register button shows that a phone number request
                        // is in flight.
                        CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White)
                    } else {
                        AppText(
                            text = stringResource(id = R.string.register),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(vertical = 7.dp)
                        )
                    }
                },
                onClick = {
                    keyboardController?.hide()
                    model.requestUpdatePhoneNumber(
                        newPhoneNumber = state.userPhoneNumber.value,
                        scope = coroutineScope.coroutineContext
                    )
                }
            )

            Spacer(Modifier.width(5.dp))

            AppButton(
                Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = com.seltenix.asanservice.ui.theme.appNewUiGrayColor
                ),
                content = LambdaComponents.spInfoFill,
                onClick = {
                    keyboardController?.hide()
                    model.toggleBottomSheet(
                        bottomSheetTitle = "",
                        scope = coroutineScope.coroutineContext,
                    )
                }
            )

        }
    }
}
