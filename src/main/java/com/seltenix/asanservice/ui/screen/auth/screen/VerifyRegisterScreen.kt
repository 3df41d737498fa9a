/*
 * Renders the second registration step, where the user enters the SMS code and the account
 * details. VerifyRegisterScreen passes its arguments to BodyScreen, which passes them to
 * registerBox. registerBox owns the resend countdown and places registerBoxItem inside a
 * single-item lazy list, followed by a keyboard-height spacer. The countdown state is handed down
 * as MutableState, so the resend link both reads it and resets it. Each input sends its text to
 * the view model through setRegisterData as it changes, and the button starts the registration.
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.AppPinView
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.auth.AuthActivityUiState
import com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.loading.LoadingController
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

@Composable
fun VerifyRegisterScreen(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {

    BodyScreen(
        viewModel = viewModel,
        uiState = uiState
    )
}

@Composable
private fun BodyScreen(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {
    Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Column(Modifier.fillMaxWidth()) {
            // A Spacer with only top padding takes that padding as its height, which leaves a 20
            // dp gap above the form.
            Spacer(Modifier.padding(top = 20.dp))
            registerBox(viewModel, uiState)
        }
    }

}

@Composable
private fun registerBox(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {

    val keyboardController = LocalSoftwareKeyboardController.current
    // This becomes true once the countdown reaches zero. It is also the LaunchedEffect key, so
    // setting it back to false cancels the effect and starts the countdown again.
    val reSendCode = remember { mutableStateOf(false) }
    // Holds the seconds left before a resend is allowed, starting at 60. Both values use remember,
    // so they start over whenever this composable leaves and re-enters composition.
    val secondsToDisappear = remember { mutableStateOf(1 * 60) }

    // Counts down once per second, then allows the code to be sent again
    LaunchedEffect(key1 = reSendCode.value, block = {


        while (secondsToDisappear.value > 0) {
            // Starting from 60, the loop runs 60 times, which takes about one minute. When the key
            // then becomes true, the effect restarts, finds 0, skips the loop and sets true again,
            // which changes nothing.
            delay(1.seconds)
            secondsToDisappear.value--
        }

        reSendCode.value = true

    })

    // Marks the vertical system-bar insets as already handled for the children, so inset-aware
    // modifiers inside do not apply them a second time.
    Column(
        Modifier
            .consumeWindowInsets(
                WindowInsets.systemBars.only(
                    WindowInsetsSides.Vertical
                )
            )
    ) {

        // The whole form is one lazy item, so it scrolls as a single block when it is taller than
        // the space available.
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp, vertical = 20.dp),
        ) {
            item {
                registerBoxItem(
                    viewModel = viewModel,
                    reSendCode = reSendCode,
                    secondsToDisappear = secondsToDisappear,
                    keyboardController = keyboardController
                )
            }
        }
        // Takes a height equal to the on-screen keyboard's inset, so the form is pushed up while
        // the keyboard is open. The spacer collapses to zero when the keyboard is closed.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.ime))
    }

}

/**
 * The second register step: the code sent to the mobile, the resend link once the countdown ends,
 * then name, username, the device's IMEI and the password twice, each pushed to the view model as
 * it changes; the button sends the registration.
 */
@Composable
private fun registerBoxItem(
    viewModel: AuthActivityViewModel,
    reSendCode: MutableState<Boolean>,
    secondsToDisappear: MutableState<Int>,
    keyboardController: SoftwareKeyboardController?
) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        AppText(
            stringResource(R.string.auth_register),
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
    Spacer(modifier = Modifier.height(20.dp))
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The pin view keeps its own remembered text. Each change sends the whole current code to
        // the view model, and the callback's second argument is ignored.
        AppPinView(
            text = remember { mutableStateOf("") },
            textColor = Color.Black,
            backgroundColor = Color.White,
            borderColor = Color.White,
            onTextChange = { s, _ ->
                viewModel.setRegisterData(smsCode = s)
            }
        )
    }
    Spacer(modifier = Modifier.height(15.dp))
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This link can be clicked whether or not the countdown has finished.
        Box(modifier = Modifier.clickable { viewModel.activeRegisterScreen() }) {
            Text(
                text = stringResource(R.string.change_number),
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Reads the shared state, so the row switches between the countdown text and the resend
        // link as registerBox's effect updates it.
        if (reSendCode.value) {
            Box(modifier = Modifier.clickable {
                // Asks for a new code, then restarts the countdown from 60.
                viewModel.verifyRegisterRequest()
                reSendCode.value = false
                // Both values are set in the same click, so the restarted effect sees 60 rather
                // than 0 and counts down the full minute again.
                secondsToDisappear.value = 60
            }) {
                Text(
                    text = stringResource(R.string.resend_code),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            // The remaining seconds are passed as a string. For example, with 45 seconds left the
            // formatter receives "45".
            Text(
                text = stringResource(R.string.resend_code_formatter, secondsToDisappear.value.toString()),
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
    Spacer(modifier = Modifier.height(30.dp))
    // Each field keeps its own text and calls setRegisterData with one named argument, so the view
    // model receives each field's latest value separately.
    RegisterField(stringResource(R.string.name)) { viewModel.setRegisterData(name = it) }
    Spacer(modifier = Modifier.height(10.dp))
    RegisterField(stringResource(R.string.username_hint)) { viewModel.setRegisterData(username = it) }
    Spacer(modifier = Modifier.height(10.dp))
    // The serial-number field opens a numeric keyboard, and its value is stored as imei.
    RegisterField(stringResource(R.string.serial_number), keyboardType = KeyboardType.Number) {
        viewModel.setRegisterData(imei = it)
    }
    Spacer(modifier = Modifier.height(10.dp))
    // Both password fields hide their input. Each is sent under its own argument, password or
    // repeatPassword.
    RegisterField(stringResource(R.string.password_hint), isPassword = true) { viewModel.setRegisterData(password = it) }
    Spacer(modifier = Modifier.height(10.dp))
    RegisterField(stringResource(R.string.repeat_password), isPassword = true) {
        viewModel.setRegisterData(repeatPassword = it)
    }
    Spacer(modifier = Modifier.height(30.dp))
    // A click first sends the registration, then hides the keyboard if a controller is present.
    // The label is replaced by a white spinner while loadingHandle2 equals
    // LoadingController.Loading.
    AppButton(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp).height(48.dp),
        onClick = {
            viewModel.requestRegister()
            keyboardController?.hide()
        },
        content = {
            if (viewModel.loadingHandle2 == LoadingController.Loading) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(25.dp), color = Color.White)
                }
            } else {
                AppText(
                    text = stringResource(id = R.string.register),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    textStyle = MaterialTheme.typography.titleSmall
                )
            }
        }
    )
}

@Composable
private fun RegisterField(
    hint: String,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    // The padding comes before clip and background, so the white rounded 56 dp box sits 10 dp in
    // from each side. The inner field's fillMaxWidth makes the box stretch across the remaining
    // width.
    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .clip(roundedCorner20Dp)
            .background(Color.White)
            .height(56.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The text state is remembered for each field and is never read back from the view model.
        // Typed text therefore lives only in this state and in the values already sent through
        // onValueChange.
        AppPrimaryBasicTextField(
            modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth(),
            value = remember { mutableStateOf("") },
            singleLine = true,
            keyboardType = keyboardType,
            textStyle = TextStyle(),
            cursorBrush = SolidColor(appPrimaryLightColor),
            isPassword = isPassword,
            placeholder = hint,
            onValueChange = onValueChange
        )
    }
}
