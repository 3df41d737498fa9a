/*
 * Builds the second step of password recovery in Compose: the user types the SMS code, enters a
 * new password, repeats it, and confirms. Each keystroke goes straight to AuthActivityViewModel
 * through setUserNameAndPassword, so the view model holds the form values and verifyFormForgetPass
 * acts on them when confirm is pressed. A local 60-second countdown gates the resend link. It is
 * driven by a LaunchedEffect and two remembered states, and the link calls confirmFormForgetPass
 * and restarts the count. The confirm button reads viewModel.loginApiStatus to swap its label for
 * a spinner while loading, and the change-number link calls activeForgetScreen.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveRedEye
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.AppPinView
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.auth.AuthActivityUiState
import com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel
import com.seltenix.asanservice.ui.screen.auth.LoginApiStatus
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Entry point for the screen; it adds nothing of its own and passes both arguments unchanged to
 * BodyScreen.
 */
@Composable
fun VerifyForgetPassScreen(
    viewModel: AuthActivityViewModel,
    uiState : AuthActivityUiState
){
    BodyScreen(viewModel,uiState)
}

/**
 * Fills the whole area and places the form below a fixed top gap; the form itself is laid out by
 * ForgetBox.
 */
@Composable
private fun BodyScreen(
    viewModel: AuthActivityViewModel,
    uiState : AuthActivityUiState
){
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The 150 dp of top padding is what gives this otherwise empty Spacer its height.
            Spacer(modifier = Modifier.padding(top = 150.dp))

            ForgetBox(viewModel,uiState)
        }
    }
}

/**
 * Keeps the resend countdown and the two password visibility flags as remembered local state,
 * while every typed value is forwarded to the view model. The remembered states survive
 * recomposition but start over if this composable leaves the composition.
 */
@Composable
private fun ForgetBox(
    viewModel: AuthActivityViewModel,
    uiState : AuthActivityUiState
){
    val keyboardController = LocalSoftwareKeyboardController.current
    // True once the countdown has run out. It picks between the clickable resend link and the
    // counting label, and it is also the key that restarts the countdown effect.
    val reSendCode = remember { mutableStateOf(false) }
    // Seconds left before resend is allowed; it starts at 60 and is counted down to 0 by the
    // effect below.
    val secondsToDisappear = remember { mutableStateOf(60) }

    // Count down once per second, then allow the code to be resent
    LaunchedEffect(key1 = reSendCode.value, block = {
        while (secondsToDisappear.value > 0) {
            // Suspends without blocking the UI thread. The effect is cancelled when its key
            // changes or the screen leaves composition, so no tick outlives it.
            delay(1.seconds)
            // From 60, the label shows 45 after 15 ticks; after 60 ticks the loop ends at 0 and
            // resend is enabled. That flip of reSendCode to true relaunches the effect, but with
            // the value already 0 the loop is skipped and the flag is simply set to true again.
            secondsToDisappear.value--
        }
        reSendCode.value = true
    })

    // Vertical system bar insets are marked as consumed for everything inside, which is the
    // weighted form column and the keyboard spacer at the bottom.
    Column(
        modifier = Modifier
            .consumeWindowInsets(WindowInsets.systemBars.only(WindowInsetsSides.Vertical))
    ){
        // weight(1f) gives the form all height not taken by the keyboard spacer below, so the form
        // area shrinks when the keyboard opens.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().padding(vertical = 20.dp, horizontal = 5.dp)
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                AppText(
                    stringResource(R.string.forget_password),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                    textStyle = MaterialTheme.typography.headlineMedium.copy(fontSize = 25.sp),
                )
            }

            Spacer(modifier = Modifier.height(5.dp))

            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                AppText(
                    stringResource(R.string.enter_sms_code),
                    color = Color.Gray,
                    textStyle = MaterialTheme.typography.bodyMedium,
                )
            }

            Spacer(modifier = Modifier.height(40.dp))
            Spacer(modifier = Modifier.height(10.dp))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Holds the digits shown in the pin view; the view model receives each change
                // separately through onTextChange.
                val textPin = remember {
                    mutableStateOf("")
                }

                // Only the fourth argument of setUserNameAndPassword carries a value here, the
                // entered code, and the second lambda parameter of onTextChange is ignored.
                AppPinView(
                    text = textPin,
                    textColor = Color.Black,
                    backgroundColor = Color.White,
                    borderColor = Color.White,
                    onTextChange = { s, _ ->
                        viewModel.setUserNameAndPassword(null, null, null, s)
                    }
                )
            }

            Spacer(modifier = Modifier.height(15.dp))

            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // Resend is offered only after the countdown reaches 0; until then the label
                    // shows the remaining seconds instead.
                    if (reSendCode.value){
                        Box(
                            modifier = Modifier.clickable {
                                 // Calls confirmFormForgetPass on the view model again, the same
                                 // call made for the first request of this flow.
                                 viewModel.confirmFormForgetPass()
                                // Both resets are needed. Setting the flag to false changes the
                                // effect's key so the countdown relaunches, and the reset to 60
                                // gives it something to count. Without that reset the relaunched
                                // loop would find 0 and enable resend again at once.
                                reSendCode.value = false
                                secondsToDisappear.value = 60
                            },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(R.string.resend_code),
                                color = Color.Gray,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    else{
                        Box(
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The remaining seconds are passed as text into the
                            // resend_code_formatter resource, so the label tracks each tick of the
                            // effect.
                            Text(
                                text = stringResource(R.string.resend_code_formatter,((secondsToDisappear.value).toString())),
                                color = Color.Gray,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(50.dp))

            // One visibility flag per password field, each flipped by that field's eye icon; true
            // is passed to the field as isPassword.
            val isPassword1 = remember {
                mutableStateOf(true)
            }
            val isPassword2 = remember {
                mutableStateOf(true)
            }

            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .clip(roundedCorner20Dp)
                    .background(Color.White)
                    .height(56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Local text state for the new password field; each change is also sent to the
                // view model as the second argument of setUserNameAndPassword.
                val text = remember {
                    mutableStateOf("")
                }

                AppPrimaryBasicTextField(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth(),
                    value = text,
                    singleLine = false,
                    textStyle = TextStyle(),
                    cursorBrush = SolidColor(appPrimaryLightColor),
                    isPassword = isPassword1.value,
                    placeholder = stringResource(id = R.string.new_password),
                    onValueChange = {
                        viewModel.setUserNameAndPassword(null, it, null, null)
                    },
                    trailingIcon = {
                        val toggle = remember {
                            { isPassword1.value = !isPassword1.value }
                        }
                        Icon(
                            modifier = Modifier
                                .padding(horizontal = 5.dp)
                                .clickable(onClick = toggle),
                            imageVector = Icons.Filled.RemoveRedEye,
                            contentDescription = "",
                            tint = Color.Gray
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .clip(roundedCorner20Dp)
                    .background(Color.White)
                    .height(56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Same layout as the field above, but it sends the repeated password as the third
                // argument and uses its own visibility flag.
                val text = remember {
                    mutableStateOf("")
                }

                AppPrimaryBasicTextField(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth(),
                    value = text,
                    singleLine = false,
                    textStyle = TextStyle(),
                    cursorBrush = SolidColor(appPrimaryLightColor),
                    isPassword = isPassword2.value,
                    placeholder = stringResource(id = R.string.repeat_password),
                    onValueChange = {
                        viewModel.setUserNameAndPassword(null, null, it, null)
                    },
                    trailingIcon = {
                        val toggle = remember {
                            { isPassword2.value = !isPassword2.value }
                        }

                        Icon(
                            modifier = Modifier
                                .padding(horizontal = 5.dp)
                                .clickable(onClick = toggle),
                            imageVector = Icons.Filled.RemoveRedEye,
                            contentDescription = "",
                            tint = Color.Gray
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(40.dp))

            // fillMaxSize with bottom arrangement pushes the confirm button and the change-number
            // link to the bottom of whatever height the weighted column has left.
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 4.dp),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The button shows a spinner only while loginApiStatus equals Loading, read from
                // the view model, and shows the confirm label otherwise. A click calls
                // verifyFormForgetPass first and then hides the soft keyboard.
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    content = {
                        if (viewModel.loginApiStatus == LoginApiStatus.Loading){
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(25.dp),
                                    color = Color.White
                                )
                            }
                        }
                        else{
                            AppText(
                                text = stringResource(id = R.string.confirm),
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                textStyle = MaterialTheme.typography.titleSmall
                            )
                        }
                    },
                    onClick = {


                        viewModel.verifyFormForgetPass()

                        keyboardController?.hide()
                    }
                )

                Spacer(modifier = Modifier.height(20.dp))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Calls activeForgetScreen on the view model; the local countdown and
                            // field states are not touched here.
                            viewModel.activeForgetScreen()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.change_number),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        // Grows to the soft keyboard's height, squeezing the weighted column above so the form
        // stays above the keyboard.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.ime))
    }

}
