/*
 * Draws the login form as Compose UI driven by an AuthActivityViewModel: a greeting, username and
 * password fields, links to the register and forgot-password screens, and a login button.
 * LoginScreen hands off to BodyScreen, which pushes the form down and places LoginBox. Each text
 * field keeps its own remembered text and also reports every edit to the view model through
 * setUserNameAndPassword, passing the new value only in that field's slot and null in the other
 * three. The login button asks the view model to confirm the form and switches its label to a
 * spinner while the view model's loadingHandle2 reports Loading.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveRedEye
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.loading.LoadingController

/**
 * Public entry point for the login screen; it adds no layout of its own and passes both arguments
 * straight on to BodyScreen.
 */
@Composable
fun LoginScreen(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {
    BodyScreen(viewModel , uiState)
}

@Composable
private fun BodyScreen(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {

    // The outer Box fills the whole screen so the inner column has the full height to lay out in.
    Box(modifier = Modifier.fillMaxSize()){
        Column(modifier = Modifier
            .fillMaxWidth()){
            // A Spacer has no content, so its top padding alone gives it a 150 dp height, which
            // moves the login form that far down from the top.
            Spacer(modifier = Modifier.padding(top = 150.dp))
            LoginBox(viewModel , uiState)
        }
    }
}

@Composable
private fun LoginBox(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {
    // Reads the current Android context from the composition.
    val context = LocalContext.current
    // Can be null when no software keyboard controller is available, which is why the login click
    // calls hide through a safe call.
    val keyboardHandler = LocalSoftwareKeyboardController.current

    val scrollState = rememberScrollState()
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 5.dp , vertical = 20.dp)){

        /*
        ***************************
        *        Welcome          *
        ***************************
        */

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
            contentAlignment = Alignment.CenterStart
        ){
            // Greeting text, drawn with the titleLarge style but with its size forced to 25 sp.
            AppText(text = stringResource(id = R.string.welcome),
                color = Color.Black,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 25.sp))

        }

        /*
        ***************************
        *        Enter Account    *
        ***************************
        */
        Spacer(modifier = Modifier.height(5.dp))

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
            contentAlignment = Alignment.CenterStart
        ){
            // Second heading, also 25 sp but bold on top of the headlineMedium style, so it stands
            // out more than the greeting above it.
            AppText(text = stringResource(id = R.string.enter_to_account),
                color = Color.Black,
                style = MaterialTheme.typography.headlineMedium.copy(fontSize = 25.sp),
                fontWeight = FontWeight.Bold)

        }

        /*
        ***************************
        *        Username         *
        ***************************
        */

        Spacer(modifier = Modifier.height(40.dp))

        // Rounded white field container, fixed at 56 dp high, with the text centred vertically on
        // the start side.
        Box(modifier = Modifier
            .padding(horizontal = 10.dp)
            .clip(roundedCorner20Dp)
            .background(Color.White)
            .height(56.dp),
            contentAlignment = Alignment.CenterStart
        ){
            // Remembered inside this Box, so the typed username survives recomposition while the
            // field's own copy stays separate from the view model's.
            val userName = remember { mutableStateOf("") }
            // Each edit sends the username as the first argument and null for the other three, so
            // this field reports only its own value.
            AppPrimaryBasicTextField(
                value = userName,
                hint = stringResource(id = R.string.username_hint),
                textStyle = TextStyle(),
                cursorBrush = SolidColor(appPrimaryLightColor),
                singleLine = true,
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth(),
                onValueChange = {
                    viewModel.setUserNameAndPassword(it, null, null, null)
                },
            )
        }

        /*
        ***************************
        *        Password         *
        ***************************
        */
        Spacer(modifier = Modifier.height(12.dp))
        // Kept outside the password Box so the trailing icon's click handler and the field's
        // isPassword argument read and write the same state.
        val isPassword = remember { mutableStateOf(true) }

        Box(modifier = Modifier
            .padding(horizontal = 10.dp)
            .clip(roundedCorner20Dp)
            .background(Color.White)
            .height(56.dp),
            contentAlignment = Alignment.CenterStart
        ){
            // Local text of the password field; edits also go to the view model through its second
            // argument.
            val password = remember { mutableStateOf("") }
            AppPrimaryBasicTextField(
                value = password,
                hint = stringResource(id = R.string.password_hint),
                singleLine = true,
                textStyle = TextStyle(),
                cursorBrush = SolidColor(appPrimaryLightColor),
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth(),
                trailingIcon = {
                    Icon(
                        Icons.Filled.RemoveRedEye,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .clickable {
                                // Flipping the shared flag changes the isPassword value passed to
                                // the field on the next composition; for example true becomes
                                // false, and a second tap sets it back to true.
                                isPassword.value = !isPassword.value
                            },
                        tint = Color.Gray
                    )
                },
                isPassword = isPassword.value,
                onValueChange = {
                    viewModel.setUserNameAndPassword(null, it, null, null)
                },
            )
        }

        /*
        ***************************
        *         Action          *
        ***************************
        */
        Spacer(modifier = Modifier.height(20.dp))

        // Row of secondary links placed between the password field and the login button.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)){
            // SpaceBetween places the register link at the start edge and the forgot-password link
            // at the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                AppText(
                    text = stringResource(id = R.string.auth_register),
                    modifier = Modifier
                        .padding(horizontal = 5.dp)
                        .clickable {
                            // Asks the view model to switch to the registration screen.
                            viewModel.activeRegisterScreen()
                        },
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )

                AppText(
                    text = stringResource(id = R.string.forget_pass_hint),
                    modifier = Modifier
                        .clickable {
                            // Asks the view model to switch to the forgot-password screen.
                            viewModel.activeForgetScreen()
                        },
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )

            }

        }

        /*
        ***************************
        *         Enter             *
        ***************************
        */

        Box(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp),
            contentAlignment = Alignment.BottomCenter){

            // The Box above it fills the height the column has left, and BottomCenter puts this 48
            // dp button at the bottom of that space. The click first asks the view model to
            // confirm the login form and then hides the keyboard if a controller exists.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                onClick = {
                    viewModel.confirmFormLogin()
                    keyboardHandler?.hide()
                },
                content = {
                    if (viewModel.loadingHandle2 == LoadingController.Loading){
                        // Centres the spinner across the full button width while loading.
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // A 25 dp white spinner that replaces the label while loadingHandle2
                            // equals LoadingController.Loading.
                            CircularProgressIndicator(
                                modifier = Modifier.size(25.dp),
                                color = Color.White
                            )
                        }
                    }else{
                        // Shown in every state other than Loading: the bold white login label.
                        AppText(
                            text = stringResource(id = R.string.login),
                            color = Color.White,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            )
        }
    }
}
