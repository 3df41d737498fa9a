/*
 * Builds the forgot-password screen in Compose: a title, a description, a username field and a
 * continue button, placed below a fixed top gap. ForgetPassScreen hands the view model and UI
 * state to BodyScreen, which lays out the gap and passes both on to ForgetBox. The typed username
 * goes to the view model on each change. The button asks the view model to confirm the form, and
 * it shows a spinner instead of its label while the view model's login status is Loading.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.auth.AuthActivityUiState
import com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel
import com.seltenix.asanservice.ui.screen.auth.LoginApiStatus
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

@Composable
fun ForgetPassScreen(viewModel: AuthActivityViewModel, uiState: AuthActivityUiState) {
    // Adds no layout of its own; all of the screen's content comes from BodyScreen.
    BodyScreen(viewModel, uiState)
}

@Composable
private fun BodyScreen(viewModel: AuthActivityViewModel, uiState: AuthActivityUiState) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A Spacer with only top padding takes up 150dp of height, which pushes the form down
            // from the top edge.
            Spacer(modifier = Modifier.padding(top = 150.dp))
            ForgetBox(viewModel, uiState)
        }
    }
}

@Composable
private fun ForgetBox(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {

    val context = LocalContext.current

    val controller = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // title
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            AppText(
                text = stringResource(R.string.forget_password),
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontSize = 25.sp
                )
            )
        }
        // des
        Spacer(modifier = Modifier.height(5 .dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            AppText(
                text = stringResource(R.string.forget_pass_des),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // user text field
        Spacer(modifier = Modifier.height(40 .dp))
        // The text lives in composition-local state created with an empty string, so it survives
        // recomposition but is not read back from the view model or uiState.
        val usernameState = remember {
            mutableStateOf("")
        }
        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .clip(roundedCorner20Dp)
                .background(Color.White)
                .height(56.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The whole MutableState object is passed in rather than its string, so the field
            // itself reads the current text.
            AppPrimaryBasicTextField(
                modifier = Modifier
                    .padding(horizontal = 15 .dp)
                    .fillMaxWidth(),
                value = usernameState,
                isPassword = false,
                textStyle = TextStyle(),
                cursorBrush = SolidColor(appPrimaryLightColor),
                placeholder = stringResource(R.string.username_hint),
                singleLine = true,
                onValueChange = {
                    viewModel.setUserNameAndPassword(it, null, null, null)
                }
            )
        }

        // fillMaxSize takes all the size still available, so BottomCenter puts the button at the
        // bottom of the screen rather than right under the field.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                onClick = {
                    viewModel.confirmFormForgetPass()
                    controller?.hide()
                },
                content = {
                    if(viewModel.loginApiStatus == LoginApiStatus.Loading){
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // At 25dp the spinner fits inside the 48dp button height. It is white
                            // so it shows against the button like the label does.
                            CircularProgressIndicator(
                                modifier = Modifier.size(25.dp),
                                color = Color.White
                            )
                        }
                    }else {
                        AppText(
                            text = stringResource(id = R.string._continue),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                }
            )
        }
    }

}
