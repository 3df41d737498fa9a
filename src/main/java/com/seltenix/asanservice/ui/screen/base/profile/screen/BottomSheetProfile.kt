/*
 * Renders the profile bottom sheet's three panels: account, settings and notification alerts. A
 * type string picks the panel, and user actions go to ProfileFragmentViewModel. On the account
 * panel, uiState.changeScreen and changeScreenType switch between the profile rows, a password
 * form and a code-entry form. Settings choices live in remembered local states seeded from
 * uiState.profileResult and are sent only by the save button through updateProfile. Notification
 * switches report each toggle to the view model and are sent by a separate submit. The avatar flow
 * chains a photo picker, a square crop, an upload and a local bitmap decode, and two helpers
 * measure the soft keyboard.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.ViewTreeObserver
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.RemoveRedEye
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.local.AppListCommunication
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.ui.component.AppPinView
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppImageProfile
import com.seltenix.asanservice.ui.component.common.AppSwitch
import com.seltenix.asanservice.ui.screen.auth.screen.OutLineTextField_InAuthScreen
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor3
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.utils.ReadInstanceProperty
import com.seltenix.asanservice.utils.keyboard.Keyboard
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * A top-level state outside any composition, so it is shared by every caller in the process and
 * outlives each screen; any composable that reads it recomposes when it is written.
 */
val defTextDropDown = mutableStateOf("")

/**
 * Entry point for the sheet: it fills the available space and passes the view model, the state and
 * the type string unchanged to AccountingManagement, which does all the choosing.
 */
@Composable
fun BottomSheetProfile(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    typeBottomSheet: String
) {
    val configuration = LocalConfiguration.current
    val halfScreenHeight = configuration.screenHeightDp.dp / 2
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        AccountingManagement(
            viewModel,
            uiState,
            typeBottomSheet
        )
    }
}

/**
 * The match is exact and case-sensitive, so "Account" or an empty string both fall to the
 * notification panel.
 */
@Composable
private fun AccountingManagement(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    typeBottomSheet: String,
) {
    // typeBottomSheet chooses the content: the account (0), the settings (1), and otherwise the
    // notification list (2).
    Body(
        when (typeBottomSheet) {
            "account" -> 0
            "settings" -> 1
            else -> 2
        },
        viewModel,
        uiState
    )
}

/**
 * Every panel receives the same index, view model and state; any index other than 0 or 1, such as
 * 5 or -1, shows notifications.
 */
@Composable
private fun Body(
    index: Int,
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
) {
    when (index) {
        0 -> AccountManagement(index, viewModel, uiState)
        1 -> SettingsManagement(index, viewModel, uiState)
        else -> NotificationManagement(
            index,
            viewModel,
            uiState
        )
    }
}

/**
 * Three branches are tested in order against uiState: the password form when changeScreen is true
 * and changeScreenType is exactly "password", the code-entry form for any other type while
 * changeScreen is true, and otherwise the five profile rows. The three password states are
 * remembered here, above the LazyColumn, so they survive their items scrolling out of view; they
 * reset when this composable leaves composition.
 */
@Composable
fun AccountManagement(
    index: Int,
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // When the observed keyboard state is Keyboard.Opened the list gets a fixed 220.dp bottom
    // padding so the lower fields can scroll above the keyboard; it drops back to 0 when closed.
    val isKeyboardOpen by keyboardAsState()
    // Each field writes into its own state through PasswordField, and passwordSubmitItem reads all
    // three, so the same instances must go to both.
    val defCurrentPassword = remember { mutableStateOf("") }
    val defNewPassword = remember { mutableStateOf("") }
    val defConfirmNewPassword = remember { mutableStateOf("") }
    LazyColumn(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = if (isKeyboardOpen == Keyboard.Opened) 220.dp else 0.dp)
    ) {
        // The password test comes first, so a "password" type never shows the code form; with
        // changeScreen false the type is ignored entirely.
        if (uiState.changeScreen && uiState.changeScreenType == "password") {
            item {
                passwordCurrentItem(defCurrentPassword)
            }
            item {
                passwordNewItem(defNewPassword)
            }
            item {
                passwordConfirmItem(defConfirmNewPassword)
            }
            item {
                passwordSubmitItem(
                    viewModel,
                    keyboardController,
                    context,
                    defCurrentPassword,
                    defNewPassword,
                    defConfirmNewPassword
                )
            }
        } else if (uiState.changeScreen) {
            item {
                changeScreenItem(
                    viewModel,
                    keyboardController,
                    uiState,
                    context
                )
            }
        } else {
            item {
                profileItem1(viewModel, uiState)
            }
            item {
                profileItem2(viewModel, uiState)
            }
            item {
                profileItem3(viewModel, uiState)
            }
            item {
                profileItem4(viewModel, uiState)
            }
            item {
                profileItem5(viewModel, uiState)
            }
        }
    }
}

@Composable
fun SettingsManagement(
    index: Int,
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
) {
    val context = LocalContext.current
    // The def states are seeded once on first composition; remember has no key, so a profileResult
    // that arrives or changes later does not reseed them. The stored timezone key is turned into
    // its translated label; a null settings makes the key the text "null" through toString, and a
    // lookup that finds nothing leaves the state empty.
    val defTimeZone =
        remember { mutableStateOf(AppList.timezonesPersianTranslate[uiState.profileResult?.settings?.timezone.toString()] ?: "") }
    // Same pattern for the map layer: the stored key is looked up in the translation map built
    // from context and the label is kept, or an empty string when nothing matches.
    val defMap = remember { mutableStateOf(AppListMapLayer.mapLayerPersianTranslate(context)[uiState.profileResult?.settings?.map.toString()] ?: "") }
    // The unit states hold raw option keys, not labels, and start as null when profileResult,
    // settings or units is missing; the radio rows write keys back into them.
    val defCapacity = remember { mutableStateOf(uiState.profileResult?.settings?.units?.capacity) }
    val defDistance = remember { mutableStateOf(uiState.profileResult?.settings?.units?.distance) }
    val defTemperature =
        remember { mutableStateOf(uiState.profileResult?.settings?.units?.temperature) }
    // Kept as a Boolean, unlike the other units; settingsLbsItem converts the "on" and "off" keys
    // into it.
    val defLbs = remember { mutableStateOf(uiState.profileResult?.settings?.lbs) }
    // The save row is drawn over the list and aligned to the bottom of this box.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        LazyColumn(verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxSize()) {
            item {
                settingsTimeZoneItem(
                    uiState,
                    context,
                    viewModel,
                    defTimeZone,
                    defMap
                )
            }
            item {
                settingsCapacityItem(viewModel, uiState, defCapacity)
            }
            item {
                settingsDistanceItem(viewModel, uiState, defDistance)
            }
            item {
                settingsTemperatureItem(viewModel, uiState, defTemperature)
            }
            item {
                settingsLbsItem(viewModel, uiState, defLbs)
            }
        }
        // The offset moves the bottom-aligned row 20.dp further down, so part of the 55.dp button
        // can lie past the box's lower edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(0.dp, y = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Saving turns each label back into a key by scanning the translation map for the
            // first entry whose value equals the label; if two keys shared a label, the first in
            // the map's iteration order would win. When either label matches nothing, for example
            // the empty start left by an untranslated stored key, nothing is sent and an error
            // snackbar appears instead. Name and national id go as null here, while profileItem5
            // sends those two and nulls the settings.
            Button(
                onClick = {
                    val mapKey = AppListMapLayer.mapLayerPersianTranslate(context).filter { it.value == defMap.value }.keys.firstOrNull()
                    val timeZoneKey = AppList.timezonesPersianTranslate.filter { it.value == defTimeZone.value }.keys.firstOrNull()
                    if (mapKey != null && timeZoneKey != null) {
                        viewModel.updateProfile(
                            null,
                            null,
                            mapKey,
                            timeZoneKey,
                            defCapacity.value,
                            defDistance.value,
                            defTemperature.value,
                            defLbs.value
                        )
                    } else {
                        viewModel.showSnackBar("error",context.getString(R.string.validation_null_map_time))
                    }
                },
                modifier = Modifier
                    .height(55.dp)
                    .weight(1f),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 4.dp
                ),
                shape = RoundedCornerShape(0.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = appPrimaryLightColor
                )
            ) {
                Text(
                    text = stringResource(R.string.settings_save_label_management),
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White
                )
            }
        }
    }
}

/**
 * One switch row is added per entry of the translated notification type map, in that map's
 * iteration order; each row gets the entry's key for lookups and its value as the label. The
 * list's 45.dp bottom padding lets the last row scroll clear of the submit button overlaid at the
 * bottom of the box.
 */
@Composable
private fun NotificationManagement(
    index: Int,
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
) {
    val context = LocalContext.current
    Box(
        Modifier
            .fillMaxWidth()
            .navigationBarsPadding()) {
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .padding(12.dp, 12.dp, 12.dp, 45.dp)) {
            // The loop runs inside the LazyListScope builder and adds one item per type; the items
            // carry no keys, so Compose tells them apart by position.
            for (item in AppListCommunication.notificationsTypePersianTranslate(context)) {
                item {
                    notificationItem(
                        item.value,
                        uiState,
                        item.key,
                        viewModel
                    )
                }
            }
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    content = {
                        Text(
                            text = stringResource(R.string.user_settings_submit_data),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    },
                    onClick = {
                        viewModel.submitUpdateNotifications()
                    }
                )
            }
        }
    }
}

/**
 * A horizontal radio group for one setting. The index picks which stored setting seeds the
 * selection: 0 capacity, 1 distance, 2 temperature, 3 lbs mapped to "on" or "off", and any other
 * index an empty string. Option keys are compared with that seed, so a null unit seeds the text
 * "null" and normally no button starts selected. A tap updates the local selection and calls
 * callBack with the index and the chosen key.
 */
@Composable
private fun RadioButtonOption(
    radioOptions: Map<String, String>,
    index: Int,
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    callBack: (Int, String) -> Unit
) {
    // An empty option map renders nothing at all, not even an empty row.
    if (radioOptions.isNotEmpty()) {
        // Keyed only on index, so the seed is computed once per index and later uiState changes do
        // not move the selection; it stays local until this row leaves composition.
        val selectedValue = remember(index) {
            mutableStateOf(
                when (index) {
                    0 -> uiState.profileResult?.settings?.units?.capacity.toString()
                    1 -> uiState.profileResult?.settings?.units?.distance.toString()
                    2 -> uiState.profileResult?.settings?.units?.temperature.toString()
                    // A null lbs counts the same as false and seeds "off".
                    3 -> if (uiState.profileResult?.settings?.lbs == true) "on" else "off"
                    else -> ""
                }
            )
        }
        Log.i("SADKJHSADasdsad", selectedValue.value)
        Row(
            modifier = Modifier
                .selectableGroup()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Each option is a selectable row; the label comes before the button, and a 10.dp
            // spacer ends each row to separate it from the next.
            radioOptions.forEach { (key, text) ->
                Row(
                    Modifier
                        .selectable(
                            selected = selectedValue.value == key,
                            onClick = {
                                selectedValue.value = key
                                callBack(index, key)
                            },
                            role = Role.RadioButton
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = text,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // onClick is null because the enclosing selectable row takes the tap; the
                    // button only draws the state, and the whole row, label included, is the touch
                    // target.
                    RadioButton(
                        selected = selectedValue.value == key,
                        onClick = null,
                        modifier = Modifier.padding(start = 5.dp),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = appPrimaryLightColor,
                            unselectedColor = Color.Gray,
                            disabledSelectedColor = Color.LightGray,
                            disabledUnselectedColor = Color.LightGray
                        )
                    )
                    Spacer(Modifier.width(10.dp))
                }
            }
        }
    }
}

/**
 * Returns the keyboard height measured before each draw, starting at 0 until the first pre-draw
 * pass. The value comes from View geometry in pixels and is stored in remembered state, so each
 * change recomposes the caller.
 */
@Composable
fun keyboardHeightDp(observer: String): Float {
    val keyboard = LocalSoftwareKeyboardController.current
    val view = LocalView.current
    var keyboardHeight: Float by remember { mutableStateOf(0f) }

    // Keyed on the view: the listener is added once per view and removed on dispose or when the
    // view changes, so none outlives the composable.
    DisposableEffect(key1 = view) {
        // The keyboard height is the part of the root view below the visible display frame
        val listener = ViewTreeObserver.OnPreDrawListener {
            val outRect = android.graphics.Rect()
            view.rootView.getWindowVisibleDisplayFrame(outRect)

            val screenHeight = view.rootView.height
            // For a root view 2400 px tall whose visible frame ends at 1600 px, this gives 800 px.
            val keypadHeight = screenHeight - outRect.bottom
            keyboardHeight = keypadHeight.toFloat()
            // Returning true lets the pending draw go ahead; the listener only measures.
            true
        }
        view.viewTreeObserver.addOnPreDrawListener(listener)

        onDispose {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    return keyboardHeight
}

/**
 * Follows the keyboard inset through two remembered states and emits no UI of its own: the IME
 * bottom inset minus the navigation bar inset is collected and passed to updateKeyboardInset.
 */
@Composable
fun signInView() {
    val isSheetOpen = remember { mutableStateOf(false) }
    val ime = WindowInsets.ime
    val navBarPadding = WindowInsets.navigationBars
    val sheetBottomDp = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // isSheetOpen and sheetBottomDp are keys and are also written by the collector, so a new inset
    // value restarts the effect; the new flow then emits the same value once, the writes change
    // nothing, and the effect settles.
    LaunchedEffect(
        density.density, isSheetOpen.value, ime, navBarPadding, sheetBottomDp.value
    ) {
        // snapshotFlow re-reads the insets whenever the snapshot state they depend on changes and
        // emits only when the computed Dp differs from the last one.
        snapshotFlow { imeInsetDp(ime, density, navBarPadding) }.collect { dp ->
            updateKeyboardInset(
                dp,
                density,
                sheetBottomDp,
                isSheetOpen
            )
        }
    }

}

/**
 * A tap on the box opens the photo picker limited to images, and a picked uri goes to a square
 * cropper. A successful crop is uploaded and decoded to a bitmap that replaces avatar_url in the
 * preview. The crop launcher is declared first because the picker's callback launches it.
 */
@Composable
private fun UploadProfileImage(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState
) {

    val imageUri = remember { mutableStateOf<Uri?>(null) }
    // The application context serves the content resolver, the upload call and the error strings;
    // it lives as long as the process rather than the activity.
    val context = LocalContext.current.applicationContext
    // The uri and bitmap use remember, not rememberSaveable, so after the activity is recreated
    // both reset and the preview falls back to avatar_url.
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }

    val imageCropLauncher = rememberLauncherForActivityResult(
        contract = CropImageContract()
    ) { result ->
        if (result.isSuccessful) {
            // uriContent can be null even on success; that case shows the image_process_error
            // message and uploads nothing.
            imageUri.value = result.uriContent
            if (imageUri.value != null) {
                imageUri.value = result.uriContent
                // The upload is requested with the cropped uri before the preview bitmap is
                // decoded.
                viewModel.uploadImage(context, imageUri.value)

                // ImageDecoder exists from API 28, so older devices decode through the MediaStore
                // call; the non-null assertion below rests on the null check just above.
                if (Build.VERSION.SDK_INT < 28) {
                    bitmap.value =
                        MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri.value)
                } else {
                    val source = ImageDecoder
                        .createSource(context.contentResolver, imageUri.value!!)
                    bitmap.value = ImageDecoder.decodeBitmap(source)
                }
            } else {
                viewModel.showSnackBar("error", context.getString(R.string.image_process_error))
            }
        } else {
            val exception = result.error
            // A failed crop shows the error's message; a null error or message becomes the text
            // "null" through toString.
            viewModel.showSnackBar("error", exception?.message.toString())
        }
    }

    // The picker returns null when the user backs out, which ends the callback with nothing
    // launched.
    val imagePickerLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia()
        ) {
            Log.i("SAHKDBJHSADSAKD", it.toString())
            if (it == null) return@rememberLauncherForActivityResult
            // Deletes the cache directory and all its contents before the new crop is started.
            context.cacheDir.deleteRecursively()
            // fixAspectRatio with 1 by 1 forces a square crop.
            val cropOptions = CropImageOptions(
                fixAspectRatio = true,
                aspectRatioX = 1,
                aspectRatioY = 1
            )
            val contractOptions = CropImageContractOptions(it, cropOptions)
            imageCropLauncher.launch(contractOptions)
        }


    // clickable comes before padding, so taps on the padded margin also open the picker.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .size(80.dp)
            .clickable {
                imagePickerLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
            .padding(start = 20.dp, end = 20.dp, top = 8.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(), contentAlignment = Alignment.TopCenter
        ) {
            // The local bitmap is shown only when both the uri and the bitmap are set; otherwise
            // the server avatar_url is passed, which is null until the profile has loaded.
            AppImageProfile(
                modifier = Modifier
                    .size(60.dp)
                    .clip(
                        CircleShape,
                    ),
                image = if (imageUri.value != null && bitmap.value != null) bitmap.value else uiState.profileResult?.avatar_url
            )
        }
        // The outer box is 80.dp tall with 8.dp top padding, leaving 72.dp. The 60.dp avatar sits
        // at the top and this 25.dp badge at the bottom, from 47.dp to 72.dp, so the two overlap
        // by 13.dp.
        Box(
            modifier = Modifier
                .background(
                    color = Color.LightGray,
                    shape = CircleShape
                )
                .size(25.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "AddAPhoto",
                modifier = Modifier.size(18.dp),
                tint = Color.White
            )
        }
    }
}

// The account section's rows: the avatar, the name and national id, the read-only mobile and
// email, and the buttons to change the password or save the edits.
@Composable
private fun profileItem1(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    UploadProfileImage(viewModel, uiState)
}

@Composable
private fun profileItem2(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    Box(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        // Each AccountInfo call here gets its own index: 0 name, 1 national id, 2 mobile, 3 email.
        AccountInfo(true, false, viewModel, uiState.name, 0, stringResource(R.string.name))
    }
}

@Composable
private fun profileItem3(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    Box(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        AccountInfo(true, false, viewModel, uiState.national_id, 1, stringResource(R.string.national))
    }
}

@Composable
private fun profileItem4(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        AccountInfo(true, true, viewModel, uiState.userPhoneNumber, 2, stringResource(R.string.phone_number), enabled = false)
        Spacer(Modifier.height(10.dp))
        AccountInfo(true, true, viewModel, uiState.userEmail, 3, stringResource(R.string.email), enabled = false)
    }
}

@Composable
private fun profileItem5(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 25.dp, top = 20.dp, end = 25.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The "password" argument matches the changeScreenType value that AccountManagement tests
        // to show the password form.
        Button(
            onClick = { viewModel.changeScreen("password", "") },
            modifier = Modifier.weight(1f),
            elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Gray)
        ) {
            Text(
                text = stringResource(R.string.change_password),
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        Spacer(Modifier.width(5.dp))
        // Sends only the name and national id read from their states, with the six settings
        // arguments null: the mirror of the settings panel's save. With weights 1 and 2, the 5.dp
        // spacer and 25.dp padding on each side, a 360.dp row gives this button (360 - 50 - 5) * 2
        // / 3, about 203.dp.
        Button(
            onClick = {
                viewModel.updateProfile(
                    uiState.name.value,
                    uiState.national_id.value,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },
            modifier = Modifier.weight(2f),
            elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = appPrimaryLightColor),
            content = ComposableSingletonsBottomSheetProfileKt.registerChangesLabel
        )
    }
}

// The password form: the current, new and repeated password, then cancel and submit.
@Composable
private fun passwordCurrentItem(defCurrentPassword: MutableState<String>) {
    PasswordField(stringResource(R.string.curent_password), defCurrentPassword)
}

@Composable
private fun passwordNewItem(defNewPassword: MutableState<String>) {
    PasswordField(stringResource(R.string.new_password), defNewPassword)
}

@Composable
private fun passwordConfirmItem(defConfirmNewPassword: MutableState<String>) {
    PasswordField(stringResource(R.string.repeat_password), defConfirmNewPassword)
}

/**
 * Shared by the three password rows. The typed text is held only in the caller's state, which the
 * trailing lambda updates on each edit; it is read when the form is submitted.
 */
@Composable
private fun PasswordField(label: String, value: MutableState<String>) {
    Box(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
        OutLineTextField_InAuthScreen(label, Icons.Filled.RemoveRedEye, "fa", true) {
            value.value = it
        }
    }
}

/**
 * PasswordItemContent builds a block from the view model, keyboard controller, context and the
 * three password states, and invoke() runs it at once inside this composable.
 */
@Composable
private fun passwordSubmitItem(
    viewModel: ProfileFragmentViewModel,
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    defCurrentPassword: MutableState<String>,
    defNewPassword: MutableState<String>,
    defConfirmNewPassword: MutableState<String>
) {
    PasswordItemContent(
        viewModel,
        keyboardController,
        context,
        defCurrentPassword,
        defNewPassword,
        defConfirmNewPassword
    ).invoke()
}

// The code sent for a changed mobile or email: the code boxes, then cancel and submit.
@Composable
private fun changeScreenItem(
    viewModel: ProfileFragmentViewModel,
    keyboardController: SoftwareKeyboardController?,
    uiState: ProfileUiState,
    context: Context
) {
    // The typed code is remembered inside the list item, so it resets whenever the item leaves
    // composition; AppPinView edits it and gets the VerifyCodeListener as its change handler.
    val code = remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(R.string.enter_sms_code), style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(10.dp))
        AppPinView(
            text = code,
            backgroundColor = Color.Black,
            textColor = Color.White,
            borderColor = Color.White,
            onTextChange = VerifyCodeListener(viewModel)
        )
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both button actions come from factory calls made on each recomposition. With weights
            // 1 and 2 and a 5.dp spacer, a 320.dp row gives cancel (320 - 5) / 3 = 105.dp and
            // submit 210.dp.
            Button(
                onClick = ClearUpdateAction(viewModel),
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Gray),
                content = ComposableSingletonsBottomSheetProfileKt.verifyCodeCancelLabel
            )
            Spacer(Modifier.width(5.dp))
            Button(
                onClick = VerifyCodeSubmitAction(keyboardController, uiState, viewModel, context),
                modifier = Modifier.weight(2f),
                colors = ButtonDefaults.buttonColors(backgroundColor = appPrimaryLightColor),
                content = ComposableSingletonsBottomSheetProfileKt.verifyCodeRegisterLabel
            )
        }
    }
}

// The settings section's rows. Each choice is kept in its def state until the save button.
@Composable
private fun settingsTimeZoneItem(
    uiState: ProfileUiState,
    context: Context,
    viewModel: ProfileFragmentViewModel,
    defTimeZone: MutableState<String>,
    defMap: MutableState<String>
) {
    // Both dropdowns display labels but report keys. onValueChange turns the key back into its
    // label, and the settings save turns the label into a key again. An unknown key stores an
    // empty label, which makes that save show the validation error.
    Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        Text(text = stringResource(R.string.timezone), color = Color.DarkGray, style = MaterialTheme.typography.titleSmall)
        AppDropDownMenuLocalList(
            text = defTimeZone,
            listMap = AppList.timezonesPersianTranslate,
            mainBackgroundColor = appNewUiGrayColor3,
            onValueChange = { key -> defTimeZone.value = AppList.timezonesPersianTranslate[key] ?: "" }
        )
        Spacer(Modifier.height(10.dp))
        Text(text = stringResource(R.string.map_layer), color = Color.DarkGray, style = MaterialTheme.typography.titleSmall)
        AppDropDownMenuLocalList(
            text = defMap,
            listMap = AppListMapLayer.mapLayerPersianTranslate(context),
            mainBackgroundColor = appNewUiGrayColor3,
            onValueChange = { key -> defMap.value = AppListMapLayer.mapLayerPersianTranslate(context)[key] ?: "" }
        )
    }
}

/**
 * Capacity options come from a translated map built from the current context, while distance,
 * temperature and lbs use fixed AppList maps. Each settings row passes its fixed index so
 * RadioButtonOption seeds from the matching setting.
 */
@Composable
private fun settingsCapacityItem(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState, defCapacity: MutableState<String?>) {
    SettingsRadioItem(stringResource(R.string.capacity)) {
        RadioButtonOption(AppList.capacityPersianTranslate(LocalContext.current), 0, viewModel, uiState) { _, key ->
            defCapacity.value = key
        }
    }
}

@Composable
private fun settingsDistanceItem(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState, defDistance: MutableState<String?>) {
    SettingsRadioItem(stringResource(R.string.distance)) {
        RadioButtonOption(AppList.distance, 1, viewModel, uiState) { _, key ->
            defDistance.value = key
        }
    }
}

@Composable
private fun settingsTemperatureItem(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState, defTemperature: MutableState<String?>) {
    SettingsRadioItem(stringResource(R.string.temperature)) {
        RadioButtonOption(AppList.temperature, 2, viewModel, uiState) { _, key ->
            defTemperature.value = key
        }
    }
}

/**
 * Any key other than "on" stores false, so only the boolean reaches the save, never the key
 * itself.
 */
@Composable
private fun settingsLbsItem(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState, defLbs: MutableState<Boolean?>) {
    SettingsRadioItem(stringResource(R.string.lbs)) {
        RadioButtonOption(AppList.turn, 3, viewModel, uiState) { _, key ->
            defLbs.value = key == "on"
        }
    }
}

/**
 * Every settings row shares this frame: a title, a 5.dp gap, then the given content.
 */
@Composable
private fun SettingsRadioItem(title: String, content: @Composable () -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        Text(text = title, color = Color.DarkGray, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(5.dp))
        content()
    }
}

// One alert type with its switch. A change is kept in the model until the submit button sends it.
@Composable
private fun notificationItem(
    label: String,
    uiState: ProfileUiState,
    key: String,
    viewModel: ProfileFragmentViewModel
) {
    // The state is rebuilt when the key or the notificationsModel instance changes, so a new model
    // from the view model resets every switch. The value is looked up by key on the model through
    // ReadInstanceProperty; a missing model or a null result counts as off.
    val checked = remember(key, uiState.notificationsModel) {
        mutableStateOf(
            uiState.notificationsModel?.let {
                ReadInstanceProperty().readInstanceProperty<Boolean?>(it, key)
            } ?: false
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        AppSwitch(
            checked = checked.value,
            onCheckedChange = {
                checked.value = it
                viewModel.tempUpdateNotifications(key, it)
            }
        )
    }
}

// The keyboard's height above the navigation bar, never below zero.
private fun imeInsetDp(ime: WindowInsets, density: Density, navBarPadding: WindowInsets): Dp =
    with(density) { (ime.getBottom(density) - navBarPadding.getBottom(density)).coerceAtLeast(0).toDp() }

// Keeps the sheet's bottom inset at the keyboard's height; the sheet counts as open while the
// keyboard shows.
private fun updateKeyboardInset(
    dp: Dp,
    density: Density,
    sheetBottomDp: MutableState<Dp>,
    isSheetOpen: MutableState<Boolean>
) {
    // Written on every emission, including 0.dp when the keyboard hides.
    sheetBottomDp.value = dp
    // The sheet counts as open for any positive inset; for example 279.dp sets it true and 0.dp
    // sets it false.
    isSheetOpen.value = dp > 0.dp
}
