/*
 * Renders the contents of the device options bottom sheet by choosing one of six forms from the
 * string in uiState.typeOfBottomSheet: add, edit or SMS for a location share, add or edit for a
 * reminder, and a wallet charge. Each form binds its text fields, pickers and radio group directly
 * to mutable values on DevicesOptionUiState and writes every edit back as it happens, so no form
 * keeps a copy of its own. The buttons hand off to handler factories named after their form,
 * passing the view model and, depending on the button, the keyboard controller, the device data or
 * the context. None of the entered text is passed to those handlers as an argument. Every button
 * row sits under a fixed "en" direction provider and splits its width evenly between two weighted
 * buttons.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.theme.appFontFamily
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.component.common.AutoResizedText
import com.seltenix.asanservice.utils.keyboard.keyboardAsState
import androidx.compose.runtime.getValue
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.AppTypography
import com.seltenix.asanservice.utils.keyboard.Keyboard
import androidx.compose.foundation.layout.fillMaxSize
import com.seltenix.asanservice.ui.component.common.AppPrimaryHorizontalRadioButton
import com.seltenix.asanservice.ui.theme.AppMessageType
import com.seltenix.asanservice.ui.theme.AppTextStyle
import com.seltenix.asanservice.ui.theme.appTextStyleNormal
import com.seltenix.asanservice.ui.theme.defaultFontWeight
import com.seltenix.asanservice.ui.theme.defaultTextSizeMedium
import com.seltenix.asanservice.ui.theme.AppNewUiGrayColor
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.AppPrimaryLightColor

// Shows the options panel that matches the current bottom sheet type.
@Composable
fun BottomSheetDevicesOptionScreen(
    viewModel: DevicesOptionViewModel,
    uiState: DevicesOptionUiState,
    data: DevicesData?
) {
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp / 2

    // Each type string is tested by its own if, not by else-if. The six literals are distinct, so
    // at most one form composes for any value. A value that matches none of them leaves this Box
    // with no content.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The comparison reads typeOfBottomSheet.value during composition and is exact and
        // case-sensitive, so a value such as "Edit" or "edit " matches nothing.
        if (uiState.typeOfBottomSheet.value == "edit")
            EditShareDevice(viewModel, uiState, data)

        if (uiState.typeOfBottomSheet.value == "sms")
            SmsShareDevice(viewModel, uiState, data)

        if (uiState.typeOfBottomSheet.value == "add")
            AddShareDevices(viewModel, uiState, data)

        if (uiState.typeOfBottomSheet.value == "addReminder")
            AddReminder(viewModel, uiState, data)

        // "addReminder" and "editReminder" bind to the same reminder fields on uiState (name,
        // description, type, distance, date). Whatever one form left there shows up in the other,
        // because neither composable clears those fields.
        if (uiState.typeOfBottomSheet.value == "editReminder")
            EditReminder(viewModel, uiState, data)

        // The wallet form is the only one whose confirm handler also receives a Context, obtained
        // inside ChargeWallet from LocalContext.
        if (uiState.typeOfBottomSheet.value == "wallet")
            ChargeWallet(viewModel, uiState, data)
    }
}

// Charge wallet section: the amount field and its cancel and confirm buttons.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun ChargeWallet(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    data: DevicesData?,
) {
    // LocalSoftwareKeyboardController.current is nullable, and this value goes to both button
    // handlers exactly as it was read.
    val focus = LocalSoftwareKeyboardController.current
    // Only ChargeWalletRecharge receives the context. The back handler gets just the controller
    // and the model.
    val context = LocalContext.current

    // Lays out the amount field, then the button row, then a 20dp spacer. The fixed spacer keeps
    // the buttons clear of the sheet's bottom edge.
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 12.dp,
                    vertical = 2.dp
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                // Modifier order matters here. The background is painted with roundedCorner20Dp
                // over the full 56dp height and the full width before the padding step, so the
                // 10dp horizontal inset narrows only the text field and not the grey pill.
                Box(
                    modifier = Modifier
                        .background(Color(0xFFEEEEEE), roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The lambda stores each new text into amountOfCharge exactly as received,
                    // without trimming or parsing. KeyboardType.Number chooses which keyboard is
                    // offered. Any conversion to a number happens wherever amountOfCharge is read
                    // later.
                    AppPrimaryBasicTextField(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = state.amountOfCharge,
                        singleLine = true,
                        keyboardType = KeyboardType.Number,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        hint = stringResource(id = R.string.unit),
                        enabled = true,
                        onValueChange = { chargeUnit ->
                            state.amountOfCharge.value = chargeUnit
                        }
                    )
                }
            }
        }

        // The button row is always laid out left to right.
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            // Both buttons carry weight(1f), so they share equally what remains after the padding
            // and the 5dp spacer. In a 360dp-wide row: 360 - 15 - 15 - 5 = 325dp, which gives
            // 162.5dp per button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 22.dp,
                        bottom = 10.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Back button. ChargeWalletHideKeyboardToggle(focus, model) is called while
                // composing, not when the button is tapped. Its return value is what AppButton
                // receives as onAction, so the call repeats on every recomposition of this row.
                AppButton(
                    modifier = Modifier
                        .weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiGrayColor
                    ),
                    content = {
                        Text(
                            text = stringResource(id = R.string.back),
                            textAlign = TextAlign.Center,
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                        )
                    },
                    onAction = ChargeWalletHideKeyboardToggle(focus, model)
                )

                // The gap is laid out before weights are resolved, so it reduces the width both
                // buttons share rather than the width of one of them.
                Spacer(modifier = Modifier.width(5.dp))

                // Confirm button. The amount is not passed here. The field's text lives only in
                // state.amountOfCharge, which the model side has to read itself.
                AppButton(
                    modifier = Modifier
                        .weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiPrimaryColor
                    ),
                    content = {
                        Text(
                            text = stringResource(id = R.string.confirm),
                            textAlign = TextAlign.Center,
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                        )
                    },
                    onAction = ChargeWalletRecharge(focus, model, context)
                )
            }
        }

        // Adds fixed space under the buttons. The Row above already has 10dp of bottom padding, so
        // the buttons end 30dp above the bottom of this form.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Form for creating a location share. It has a name field, a date picker, a fixed description
 * label, and cancel and save buttons. The name and date are written into state.nameShareLocation
 * and state.dateShareLocation. AddShareDevicesSubmit receives the keyboard controller, the model
 * and data, but not those values.
 */
@Composable
private fun AddShareDevices(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    data: DevicesData?
) {

    // Nullable, as in the other forms. Only the save handler receives it. The cancel handler gets
    // just the model.
    val controller = LocalSoftwareKeyboardController.current
    keyboardAsState()


    // Children stack from the top in this order: name, date, description label, buttons. The
    // description is plain text and is not bound to any state.
    Column(
        modifier = Modifier.fillMaxWidth().padding(0.dp), // Padding for the column
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {


        // Name Field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp), // Padding for the box
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Uses the same grey pill as the wallet amount field. The rounded background
                // covers the full 56dp height and width, and the text field sits inside a 10dp
                // horizontal inset.
                Box(
                    modifier = Modifier
                        .background(Color(0xFFEEEEEE), roundedCorner20Dp) // Background color for the box
                        .clip(roundedCorner20Dp) // Rounded corners
                        .height(56.dp) // Height of the box
                        .padding(horizontal = 10.dp), // Padding for the box
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The first four arguments are positional, so they bind to
                    // AppPrimaryBasicTextField's parameters in declaration order: modifier, the
                    // state value, single-line true, and text keyboard. Only the named arguments
                    // after them are independent of that order.
                    AppPrimaryBasicTextField(
                        Modifier
                            .fillMaxWidth(),
                        state.nameShareLocation,
                        true,
                        KeyboardType.Text,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        hint = stringResource(R.string.share_location_name),
                        onValueChange ={
                            state.nameShareLocation.value = it
                        }
                    )
                }
            }
        }

        // The visible gap between the grey name pill and the grey date pill adds up to 20dp: the
        // name box's 5dp bottom padding, plus this 8dp spacer, plus the date box's 5dp top
        // padding, plus the picker box's own 2dp.
        Spacer(Modifier.height(8.dp))


        // Date Field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp), // Padding for the box
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Modifier order matters here. The 2dp padding comes first, so it stays outside
                // the rounded shape. The clip comes before the background, so the grey fill is cut
                // to the 20dp corners.
                Box(
                    modifier = Modifier
                        .padding(vertical = 2.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0xFFEEEEEE)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Reading .value here subscribes this composable to dateShareLocation, so a
                    // selected date is redrawn immediately after onValueChange stores it.
                    DateAndTimePickerComponent(
                        date = state.dateShareLocation.value,
                        placeHolderColor = Color.Gray,
                        backgroundColor = Color(0xFFEEEEEE),
                        textColor = Color.Black,
                        label = stringResource(R.string.date),
                        onValueChange = {
                            state.dateShareLocation.value =it
                        },
                    )
                }
            }
        }

        // Only 1dp is added here, because the description box below brings its own 5dp of top
        // padding.
        Spacer(Modifier.height(1.dp))

        // Description
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp), // Padding for the box
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A read-only hint shown in the labelMedium style. Nothing typed by the user
                // reaches it, and it is not part of what gets submitted.
                Text(
                    text = stringResource(R.string.description_share_location),
                    style = MaterialTheme.typography.labelMedium,
                    color = Color.Gray
                )
            }
        }


        // Save / Cancel Button
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The same "en" direction provider used for the wallet buttons, so cancel stays on the
            // left and save on the right whatever the app's layout direction.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                // Both onClick values come from factory calls made while composing:
                // AddShareDevicesToggleBottomSheet(model) for cancel and
                // AddShareDevicesSubmit(controller, model, data) for save. What they return is
                // stored as the button action.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 22.dp, end = 15.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Left Button
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                        onClick = AddShareDevicesToggleBottomSheet(model),
                        content = {
                            AutoResizedText(
                                text = stringResource(R.string.cancel),
                                modifier = Modifier,
                                maxLines = 2,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyLarge,
                                color = Color.White.copy(0.8f)
                            )
                        }
                    )

                    // Keeps 5dp between the two equally weighted buttons. Each button gets half of
                    // the remaining row width.
                    Spacer(modifier = Modifier.width(5.dp))

                    // Right Button
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                        onClick = AddShareDevicesSubmit(controller, model, data),
                        content = {
                            AutoResizedText(
                                text = stringResource(R.string.save),
                                modifier = Modifier,
                                maxLines = 2,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyLarge,
                                color = Color.White.copy(0.8f)
                            )
                        }
                    )
                }
            }
        }


    }
}

/**
 * Used only as the start and end padding of EditShareDevice's button row, converted with .dp into
 * 15dp. That equals the literal 15.dp used in the other button rows.
 */
private const val LAZY_COLUMN_PADDING_VALUE = 15

// Form for editing a shared device: location name, share date, and cancel / confirm buttons.
@Composable
private fun EditShareDevice(
    viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState, deviceModel: DevicesData?,
) {

    // Nullable. It is forwarded only to EditShareDeviceSubmit when OK is tapped.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Reading this delegated State value in the padding expression below makes the Column
    // recompose whenever the keyboard opens or closes.
    val keyboardState by keyboardAsState()


    // The check compares keyboardState.name with the string "Opened", so it depends on the
    // constant's name. The SMS form compares with Keyboard.Opened directly. While the keyboard is
    // open the form gains 220dp of bottom padding; when it is closed it gains 0dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // leave room for the on-screen keyboard while it is open
            .padding(bottom = if (keyboardState.name == "Opened") 220.dp else 0.dp)
        ,
    ) {

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                Box(
                    modifier = Modifier
                        .background(Color(0xFFEEEEEE), roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp)
                    ,
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The trailing lambda after the closing parenthesis is the field's change
                    // callback. The field displays uiState.nameEditShareLocation, the
                    // edit-specific value kept separate from the add form's nameShareLocation.
                    AppPrimaryBasicTextField(
                        modifier= Modifier.fillMaxWidth(),
                        value = uiState.nameEditShareLocation,
                        singleLine = true,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(), cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(id = R.string.share_location_name),
                        enabled = true,
                    ) {

                        // Stores each new text unchanged. Since the field reads the same value,
                        // the typed text appears on the next recomposition.
                        uiState.nameEditShareLocation.value = it

                    }

                }
            }
        }

        // Produces the same 20dp gap between the grey pills as in the add form: 5 + 8 + 5 + 2.
        Spacer(modifier = Modifier.height(8.dp))

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
               // Same padding, then clip, then background order as the add-share date box: the 2dp
               // padding stays outside, and the grey fill is clipped to 20dp corners.
               Box(
                   modifier = Modifier
                       .padding(vertical = 2.dp)
                       .clip(RoundedCornerShape(20.dp))
                       .background(Color(0xFFEEEEEE))
                   ,
                   contentAlignment = Alignment.TopStart
                   ){

                   // Shows uiState.dateEditShareLocation, which is separate from the add form's
                   // dateShareLocation. The trailing lambda receives each picked value.
                   DateAndTimePickerComponent(
                       date = uiState.dateEditShareLocation.value,
                       placeHolderColor = Color.Gray,
                       backgroundColor = Color(0xFFEEEEEE),
                       textColor = Color.Black,
                       label = stringResource(id = R.string.date),
                   ){
                       // Overwrites the stored date with the picker's value as given, with no
                       // validation here.
                       uiState.dateEditShareLocation.value = it
                   }
                }

            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {

            // Applies the same fixed "en" direction as the other rows, so cancel stays on the left
            // and OK on the right.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")){

            // The start and end padding come from LAZY_COLUMN_PADDING_VALUE, 15dp each. Top is
            // 22dp and bottom is 10dp, as in the other forms.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = LAZY_COLUMN_PADDING_VALUE.dp,
                        end = LAZY_COLUMN_PADDING_VALUE.dp,
                        top = 22.dp,
                        bottom = 10.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // Unlike the other forms, the click handler here is a trailing lambda.
                // EditShareDeviceToggleBottomSheet(viewModel) is called only on tap, and the
                // function it returns is invoked immediately, so nothing runs during composition.
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                    ,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiGrayColor
                    ),
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 0.dp, horizontal = 0.dp)
                            ,
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // The label uses the primary colour on the grey button with weight
                            // W500. Only the OK label below uses white.
                            AppText(
                                text = stringResource(R.string.cancel_button_title),
                                style = AppTypography.titleMedium.copy(
                                    color = appNewUiPrimaryColor,
                                    fontWeight = FontWeight.W500
                                )
                            )
                        }
                    }
                ) {
                   EditShareDeviceToggleBottomSheet(viewModel).invoke()
                }


                // Keeps 5dp between the two weighted buttons.
                Spacer(modifier = Modifier.width(5.dp))

                // OK button. Its trailing lambda builds EditShareDeviceSubmit with the controller,
                // the model and deviceModel at tap time and then invokes the result.
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                    ,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiPrimaryColor
                    ),
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 0.dp, horizontal = 0.dp)
                            ,
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // The label is white on the primary-coloured button, using
                            // AppTypography.titleMedium with weight W500.
                            AppText(
                                text = stringResource(R.string.ok_button_title),
                                style = AppTypography.titleMedium.copy(
                                    color = Color.White,
                                    fontWeight = FontWeight.W500
                                )
                            )
                        }
                    }
                ) {

                    // EditShareDeviceSubmit hides the keyboard before the edit-share request, so
                    // the keyboard-driven bottom padding collapses. The edited name was already
                    // written into uiState as the user typed.
                    EditShareDeviceSubmit(keyboardController, viewModel, deviceModel).invoke()

                }
            }
            }
        }
    }
}

/**
 * Form for sending the location share by SMS: one phone-number field, then cancel and send
 * buttons. The number is kept in state.mobileSmsShareLocation. The send handler receives the
 * keyboard controller, the model and data, and reads nothing from this composable.
 */
@Composable
private fun SmsShareDevice(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState, data: DevicesData?
) {
    // Nullable. It is forwarded only to SmsShareDeviceSubmit.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Reading this delegated value in the padding below makes the Column recompose when the
    // keyboard opens or closes. It is compared directly against Keyboard.Opened.
    val isKeyboardOpen by keyboardAsState()

    // Leave room for the soft keyboard while it is open
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (isKeyboardOpen == Keyboard.Opened) 220.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The single field box uses the same 12dp horizontal and 5dp vertical padding as the other
        // share forms.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The background is painted before the padding, so the grey 56dp pill spans the
                // full width and the field sits inside a 10dp inset.
                Box(
                    modifier = Modifier
                        .background(
                            color = Color(0xFFEEEEEE), shape = roundedCorner20Dp
                        )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp), contentAlignment = Alignment.CenterStart
                ) {
                    // The field reads from state.mobileSmsShareLocation and writes each edit
                    // straight back into it. The number SmsShareDeviceSubmit sends comes from the state,
                    // not from this composable.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.mobileSmsShareLocation,
                        keyboardType = KeyboardType.Phone,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        hint = stringResource(id = R.string.phone_number),
                        singleLine = true,
                        onValueChange = {
                            state.mobileSmsShareLocation.value = it
                        }
                    )
                }
            }
        }

        // The button area follows directly after the field with no spacer. The Row's 22dp top
        // padding supplies the gap.
        Box(
            modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter
        ) {
            // Uses the named lang argument, with the same "en" value as the other rows, so the
            // button order does not change with the app's direction.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty(
                    lang = "en"
                )
            ) {
                // Two equally weighted buttons around a 5dp spacer. In a 360dp row each gets (360
                // - 30 - 5) / 2 = 162.5dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 22.dp, end = 15.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {

                    // SmsShareDeviceToggleBottomSheet(model) is called while composing. What it
                    // returns becomes the cancel action.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        onClick = SmsShareDeviceToggleBottomSheet(model),
                        colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                        content = { Text(text = stringResource(id = R.string.cancel)) }
                    )
                    // Keeps 5dp between the two weighted buttons.
                    Spacer(modifier = Modifier.width(5.dp))
                    // SmsShareDeviceSubmit is likewise called while composing, with the
                    // controller, the model and data. The phone number reaches it only through
                    // state.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        onClick = SmsShareDeviceSubmit(keyboardController, model, data),
                        colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                        content = { Text(text = stringResource(id = R.string.send)) }
                    )
                }
            }
        }
    }
}

/**
 * Form for adding a reminder: a name, a multi-line description, a radio choice between a date
 * range and a kilometre distance, then either a distance field or a date picker depending on that
 * choice, and cancel and save buttons. All values live on state.
 */
@Composable
private fun AddReminder(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    data: DevicesData?
) {
    // Nullable. It is forwarded only to AddReminderSubmit. The cancel handler gets just the model.
    val localController = LocalSoftwareKeyboardController.current
    keyboardAsState()
    // Children stack from the top: name, description, type radio, then one of distance or date,
    // then the buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp),
    ) {
        // The reminder forms use 10dp of horizontal padding, while the share forms use 12dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                // A 56dp grey pill. The background is painted over the full height before the 10dp
                // horizontal inset is applied to the field.
                Box(
                    contentAlignment = Alignment.CenterStart,
                    modifier = Modifier
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = roundedCorner20Dp
                        )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp)
                ) {
                    // Writes each new text into state.reminderName unchanged. EditReminder binds
                    // the same field.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.reminderName,
                        singleLine = true,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(R.string.name),
                        onValueChange = { newText -> state.reminderName.value = newText }
                    )
                }
            }
        }

        // Puts 8dp between the name box and the description box, on top of each box's 5dp vertical
        // padding.
        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                // The box is 108dp tall with 10dp of padding on every side, so the description
                // field, sized with fillMaxSize, gets 108 - 10 - 10 = 88dp of height.
                // Alignment.TopCenter keeps its text at the top of that area.
                Box(
                    contentAlignment = Alignment.TopCenter,
                    modifier = Modifier
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = roundedCorner20Dp
                        )
                        .clip(roundedCorner20Dp)
                        .height(108.dp)
                        .padding(horizontal = 10.dp, vertical = 10.dp)
                ) {
                    // singleLine is false, so line breaks are kept in state.reminderDescription
                    // and the text wraps within the 88dp area.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxSize(),
                        value = state.reminderDescription,
                        singleLine = false,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(R.string.description),
                        onValueChange = { newText -> state.reminderDescription.value = newText }
                    )
                }
            }
        }

        // Puts 8dp between the description box and the radio row.
        Spacer(modifier = Modifier.height(8.dp))

        // The radio row starts at the left with 10dp of horizontal padding and centres the buttons
        // vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The list order fixes the indices: 0 is date_range and 1 is usage_kilometer. The if
            // below relies on that order. Only the index is stored; the label passed as the second
            // callback argument is ignored.
            AppPrimaryHorizontalRadioButton(
                radioItems = listOf(
                    stringResource(R.string.date_range),
                    stringResource(R.string.usage_kilometer)
                ),
                selectedItemIndex = state.reminderTypeSelectable.value,
                onChosenItemChanged = { position, _ ->
                    state.reminderTypeSelectable.value = position
                }
            )
        }

        // Puts 8dp between the radio row and whichever input follows.
        Spacer(modifier = Modifier.height(8.dp))

        // Index 1 asks for a distance in kilometers, any other choice for a date.
        if (state.reminderTypeSelectable.value == 1) {
            // Switching the radio only changes which input is composed. The hidden field's value
            // stays in state, so a distance typed earlier is still in reminderDistance after
            // switching to date, and the reverse is also true.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Box(
                        contentAlignment = Alignment.CenterStart,
                        modifier = Modifier
                            .background(
                                color = Color(0xFFEEEEEE),
                                shape = roundedCorner20Dp
                            )
                            .clip(roundedCorner20Dp)
                            .height(56.dp)
                            .padding(horizontal = 10.dp)
                    ) {
                        // KeyboardType.Number offers a numeric keyboard. The text is stored as
                        // typed into state.reminderDistance, with no parsing here.
                        AppPrimaryBasicTextField(
                            modifier = Modifier.fillMaxWidth(),
                            value = state.reminderDistance,
                            singleLine = false,
                            keyboardType = KeyboardType.Number,
                            textStyle = TextStyle(),
                            cursorBrush = SolidColor(appPrimaryLightColor),
                            placeholder = stringResource(R.string.distance_per_kilometer),
                            onValueChange = { newText -> state.reminderDistance.value = newText }
                        )
                    }
                }
            }
        } else {
            // Shown for index 0 and for any other value that is not 1.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center
                ) {
                    // The padding stays outside the grey area. The box is clipped to 20dp corners,
                    // filled with grey in roundedCorner20Dp, and clipped again to that shape.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .padding(vertical = 2.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(
                                color = Color(0xFFEEEEEE),
                                shape = roundedCorner20Dp
                            )
                            .clip(roundedCorner20Dp),
                    ) {
                        // No label is passed here, unlike the share forms' date pickers. Each
                        // picked value overwrites state.reminderDate.
                        DateAndTimePickerComponent(
                            date = state.reminderDate.value,
                            placeHolderColor = Color.Gray,
                            backgroundColor = Color(0xFFEEEEEE),
                            textColor = Color.Black,
                            onValueChange = {
                                state.reminderDate.value = it
                            },
                        )
                    }
                }
            }
        }

        // Applies the same bottom-centre button container as the other forms.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Applies the same fixed "en" direction, so cancel stays on the left and save on the
            // right.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                // Two weighted buttons share the width left after 15dp side padding and a 5dp
                // spacer.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 22.dp, end = 15.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {

                    /* Cancel Button */
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
                        content = {
                            AppText(
                                text = stringResource(id = R.string.cancel_text),
                                textStyle = appTextStyleNormal,
                                fontSize = defaultTextSizeMedium,
                                fontWeight = defaultFontWeight,
                                textAlign = TextAlign.Center
                            )
                        },
                        onClick = AddReminderToggleBottomSheet(model)
                    )

                    // The gap sits between AddReminderToggleBottomSheet(model) on cancel and
                    // AddReminderSubmit(localController, model, data) on save. Both are called
                    // while composing.
                    Spacer(modifier = Modifier.width(5.dp))

                    /* Save Button */
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(appNewUiPrimaryColor),
                        content = {
                            AppText(
                                text = stringResource(id = R.string.save),
                                textStyle = AppTextStyle(
                                    textMessageType = AppMessageType.INFO_LIGHT
                                ),
                                fontSize = defaultTextSizeMedium,
                                fontWeight = defaultFontWeight,
                                textAlign = TextAlign.Center
                            )
                        },
                        onClick = AddReminderSubmit(localController, model, data)
                    )
                }
            }
        }
    }
}

/**
 * Edit form for one reminder on a device. Every field reads from and writes straight into the
 * mutable values on state, so the composable keeps no copy of its own. Save passes data and the
 * keyboard controller to EditReminderSubmit, and Cancel hands off to EditReminderToggleBottomSheet.
 */
@Composable
private fun EditReminder(model: DevicesOptionViewModel, state: DevicesOptionUiState, data: DevicesData?) {
    // Nullable. It is forwarded only to EditReminderSubmit.
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardOpen by keyboardAsState()

    // Children stack from the top: name, description, type radio, then one of distance or date,
    // then the buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Uses 10dp of horizontal padding, as in AddReminder.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A 56dp grey pill. The background is painted before the 10dp start and end inset.
                Box(
                    modifier = Modifier
                        .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(start = 10.dp, end = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Bound to state.reminderName, the same value AddReminder edits. What the
                    // field shows first is whatever is stored there when this form composes.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.reminderName,
                        readOnly = false,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(AppPrimaryLightColor),
                        placeHolder = stringResource(R.string.name),
                        singleLine = true,
                        onValueChange = { state.reminderName.value = it }
                    )
                }
            }
        }

        // Puts 8dp between the name box and the description box.
        Spacer(modifier = Modifier.height(8.dp))

        // Holds the description, with the same 10dp horizontal and 5dp vertical padding as the
        // name box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The box is 108dp tall with 10dp of padding on each side, leaving 88dp for the
                // fillMaxSize description field.
                Box(
                    modifier = Modifier
                        .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(108.dp)
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Multi-line and bound to state.reminderDescription, the same value
                    // AddReminder uses.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxSize(),
                        value = state.reminderDescription,
                        readOnly = false,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(AppPrimaryLightColor),
                        placeHolder = stringResource(R.string.description),
                        singleLine = false,
                        onValueChange = { state.reminderDescription.value = it }
                    )
                }
            }
        }
        // Puts 8dp between the description box and the radio row.
        Spacer(modifier = Modifier.height(8.dp))

        // This radio row has 12dp of horizontal padding, compared with 10dp in AddReminder.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            // Index 0 is date_range and index 1 is usage_kilometer, in the same order the if below
            // depends on. The label argument is not used.
            AppPrimaryHorizontalRadioButton(
                radioItems = listOf(stringResource(R.string.date_range),stringResource(R.string.usage_kilometer)),
                selectedItemIndex = state.reminderTypeSelectable.value,
                onChosenItemChanged = { index, label ->
                    state.reminderTypeSelectable.value = index
                }
            )

        }
        // Puts 8dp between the radio row and the conditional input.
        Spacer(modifier = Modifier.height(8.dp))

        // Index 1 is a distance-based reminder; any other selection uses a date.
        if (state.reminderTypeSelectable.value == 1){
            // Composed only when reminderTypeSelectable is 1. The date stays in state while this
            // field is shown.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                            .clip(roundedCorner20Dp)
                            .height(56.dp)
                            .padding(start = 10.dp, end = 10.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Single-line here, with a numeric keyboard. Each edit is stored unparsed
                        // into state.reminderDistance.
                        AppPrimaryBasicTextField(
                            modifier = Modifier.fillMaxWidth(),
                            value = state.reminderDistance,
                            readOnly = false,
                            keyboardType = KeyboardType.Number,
                            textStyle = TextStyle(),
                            cursorBrush = SolidColor(AppPrimaryLightColor),
                            placeHolder = stringResource(R.string.distance_per_kilometer),
                            singleLine = true,
                            onValueChange = { state.reminderDistance.value = it }
                        )
                    }
                }
            }
        }else{
            // The date branch, used for index 0 and for any value other than 1. It adds a grey
            // "date" caption above the picker.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Placed inside the same Column as the picker box, so it sits directly above
                    // the grey area with no spacer.
                    Text(
                        text = stringResource(R.string.date),
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Pads 2dp vertically, clips to 20dp corners, fills with grey in
                    // roundedCorner20Dp, and clips again, the same order as in AddReminder.
                    Box(modifier = Modifier
                        .padding(vertical = 2.dp, horizontal = 0.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                        .clip(roundedCorner20Dp),
                        contentAlignment = Alignment.TopStart) {
                        // The current reminderDate is shown as the date, so an empty value shows
                        // no date until one is picked. A picked date overwrites it through
                        // onValueChange.
                        DateAndTimePickerComponent(
                            date = state.reminderDate.value,
                            placeHolderColor = Color.Gray,
                            backgroundColor = Color(0xFFEEEEEE),
                            textColor = Color.Black,
                            onValueChange = { state.reminderDate.value = it }
                        )
                    }
                }
            }
        }
        // Follows the conditional input directly. The Row's 22dp top padding supplies the gap.
        Box(modifier = Modifier
            .fillMaxWidth(), contentAlignment = Alignment.BottomCenter){
            // Applies the same fixed "en" direction, so cancel stays on the left and save on the
            // right.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")){
                // Two weighted buttons around a 5dp spacer. At 360dp wide each is 162.5dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 22.dp, end = 15.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // EditReminderToggleBottomSheet(model) is called while composing. What it
                    // returns becomes the cancel action.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = AppNewUiGrayColor),
                        buttonContent = { Text(text = stringResource(R.string.cancel)) },
                        onClick = EditReminderToggleBottomSheet(model)
                    )
                    // Keeps 5dp between the two weighted buttons.
                    Spacer(modifier = Modifier.width(5.dp))
                    // EditReminderSubmit is called while composing, with the controller, the model
                    // and data. The edited reminder values reach it only through state.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = AppNewUiPrimaryColor),
                        buttonContent = { Text(text = stringResource(R.string.save)) },
                        onClick = EditReminderSubmit(keyboardController, model, data)
                    )
                }
            }
        }
    }
}
