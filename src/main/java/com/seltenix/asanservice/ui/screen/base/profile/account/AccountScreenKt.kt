/*
 * Builds the account part of the profile screen in Compose. UploadProfileImage lets the user pick
 * an image and crops it to a square. It hands the cropped Uri to the view model for upload and
 * decodes it into a local bitmap that replaces the server avatar. BottomSheet appears while the
 * profile state's showBottomSheet is true and hosts one of three change forms chosen by
 * typeBottomSheet. VerifyScreen collects a six-digit code and sends it to the phone or email
 * verification call chosen by typeBottomSheetVerify. All three composables read ProfileUiState and
 * route their actions through ProfileFragmentViewModel, and the rest of the top-level functions
 * are plain getters and setters over State holders.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraEnhance
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.canhub.cropper.CropException
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.AppPinView
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppImageProfile
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.keyboard.Keyboard
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

// Profile picture with crop and picker launchers, followed by the name texts.
@Composable
internal fun UploadProfileImage(
    model: ProfileFragmentViewModel,
    state: ProfileUiState
) {

    // Uri of the last successful crop; it stays null until a crop succeeds, and because it is held
    // with remember rather than rememberSaveable it is lost on a configuration change, which
    // brings back the server avatar.
    val uploadedImageUri = remember {
        mutableStateOf<Uri?>(null)
    }

    val context = LocalContext.current
    // Local preview decoded from the cropped Uri; the avatar slot shows it only once both this and
    // the Uri are non-null.
    val bitmap = remember {
        mutableStateOf<Bitmap?>(null)
    }

    // The launcher callbacks use this application context for the content resolver, the cache
    // directory and the error string.
    val appContext = context.applicationContext


    // Second step of the flow: receives the cropper's result after imagePickerLauncher has
    // launched it with the picked image.
    val imageCropLauncher = rememberLauncherForActivityResult(
        contract = CropImageContract()
    ) { result ->
        if (result.isSuccessful) {
            uploadedImageUri.value = result.uriContent
            if (uploadedImageUri.value != null) {
                uploadedImageUri.value = result.uriContent
                // The upload is requested before the preview is decoded, so the view model already
                // has the Uri even if decoding the bitmap below fails.
                model.uploadImage(appContext, uploadedImageUri.value)
                // Devices before API 28 have no ImageDecoder
                if (Build.VERSION.SDK_INT < 28) {
                    bitmap.value = MediaStore.Images.Media.getBitmap(
                        appContext.contentResolver,
                        uploadedImageUri.value
                    )

                } else {
                    // The non-null assertion relies on the null check above; nothing writes
                    // uploadedImageUri between that check and this read.
                    val source = ImageDecoder
                        .createSource(
                            appContext.contentResolver,
                            uploadedImageUri.value!!
                        )
                    // Decodes the full image synchronously inside the result callback and stores
                    // it, which recomposes the avatar with the new bitmap.
                    bitmap.value = ImageDecoder.decodeBitmap(source)

                }


            }
        } else if (result.error !is CropException.Cancellation) {
            // A user cancel is ignored silently; any other failure shows the generic processing
            // error, including an unsuccessful result whose error is null, since null is not a
            // Cancellation.
            model.showSnackBar("err", appContext.getString(R.string.data_processing_error))
        }
    }

    // First step of the flow: the system photo picker returns a content Uri, or null when the user
    // backs out.
    val imagePickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            Log.i("SAHKDBJHSADSAKD", uri.toString())
            // Backing out of the picker ends the flow here, so neither the cache wipe nor the
            // cropper runs.
            if (uri == null) return@rememberLauncherForActivityResult
            // This empties the whole app cache directory before each crop. It runs on every picker
            // result that returns an image.
            appContext.cacheDir.deleteRecursively()
            // fixAspectRatio with a 1:1 ratio forces a square crop, which fits the circular 80 dp
            // avatar without stretching.
            imageCropLauncher.launch(
                CropImageContractOptions(
                    uri,
                    cropImageOptions = CropImageOptions(
                        fixAspectRatio = true,
                        aspectRatioX = 1,
                        aspectRatioY = 1
                    )
                )
            )

        }
    // Lays out the tappable avatar on the left and the name block to its right, both centred
    // vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The clip comes before clickable, so the press indication is drawn inside the circle;
        // tapping anywhere on the avatar opens the picker.
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .clickable {
                    // The ImageOnly filter keeps videos out of the picker, so the cropper only
                    // ever receives images.
                    imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            AppImageProfile(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(
                        CircleShape
                    ),
                image = if (uploadedImageUri.value == null || bitmap.value == null) state.profileResult?.avatar_url else bitmap.value
            )
            // A 30 dp translucent band with a camera icon; the parent's BottomCenter alignment
            // pins it to the bottom of the circle.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(
                        Color.Black.copy(0.5f)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    modifier = Modifier.size(18.dp),
                    imageVector = Icons.Rounded.CameraEnhance,
                    contentDescription = "",
                    tint = Color.White
                )
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // name and userName are State holders inside the UI state, so reading their value here
            // recomposes these texts when the view model changes them.
            AppText(
                text = state.name.value,
                modifier = Modifier,
                textStyle = MaterialTheme.typography.titleLarge,
                color = Color.DarkGray,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(5.dp))
            AppText(
                text = state.userName.value,
                modifier = Modifier,
                textStyle = MaterialTheme.typography.titleSmall,
                color = Color.Gray,
            )
        }
    }
}

// The bottom sheet shows the password, mobile number or email form,
// chosen by the type stored in the profile UI state.

private fun uploadProfileImageValue(state: MutableState<Uri?>): Uri? = state.value

/**
 * Shows a modal sheet over a dimmed backdrop while state.showBottomSheet is true, and dismissing
 * it asks the view model to toggle the sheet with an empty type.
 */
@Composable
internal fun BottomSheet(
    model: ProfileFragmentViewModel,
    state: ProfileUiState,
) {
    val context = LocalContext.current
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val devicesOptionViewModel: DevicesOptionViewModel = hiltViewModel()
    val coroutineScope = rememberCoroutineScope()

    // The view model owns visibility; when the flag turns false this whole subtree, sheet
    // included, leaves the composition.
    if (state.showBottomSheet) {
        // The sheet's own scrim is transparent, so this full-size black box at 60% alpha is what
        // dims the content behind the sheet.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            /* Dim background handler */
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))) { }
            /* End Dim background handler */

            ModalBottomSheet(
                onDismissRequest = {
                    model.toggleBottomSheet("", coroutineScope.coroutineContext)
                },
                sheetState = sheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent
            ) {
                // Reads the keyboard open or closed state and logs its name and whether it equals
                // Opened on each recomposition of the sheet content.
                val isOpenedKey =keyboardAsState()
                Log.i("SAKDNHNKEYBOARD", "1")
                Log.i("SAKDNHNKEYBOARD",isOpenedKey.value.name)
                Log.i("SAKDNHNKEYBOARD",(isOpenedKey.value.name == "Opened").toString())

                val halfScreenHeight = LocalConfiguration.current.screenHeightDp.dp / 2

                Box(modifier = Modifier.wrapContentHeight()) {
                    // The three checks are independent exact string matches; since the values
                    // differ at most one form renders, and any other type, such as the empty
                    // string set on dismiss, leaves the box empty.
                    if (state.typeBottomSheet == "password") {
                        ChangePasswordScreen( model, state)
                    }
                    if (state.typeBottomSheet == "sms") {
                        ChangeMobileNumber( model, state)
                    }
                    if (state.typeBottomSheet == "email") {
                        ChangeEmail( model, state)
                    }
                }
            }
        }

    }
}

// Read the current text held by a state of the change-email flow.
private fun readChangeEmail55(state: MutableState<String>) = state.value
private fun readChangeEmail58(state: MutableState<String>) = state.value
private fun readChangeEmail61(state: MutableState<String>) = state.value

/**
 * Collects a six-digit code, then verifies it against the pending phone number or email according
 * to state.typeBottomSheetVerify; Cancel clears the pending update and closes the verify sheet.
 */
@Composable
internal fun VerifyScreen(
    model: ProfileFragmentViewModel,
    state: ProfileUiState,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val smsVerificationCode = remember { mutableStateOf("") }
    val emailVerificationCode = remember { mutableStateOf("") }
    val phoneVerificationCode = remember { mutableStateOf("") }
    val keyboard = LocalSoftwareKeyboardController.current
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(id = R.string.enter_sms_code), style = MaterialTheme.typography.titleSmall)
        Spacer(modifier = Modifier.height(10.dp))
        // Local text holder for the pin view; the submit button does not read it and uses
        // state.verifyCode instead.
        val optCode = remember { mutableStateOf("") }
        // Each edit is forwarded to verifyCodeListener; the second callback argument is not used.
        AppPinView(
            text = optCode,
            backgroundColor = Color.Black,
            textColor = Color.White,
            borderColor = Color.White,
            onTextChange = { c, counted ->
                model.verifyCodeListener(verifyCode = c)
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
            // Hides the keyboard first, then checks the code held in the UI state; only a non-null
            // code of exactly six characters reaches the network call.
            AppButton(
                onClick = {
                    keyboard?.hide()
                    val verifyCode = state.verifyCode
                    if (verifyCode != null && verifyCode.length == 6) {
                        // Example: with code 123456 and type sms, the call receives
                        // updatedPhoneNumber, or an empty string when that is null, plus the code
                        // and this scope's context.
                        if (state.typeBottomSheetVerify == "sms") {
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
                            // A six-digit code with a verify type that is neither sms nor email
                            // gets the generic processing error and sends no request.
                            model.showSnackBar(
                                "err",
                                context.getString(R.string.data_processing_error)
                            )
                        }
                    } else {
                        // Example: code 12345 has length 5, so only the enter-sent-code message
                        // appears; the same happens when the code is null.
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

            Spacer(modifier = Modifier.width(5.dp))

            // Calls clearUpdate before closing the verify sheet, passing an empty type the same
            // way BottomSheet does on dismiss.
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

// Small state helpers that read and write the text, image and profile values used by the account screens.

private fun verifyScreenText68(state: MutableState<String>): String {
    // Reading value inside a composition subscribes the caller to later changes of this state.
    return state.value
}

private fun verifyScreenText71(state: MutableState<String>): String {
    return state.value
}

private fun verifyScreenText74(state: MutableState<String>): String {
    return state.value
}

/**
 * Unwraps a profile UI state holder; unlike the private helpers here it is internal, so other
 * files in the module can call it.
 */
internal fun accountScreenState0(state: State<ProfileUiState>): ProfileUiState {
    return state.value
}

/**
 * Pairs with keyboardAsState, returning the current Keyboard value held by that state.
 */
private fun accountManagementKeyboard1(state: State<Keyboard>): Keyboard {
    return state.value
}

/**
 * With the default mutableStateOf policy, writing a value equal to the current text does not
 * trigger recomposition of readers.
 */
private fun setAccountManagementText4(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setAccountManagementText7(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setAccountManagementText10(state: MutableState<String>, text: String) {
    state.value = text
}

/**
 * Passing null clears the image, which makes UploadProfileImage fall back to the profile's
 * avatar_url.
 */
private fun setUploadProfileImage13(state: MutableState<Uri?>, uri: Uri?) {
    state.value = uri
}

private fun setChangePasswordText23(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangePasswordText26(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangePasswordText29(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeMobileNumberText43(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeMobileNumberText46(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeMobileNumberText49(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeEmailText56(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeEmailText59(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeEmailText62(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setVerifyScreenText69(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setVerifyScreenText72(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setVerifyScreenText75(state: MutableState<String>, text: String) {
    state.value = text
}
