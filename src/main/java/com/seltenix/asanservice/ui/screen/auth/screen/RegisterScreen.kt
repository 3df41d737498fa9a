/*
 * Builds the registration screen in Jetpack Compose: a title, a description, a mobile number field
 * and a submit button, laid out in a column pushed 150 dp down from the top. Each edit of the
 * number field passes the whole current text to viewModel.setRegisterData. The button calls
 * verifyRegisterRequest and then hides the soft keyboard. While viewModel.loadingHandle2 equals
 * LoadingController.Loading, the button shows a spinner in place of its label. The number typed
 * into the field is held in local remembered state, and the view model gets its own copy through
 * the change callback.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.text.input.KeyboardType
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
 * Public entry point for the screen; it passes the view model and UI state straight on to
 * BodyScreen.
 */
@Composable
fun RegisterScreen(
    viewModel: AuthActivityViewModel,
    uiState : AuthActivityUiState
) {
    BodyScreen(viewModel, uiState)
}

@Composable
private fun BodyScreen(
    viewModel: AuthActivityViewModel,
    uiState : AuthActivityUiState
) {
    Box(
        Modifier.fillMaxSize()
    ) {
        Column(Modifier.fillMaxWidth()) {
            // A Spacer with no size of its own still takes up its 150 dp of top padding, so
            // everything below starts 150 dp from the top of the screen.
            Spacer(modifier = Modifier.padding(top = 150.dp))
            RegisterBox(viewModel , uiState)

        }
    }
}

@Composable
private fun RegisterBox(viewModel: AuthActivityViewModel, uiState : AuthActivityUiState) {

    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scroll = rememberScrollState(0)

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp, vertical = 20.dp)
    ) {

        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp), contentAlignment = Alignment.CenterStart
        ) {
            AppText(
                text = stringResource(R.string.auth_register),
                color = Color.Black,
                textStyle = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold
                )

            )
        }

        Spacer(modifier = Modifier.height(5.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            AppText(
                text = stringResource(R.string.register_descriptions),
                color = Color.Gray,
                textStyle = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.height(40.dp))


       // The clip is applied before the background, so the white fill is cut to the rounded 20 dp
       // corner shape; the fixed 56 dp height keeps the field one row tall even though singleLine
       // is false.
       Box(
         modifier = Modifier
           .padding(horizontal = 10.dp)
           .clip(roundedCorner20Dp)
           .background(Color.White)
           .height(56.dp)
           , contentAlignment = Alignment.CenterStart
       ){
         AppPrimaryBasicTextField(
           modifier = Modifier
             .padding(horizontal = 29.dp)
             .fillMaxWidth(),
           text = remember {
             // The field's text lives here, starts empty and survives recomposition through
             // remember; it is lost when the screen leaves the composition, while the view model
             // keeps the last value sent through onValueChange.
             mutableStateOf("")
           },
           singleLine = false,
           keyboardType = KeyboardType.Number,
           textStyle = TextStyle(),
           cursorBrush = SolidColor(appPrimaryLightColor),
           placeholder = stringResource(id = R.string.mobile_number),
           enabled = true,
           onValueChange = {
             viewModel.setRegisterData(it)
           })
       }

        // With fillMaxSize inside the Column, this Box takes the remaining height, and
        // BottomCenter places the button at the bottom of that space rather than right under the
        // field.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp)
            , contentAlignment = Alignment.BottomCenter) {

            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                onClick = {
                          viewModel.verifyRegisterRequest()
                          keyboardController?.hide()
                               },
                text = {
                    if (viewModel.loadingHandle2 == LoadingController.Loading){
                        Box(modifier = Modifier.fillMaxWidth(),contentAlignment = Alignment.Center){
                            // The 25 dp spinner fits inside the 48 dp button height and is centred
                            // across the full width of the button.
                            CircularProgressIndicator(
                              modifier = Modifier
                                .size(25.dp),
                            color = Color.White
                          )
                        }

                    }else{
                        AppText(text = stringResource(id = R.string.register) , color = Color.White, fontWeight = FontWeight.Bold, textStyle = MaterialTheme.typography.titleSmall)
                    }
                                           }
            )

        }
    }



}
