/*
 * Draws the bodies of the devices screen's bottom sheets: an add-device picker, the add-device
 * form, the device filter, and the option list for one device. BottomSheetDevicesScreen chooses
 * the body from uiState.typeOfBottomSheet. The option list composes a second modal sheet,
 * OptionBottomSheetDevices, whose body is chosen by the key that
 * viewModel.toggleOptionDevicesBottomSheet stores in uiState.typeOfOptionBottomSheet. The option
 * list can also open a delete confirmation sheet and a turn-on or turn-off dialog guarded by a
 * six-digit code. Shared state lives in the mutable states of DevicesFragmentUiState, which the
 * composables read directly and write either directly or through viewModel calls. The composables
 * themselves keep only local flags, the typed code and an edited copy of the notification
 * settings.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppListCommunication
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.local.OptionDevices
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppCard
import com.seltenix.asanservice.ui.component.common.AppCardList
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppIcons
import com.seltenix.asanservice.ui.component.common.AppRoundedIconButton
import com.seltenix.asanservice.ui.component.common.AppSimpleCheckBox
import com.seltenix.asanservice.ui.component.common.AppSwitch
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.component.common.AppTextBox
import com.seltenix.asanservice.ui.component.TimePickerComponent
import com.seltenix.asanservice.ui.component.custom.CustomArcShapeDialog
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.CommandDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.ConfigurationDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.EditDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.FenceDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.GroupDeviceChangeScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.ReminderDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.RenewDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.SellAndTransferDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.ShareDeviceScreen
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiGreenColor1
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appNewUiRedColor1
import com.seltenix.asanservice.ui.theme.oval0Dp
import com.seltenix.asanservice.ui.theme.roundedCorner10Dp
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.ui.theme.roundedCorner50Dp
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.extension.gridItems
import com.seltenix.asanservice.utils.generator.GenerateNumber
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Root body of the devices bottom sheet. It reads uiState.typeOfBottomSheet.value inside the when,
 * so any write to that state recomposes this function and swaps the body in place. For example,
 * the Continue button of AddDevices writes "addDevicesDetails", and the form replaces the picker
 * without the sheet closing. The viewModel and uiState pass unchanged to every body.
 * optionViewModel and data are used only by the options body.
 */
@Composable
fun BottomSheetDevicesScreen(
    viewModel: DevicesFragmentViewModel,
    optionViewModel: DevicesOptionViewModel,
    uiState: DevicesFragmentUiState,
    data: DevicesData?
) {
    rememberCoroutineScope()
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp / 2

    // Because this is a Box, a body's list and the bottom button Box that the body emits after it
    // are stacked instead of laid out one after the other. The buttons therefore float over the
    // lower edge of the list.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // "filter", "options" and "addDevicesDetails" (the form after the picker) are matched by
        // name. Any other value, including "add", shows the add-device picker, so AddDevices is
        // the default body.
        when (uiState.typeOfBottomSheet.value) {
            "filter" -> {
                FilterDevices(viewModel, uiState)
            }

            "addDevicesDetails" -> {
                AddDevicesDetails(viewModel, uiState)
            }

            "options" -> {
                // Only the options body receives data. The filter and add bodies work from uiState
                // and the viewModel alone.
                OptionItem(data, viewModel, uiState, optionViewModel)

            }


            else -> {
                AddDevices(viewModel, uiState)
            }

        }
    }

}


/**
 * First step of adding a device: a four-column grid of transportation-type cards with a Cancel and
 * Continue bar over its bottom edge. The picked key is held in
 * uiState.devicesTransactionTypeForAddDeviceScreen. The card labels come from the map that
 * deviceTransportationType builds, looked up by the same key that deviceTransportationIcon
 * supplies. Continue does not call the viewModel. It only changes typeOfBottomSheet, so the choice
 * made here stays in uiState for the form that follows.
 */
@Composable
private fun AddDevices(
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState
) {
    // Can be null when no keyboard controller is available, so the Continue handler calls hide
    // through a safe call.
    val softkeyboardController = LocalSoftwareKeyboardController.current
    // Keyboard state is watched here so the list can change its bottom padding while the keyboard
    // is open. Its value is compared by name with "Opened".
    val keyboard = keyboardAsState()
    val context = LocalContext.current
    // The label map is built once while this body stays in composition, not on every
    // recomposition. It is keyed by the same keys as the icon list used for the grid.
    val transportationTypes = remember { AppListDevices.deviceTransportationType(context) }
    // With the keyboard open the list gets 220dp of extra bottom padding, so its last rows can
    // scroll above the button bar and keyboard. With the keyboard closed the padding is 0dp.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(vertical = 0.dp, horizontal = 10.dp)
            .run {
                // Leave room for the buttons above the open keyboard
                padding(bottom = if (keyboard.value.name == "Opened") 220.dp else 0.dp)
            }
    ) {
        // The heading is a single item ahead of the grid, so it scrolls away together with the
        // cards.
        item {
            AppText(
                text = "دستگاه خود را انتخاب کنید",
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                color = Color(0xFF32323E)
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        // Each card is a transportation type (the device's icon), kept in
        // devicesTransactionTypeForAddDeviceScreen. Cards are matched by key, not by position in
        // the grid of four columns.
        gridItems(
            data = AppListDevices.deviceTransportationIcon.toList(),
            nColumns = 4,
            language = "fa",
        ) { x ->
            AppCard(
                modifier = Modifier.size(92.dp),
                containerColor = if (uiState.devicesTransactionTypeForAddDeviceScreen.value == x.first) Color(
                    0xFFFAE460
                ) else Color(
                    0xFFEBEBFF
                ),
                elevation = 0.dp,
                onClick = TransactionTypeUpdater(uiState, x.first)
            ) {
                val strokeWidth = 2.dp
                // Every card gets the same 2dp yellow border, whatever its selection. A selected
                // card has a fill of the same yellow, so it reads as one solid block, while the
                // other cards show a yellow outline on a pale fill.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .run {
                            border(
                                BorderStroke(strokeWidth, Color(0xFFFAE460)),
                                shape = oval0Dp,
                            )
                        },
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 5.dp, horizontal = 5.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // x.first is the card's key. A key with no entry in the label map shows an
                        // empty text instead of failing.
                        AppText(text = transportationTypes[x.first] ?: "", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        // Two 5dp spacers in one item add a 10dp gap under the grid.
        item {
            Spacer(modifier = Modifier.height(5.dp))
            Spacer(modifier = Modifier.height(5.dp))
        }
        item(content = ComposableSingletonsBottomSheetDevicesScreenKt.addDevicesListEndSpacer)

    }
    // The button bar fills the parent Box and aligns to its bottom, so it sits over the list
    // rather than below it.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The row below is composed under the value that AppDirection gives for "en", not under
        // the surrounding direction. This keeps the two buttons in a fixed order whatever the
        // screen's own direction is.
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            // The white background hides list rows that scroll under the bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                // Both buttons carry weight 1f, so they split the padded width equally, minus the
                // 5dp spacer between them.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel passes the key "add" to toggleBottomSheet. The card picked here is
                    // not cleared in uiState by this handler.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiGrayColor
                        ),
                        content = {
                            AppText(
                                text = "لغو",
                                fontWeight = FontWeight.Bold,
                                color = Color.White,
                                style = MaterialTheme.typography.titleSmall
                            )
                        },
                        onClick = {
                            viewModel.toggleBottomSheet("add")
                        }
                    )
                    Spacer(Modifier.width(5.dp))
                    // The form replaces the picker in the open sheet, and the soft keyboard is
                    // hidden afterwards, so the form does not open with the keyboard covering it.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ),
                        content = {
                            AppText(
                                text = "ادامه",
                                fontWeight = FontWeight.Bold,
                                color = Color.White,
                                style = MaterialTheme.typography.titleSmall
                            )
                        },
                        onClick = {
                            uiState.typeOfBottomSheet.value = "addDevicesDetails"
                            softkeyboardController?.hide()
                        }
                    )
                }
            }
        }
    }
}


/**
 * This is the filter: the transportation type (a card grid), the device model, activation,
 * expiration, the date field and range, and the sub-users' devices. Tapping a card toggles its
 * selection, and Apply runs the filtered fetch before toggling the sheet.
 */
@Composable
private fun FilterDevices(
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState
) {
    // This context is used only to build the transportation labels.
    val context = LocalContext.current
    // Built once while the filter stays composed, and keyed like the icon list, as in the add
    // picker.
    val transportationTypes = remember { AppListDevices.deviceTransportationType(context) }
    Column(

    ) {
        // Unlike the add picker, this list fills only the width and has no padding that depends on
        // the keyboard.
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = 10.dp)
        ) {
            // Heading item for the category grid.
            item {
                AppText(
                    text = "دسته بندی",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    color = Color(0xFF32323E)
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
            // The filter grid reads and writes devicesTransactionTypeFilterScreen, which is
            // separate from the add picker's state. A choice made in one grid does not appear in
            // the other.
            gridItems(
                data = AppListDevices.deviceTransportationIcon.toList(),
                nColumns = 4,
                language = "fa",
            ) { x ->
                AppCard(
                    modifier = Modifier.size(92.dp),
                    containerColor = if (uiState.devicesTransactionTypeFilterScreen.value == x.first) Color(
                        0xFFFAE460
                    ) else Color(
                        0xFFEBEBFF
                    ),
                    elevation = 0.dp,
                    onClick = {
                        if (uiState.devicesTransactionTypeFilterScreen.value == x.first) {
                            // Tapping the already selected card clears the choice, so no icon
                            // filter is sent.
                            FilterDevicesSelectKey(uiState, "").invoke()
                        } else {
                            // Tapping a different card replaces the stored key, so the filter
                            // holds at most one transportation type. For example, with "a"
                            // selected, a tap on "b" stores "b", and a second tap on "b" stores
                            // "".
                            FilterDevicesSelectKey(uiState, x.first).invoke()
                        }

                    }
                ) {
                    val strokeWidth = 2.dp
                    // The same outline-plus-fill scheme as the add picker: every card is outlined
                    // in yellow and only the selected one is filled with it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .run {
                                border(
                                    BorderStroke(strokeWidth, Color(0xFFFAE460)),
                                    shape = oval0Dp,
                                )
                            },
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 5.dp, horizontal = 5.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            // The label falls back to an empty text when the key has no entry in
                            // the map.
                            AppText(text = transportationTypes[x.first] ?: "", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            item {
                Spacer(modifier = Modifier.height(5.dp))
            }
            // All the list fields sit in one lazy item, so they compose and scroll as one block
            // under the grid.
            item {
                FilterDevicesFields(uiState)
            }
            item(content = ComposableSingletonsBottomSheetDevicesScreenKt.filterDevicesListEndSpacer)

        }
    }
    // The Cancel and Apply bar overlays the bottom of the filter, drawn in the same way as in the
    // add picker.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel only toggles the sheet with the key "filter". No fetch is started,
                    // and the choices already made remain in uiState.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiGrayColor
                        ),
                        content = {
                            AppText(
                                text = "لغو",
                                fontWeight = FontWeight.Bold,
                                color = Color.White,
                                style = MaterialTheme.typography.titleSmall
                            )
                        },
                        onClick = {
                            viewModel.toggleBottomSheet("filter")
                        }
                    )
                    Spacer(Modifier.width(5.dp))
                    // The filtered fetch is started before the sheet is toggled. The choices stay in
                    // uiState afterwards, so they are shown the next time the filter sheet opens.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ),
                        content = {
                            AppText(
                                text = "اعمال",
                                fontWeight = FontWeight.Bold,
                                color = Color.White,
                                style = MaterialTheme.typography.titleSmall
                            )
                        },
                        onClick = {
                            viewModel.getCustomFilteredDevices()
                            viewModel.toggleBottomSheet("filter")
                        }
                    )
                }
            }
        }
    }
}


/**
 * The option list for one device. A header holds the location-share and delete buttons, and below
 * it sit rows that each call toggleOptionDevicesBottomSheet with a fixed key.
 * OptionBottomSheetDevices, composed at the end, matches that key to a child screen. The local
 * states control the delete confirmation sheet (openBottomSheetEnd) and the turn-on or turn-off
 * dialog (openDialog and tuenOn). expirationDateCheck, computed from data.expiration, colours the
 * renewal card, decides whether the renew button shows and gates the dialog.
 */
@Composable
private fun OptionItem(
    data: DevicesData?,
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState,
    optionViewModel: DevicesOptionViewModel
) {
    val context = LocalContext.current
    // The scope belongs to this composition and is handed to the location-share handler, so any
    // coroutine that handler launches is cancelled when the options body leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // These three flags survive recomposition but reset once the options body leaves composition,
    // for example when typeOfBottomSheet changes to another body.
    val openBottomSheetEnd = remember { mutableStateOf(false) }
    val openDialog = remember { mutableStateOf(false) }
    val tuenOn = remember { mutableStateOf(false) }
    // Recomputed on every recomposition, not remembered. One Boolean drives the manual-setting
    // switch position, the renewal card's colour, text and button, and whether OpenDialogWidget is
    // composed at all.
    val expirationDateCheck = CalenderController.expirationDateCheck(data?.expiration.toString())

    // The delete sheet and the dialog are placed in this Box after the list, so they are composed
    // on top of it.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 0.dp, horizontal = 15.dp),
        contentAlignment = Alignment.TopStart

    ) {
        // All the option rows are in one lazy item, so the list composes them together and scrolls
        // them as one block.
        LazyColumn(

        ) {
            item {
                // SpaceBetween spreads the heading and the two round buttons across the full
                // width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppText(
                        text = "گزینه ها",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        color = Color(0xFF32323E)
                    )
                    // The click handler is built by ShareLocationAction from the device data, the
                    // scope, the viewModel, the context and uiState.
                    AppRoundedIconButton(
                        roundedCornerShape = roundedCorner50Dp,
                        icon = Icons.Default.LocationOn,
                        containerColor = appNewUiPrimaryColor,
                        contentColor = Color.White,
                        onClick = ShareLocationAction(data, coroutineScope, viewModel, context, uiState)
                    )
                    // Delete only raises the flag that shows DeleteBottomSheet. Nothing is sent
                    // until the user confirms there.
                    AppRoundedIconButton(
                        roundedCornerShape = roundedCorner50Dp,
                        icon = Icons.Default.Delete,
                        containerColor = appNewUiRedColor1,
                        contentColor = Color.White,
                        onClick = {
                            openBottomSheetEnd.value = true
                        }
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                // clickable is applied to the card's modifier, so the whole card is the tap
                // target. The key "Command" opens CommandDeviceScreen.
                AppCardList(
                    modifier = Modifier.clickable {
                        viewModel.toggleOptionDevicesBottomSheet("Command")
                    },
                    containerColor = Color.LightGray,
                    mainContent = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.wrapContentSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                AppIcons.GetAppIcons(icon = Icons.Default.Code)
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            AppText(
                                text = "ارسال پیام",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(3.dp))
                AppCardList(
                    modifier = Modifier.clickable {
                        // The key "SettingManual" opens ConfigurationDeviceScreen without the
                        // fragment viewModel. The switch inside the same card has its own handler
                        // and does not go through this click.
                        viewModel.toggleOptionDevicesBottomSheet("SettingManual")
                    },
                    containerColor = Color.LightGray,
                    mainContent = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.wrapContentSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                AppIcons.GetAppIcons(icon = Icons.Default.Settings)
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            AppText(
                                text = "تنظیمات دستی",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            // The switch position comes only from !expirationDateCheck, never from
                            // tuenOn. A tap does not move it by itself: it flips tuenOn, makes a new
                            // six-digit code that the dialog shows and asks back, and sets
                            // openDialog, and the dialog then shows the on or off wording for the
                            // new tuenOn value.
                            AppSwitch(
                                checked = !expirationDateCheck,
                                onCheckedChange = {
                                    tuenOn.value = !tuenOn.value
                                    uiState.generatePassword.value =
                                        GenerateNumber.generateRandomNumberWithSixDigit().toString()
                                    openDialog.value = true
                                },
                                enabled = true
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(3.dp))
                // Unlike the other rows, this row's handler is built by SettingOptionAction from
                // data and the viewModel, not written as a fixed key.
                AppCardList(
                    modifier = Modifier.clickable(onClick = SettingOptionAction(data, viewModel)),
                    containerColor = Color.LightGray,
                    mainContent = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.wrapContentSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                AppIcons.GetAppIcons(icon = Icons.Default.Settings)
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            AppText(
                                text = stringResource(R.string.configuration_start),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(3.dp))
                AppCardList(
                    modifier = Modifier.clickable {
                        // The key "Notifications" opens NotificationManagementUi in the option
                        // sheet.
                        viewModel.toggleOptionDevicesBottomSheet("Notifications")
                    },
                    containerColor = Color.LightGray,
                    mainContent = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.wrapContentSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                AppIcons.GetAppIcons(icon = Icons.Default.Notifications)
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            AppText(
                                text = "مدیریت اعلان ها",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(3.dp))
                // The share card always appears. The two expiration cards are added only when an
                // expiration exists. With all three present, each takes one third of the row. With
                // only share present, share takes the full width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                ) {
                    AppCardList(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // The key "Share" opens ShareDeviceScreen.
                                viewModel.toggleOptionDevicesBottomSheet("Share")
                            },
                        containerColor = Color.LightGray,
                        roundedCornerShape = roundedCorner10Dp,
                        mainContent = {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                AppText(
                                    text = "اشتراک دستگاه",
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    )


                    // A null device, a null expiration and an empty expiration all hide both
                    // expiration cards.
                    if (!data?.expiration.isNullOrEmpty()) {
                        // With expirationDateCheck true the card is red, shows the not-renewed
                        // text and offers the renew button. With it false the card is green and
                        // shows the renewed text.
                        val containerColor = when {
                            expirationDateCheck -> appNewUiRedColor1
                            else -> appNewUiGreenColor1
                        }
                        val text = when {
                            expirationDateCheck -> "تمدید نشده"
                            else -> "تمدید شده"
                        }
                        Spacer(Modifier.width(3.dp))
                        AppCardList(
                            modifier = Modifier.weight(1f),
                            containerColor = containerColor,
                            roundedCornerShape = roundedCorner10Dp,
                            mainContent = {
                                Box(
                                    modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Column(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.SpaceBetween,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        AppText(
                                            text = text,
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            style = MaterialTheme.typography.bodyMedium,
                                            maxLines = 2,
                                            textAlign = TextAlign.Center
                                        )

                                        // The renew button appears only in the red case. Its key
                                        // "Renew" opens RenewDeviceScreen.
                                        if (expirationDateCheck) {
                                            Spacer(Modifier.height(5.dp))
                                            AppButton(
                                                onClick = {
                                                    viewModel.toggleOptionDevicesBottomSheet("Renew")
                                                },
                                                content = {
                                                    AppText(
                                                        text = "تمدید کنید",
                                                        fontWeight = FontWeight.Bold,
                                                        color = Color.Black,
                                                        style = MaterialTheme.typography.bodySmall,
                                                    )
                                                })
                                        }

                                    }
                                }
                            }
                        )
                        Spacer(Modifier.width(3.dp))
                        // The third card is always green. Its text comes from
                        // OptionDevices.getTitleValue for the same expiration.
                        AppCardList(
                            modifier = Modifier.weight(1f),
                            containerColor = appNewUiGreenColor1,
                            roundedCornerShape = roundedCorner10Dp,
                            mainContent = {
                                Box(
                                    modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    AppText(
                                        text = OptionDevices.getTitleValue(data?.expiration),
                                        maxLines = 2,
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            }
                        )
                    }

                }
                Spacer(modifier = Modifier.height(3.dp))
                // The label and the key come from the same expiration value, through getTitleValue
                // and getTypeValue. This keeps what the row says and the sheet it opens paired.
                AppCardList(
                    modifier = Modifier.clickable {
                        viewModel.toggleOptionDevicesBottomSheet(OptionDevices.getTypeValue(data?.expiration))
                    },
                    containerColor = Color(0xFFFAE460),
                    mainContent = {
                        AppText(
                            modifier = Modifier.fillMaxWidth(),
                            text = OptionDevices.getTitleValue(data?.expiration),
                            color = Color.Gray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                )

                Spacer(modifier = Modifier.height(3.dp))
                AppCardList(
                    modifier = Modifier.clickable {
                        // The key "Fence" opens FenceDeviceScreen.
                        viewModel.toggleOptionDevicesBottomSheet("Fence")
                    },
                    containerColor = Color(0xFFFAE460),
                    mainContent = {
                        AppText(
                            text = "محدوده(حصارها)",
                            color = Color.Gray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                )

                Spacer(modifier = Modifier.height(3.dp))
                AppCardList(
                    modifier = Modifier.clickable {
                        // The key "Reminder" opens ReminderDeviceScreen.
                        viewModel.toggleOptionDevicesBottomSheet("Reminder")
                    },
                    containerColor = Color(0xFFFAE460),
                    mainContent = {
                        AppText(
                            text = "یادآور ها",
                            color = Color.Gray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                )

                Spacer(modifier = Modifier.height(3.dp))
                AppCardList(
                    modifier = Modifier.clickable {
                        // The key "ChangeGroup" opens GroupDeviceChangeScreen.
                        viewModel.toggleOptionDevicesBottomSheet("ChangeGroup")
                    },
                    containerColor = Color.LightGray,
                    mainContent = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.wrapContentSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                AppIcons.GetAppIcons(icon = Icons.Default.Refresh)
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            AppText(
                                text = "تغییر گروه",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(3.dp))
                AppCardList(
                    modifier = Modifier.clickable {
                        // The key "Edit" opens EditDeviceScreen.
                        viewModel.toggleOptionDevicesBottomSheet("Edit")
                    },
                    containerColor = Color.LightGray,
                    mainContent = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.wrapContentSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                AppIcons.GetAppIcons(icon = Icons.Default.Edit)
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            AppText(
                                text = "ویرایش دستگاه",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(3.dp))
            }
        }
        // The flag is checked here and again inside DeleteBottomSheet. The sheet closes through
        // the shared MutableState, not through a callback.
        if (openBottomSheetEnd.value) {
            DeleteBottomSheet(viewModel, uiState, openBottomSheetEnd)
        }
        // The dialog is composed only while expirationDateCheck is false. When the check is true,
        // a switch tap still sets openDialog, but nothing is drawn until the check turns false
        // while the flag is still set.
        if (!expirationDateCheck) {
            // tuenOn is read at this point, so the dialog's text and the engine command always
            // match the latest switch tap. The close lambda closes the dialog.
            OpenDialogWidget(openDialog, tuenOn.value, data, viewModel, uiState) { openDialog.value = false }
        }
    }
    // The option sheet is composed for as long as the options body is, outside the Box. It draws
    // nothing until uiState.showOptionBottomSheetDevices becomes true, and it then opens as a
    // separate modal over this list.
    OptionBottomSheetDevices(viewModel, uiState, data, optionViewModel)

}


/**
 * Confirmation sheet for deleting the device. It is shown while openBottomSheet is true, and every
 * way out (delete, cancel, swipe or tapping outside) sets that state back to false. The request
 * uses the id of uiState.devicesModel, not a value passed in. The caller owns the flag and reads
 * it to decide whether to compose this sheet at all.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteBottomSheet(
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState,
    openBottomSheet: MutableState<Boolean>
) {
    if (openBottomSheet.value) {

        // Skipping the partly expanded state opens the sheet fully in one step. The state is
        // created inside the guard, so each opening starts from a fresh state.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Dismissal by swipe or by tapping outside clears the caller's flag. Without that, the
        // flag would stay true and the sheet would stay composed.
        ModalBottomSheet(
            modifier = Modifier,
            onDismissRequest = { openBottomSheet.value = false },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp
        ) {
            val keyboard = keyboardAsState()
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp / 2
            Box(
                modifier = Modifier.wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // Only the top corners are rounded, 20dp each, so the card meets the bottom of the
                // sheet square.
                val roundedCornerShape = RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
                // The same shape is used for the background and for clip, so any child content is
                // cut to the rounded top as well.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, shape = roundedCornerShape)
                        .clip(roundedCornerShape),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Holds the title, the question and the button row, inset 20dp on each side.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 0.dp, horizontal = 20.dp)
                    ) {
                        AppText(
                            text = "حذف دستگاه",
                            color = Color.DarkGray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        AppText(
                            text = "آیا میخواهید این دستگاه را حذف کنید؟",
                            color = Color.Gray,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Spacer(modifier = Modifier.height(20.dp))

                        // Delete comes first and Cancel second. Both have weight 1f, so they take
                        // equal halves around the 8dp spacer.
                        Row(
                            Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            AppButton(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = appNewUiPrimaryColor
                                ),
                                shape = roundedCorner20Dp,
                                content = {
                                    AppText(
                                        text = "حذف کردن",
                                        fontWeight = FontWeight.Bold,
                                        color = Color.White,
                                        style = MaterialTheme.typography.titleSmall
                                    )
                                },
                                onClick = {
                                    // The id is sent as devicesModel's id through toString, so a
                                    // null model or id is sent as the text "null". The sheet
                                    // closes as soon as the request is started.
                                    viewModel.deleteDevices(
                                        uiState.devicesModel.value?.id.toString()
                                    )
                                    openBottomSheet.value = false
                                }
                            )
                            Spacer(Modifier.width(8.dp))
                            // Cancel only clears the flag. No request is made.
                            AppButton(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = appNewUiGrayColor
                                ),
                                shape = roundedCorner20Dp,
                                content = {
                                    AppText(
                                        text = "لغو",
                                        fontWeight = FontWeight.Bold,
                                        color = Color.White,
                                        style = MaterialTheme.typography.titleSmall
                                    )
                                },
                                onClick = {
                                    openBottomSheet.value = false
                                }
                            )

                        }
                        // Bottom margin under the buttons inside the sheet.
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }

            }
        }
    }
}


/**
 * Confirmation dialog for turning the device on or off. turnOn arrives as a plain Boolean read by
 * the caller, so the title and the button text follow the latest switch tap. The dialog is drawn
 * only while openDialog is true. It shows the code stored in uiState.generatePassword and a masked
 * field for typing it back. The send button clears openDialog itself, while closeClick is used
 * only for dismissal from outside the button.
 */
@Composable
private fun OpenDialogWidget(
    openDialog: MutableState<Boolean>,
    turnOn: Boolean,
    data: DevicesData?,
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState,
    closeClick: () -> Unit
) {
    val context = LocalContext.current
    // Remembered at function level, outside the openDialog check. Typed text therefore stays
    // between openings of the dialog for as long as this widget remains composed.
    val confirmPassword = remember { mutableStateOf("") }
    // The send button starts addCommandDevices and then closes the dialog straight away, whatever
    // the outcome. The device is read from uiState.devicesModel, not from the data parameter.
    if (openDialog.value) {
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            // The dialog's own title and description are empty. All visible wording comes from the
            // content lambda.
            CustomArcShapeDialog(
                title = "",
                des = "",
                colorBackgroundIcon = Color.Blue,
                icon = Icons.Rounded.Info,
                iconColor = Color.White,
                type = "info",
                content = {
                  Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
                    // turnOn true selects the turn-on wording, false the turn-off wording. The
                    // button label below follows the same choice.
                    AppText(
                        text = if (turnOn) "دستگاه خود را روشن کنید" else "دستگاه خود را خاموش کنید",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Spacer(Modifier.height(5.dp))
                    // The code made when the switch was tapped; it must be typed back below.
                    AppText(
                        text = uiState.generatePassword.value,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(Modifier.height(10.dp))
                    // KeyboardType.Password and isPassword both apply, so the typed code is masked
                    // and the keyboard is set up for password input.
                    AppTextBox(
                        modifier = Modifier.fillMaxWidth(),
                        keyText = "پسورد خود را وارد کنید",
                        value = confirmPassword.value,
                        onValueChange = {
                            confirmPassword.value = it
                        },
                        isError = null,
                        textError = null,
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Password
                        ),
                        isPassword = true,
                        hint = "پسورد خود را وارد کنید"
                    )
                    Spacer(Modifier.height(20.dp))
                    // The full-width primary button carries the turn-on or turn-off label. When
                    // the device model is null, its handler only closes the dialog.
                    AppButton(
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ),
                        shape = roundedCorner20Dp,
                        content = {
                            AppText(
                                text = if (turnOn) "روشن کنید" else "خاموش کنید",
                                fontWeight = FontWeight.Bold,
                                color = Color.White,
                                style = MaterialTheme.typography.titleSmall
                            )
                        },
                        onClick = {

                            uiState.devicesModel.value?.let { model ->
                                viewModel.addCommandDevices(
                                    context = context,
                                    deviceType = model.deviceType?.name.toString(),
                                    model = model,
                                    turnOn = turnOn,
                                    confirmPassword = confirmPassword.value
                                )
                            }
                            openDialog.value = false
                        }
                    )
                  }
                },
                width = 350.dp,
                onDismissRequest = { closeClick() }
            )
        }

    }
}


/**
 * Second-level modal that hosts one option screen at a time. It is visible while
 * uiState.showOptionBottomSheetDevices is true, and its body is chosen by
 * uiState.typeOfOptionBottomSheet. Dismissal calls toggleOptionDevicesBottomSheet(null). Each
 * child screen gets uiState.devicesModel.value as its device and the current key as its type. Most
 * child screens also get the fragment viewModel next to optionViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionBottomSheetDevices(
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState,
    data: DevicesData?,
    optionViewModel: DevicesOptionViewModel
) {
    // Created outside the visibility check, so one sheet state is reused across openings while
    // this function stays composed.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Keyed on the configuration object, so the height is recomputed when the configuration
    // changes, such as on rotation. Example: a screen height of 800dp gives 400dp plus 100dp, or
    // 500dp.
    val screenHeight = LocalConfiguration.current.run {
        remember(this) {
            this.screenHeightDp.dp.div(2).plus(100.dp)
        }
    }
    // The modal exists only while this flag is true, so toggling the flag is what opens and closes
    // it.
    if (uiState.showOptionBottomSheetDevices.value) {
        // Zero window insets stop the sheet from padding for system bars itself. The Box below
        // adds navigation-bar padding instead.
        ModalBottomSheet(
            modifier = Modifier,
            onDismissRequest = {
                viewModel.toggleOptionDevicesBottomSheet(null)
            },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            windowInsets = WindowInsets(0.dp)
        ) {
            // navigationBarsPadding comes before height, so the padding is added outside the fixed
            // height. Child screens always get exactly screenHeight of room above the navigation
            // bar, whatever their own content.
            Box(
                modifier = Modifier
                    .navigationBarsPadding()
                    .height(screenHeight)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {

                // Keys are matched as exact, case-sensitive strings. Every key passed to
                // toggleOptionDevicesBottomSheet, from the option list or from
                // OptionDevices.getTypeValue, needs a branch here, or it lands in the empty else
                // and the sheet opens with a blank body. The child screens get this key string as
                // their type argument, not the DevicesFragmentUiState object.
                when (uiState.typeOfOptionBottomSheet.value) {
                    "Command" -> {
                        // Command and SettingManual receive only optionViewModel. Every other
                        // screen also receives the fragment viewModel as devicesViewModel.
                        CommandDeviceScreen(
                            viewModel = optionViewModel,
                            deviceModel = uiState.devicesModel.value,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }

                    "SettingManual" -> {
                        ConfigurationDeviceScreen(
                            viewModel = optionViewModel,
                            deviceModel = uiState.devicesModel.value,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "Setting" -> {
                        // "Setting" opens the same ConfigurationDeviceScreen as "SettingManual",
                        // but passes the fragment viewModel too.
                        ConfigurationDeviceScreen(
                            viewModel = optionViewModel,
                            devicesViewModel = viewModel,
                            deviceModel = uiState.devicesModel.value,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "Reminder" -> {
                        ReminderDeviceScreen(
                            viewModel = optionViewModel,
                            devicesViewModel = viewModel,
                            deviceModel = uiState.devicesModel.value,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "ChangeGroup" -> {
                        GroupDeviceChangeScreen(
                            devicesViewModel = viewModel,
                            deviceModel = uiState.devicesModel.value,
                            viewModel = optionViewModel,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "Edit" -> {
                        EditDeviceScreen(
                            devicesViewModel = viewModel,
                            deviceModel = uiState.devicesModel.value,
                            viewModel = optionViewModel,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "Fence" -> {
                        FenceDeviceScreen(
                            devicesViewModel = viewModel,
                            deviceModel = uiState.devicesModel.value,
                            viewModel = optionViewModel,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "Renew" -> {
                        // Reached from the renew button of the expiration card, which passes
                        // "Renew".
                        RenewDeviceScreen(
                            devicesViewModel = viewModel,
                            viewModel = optionViewModel,
                            deviceModel = uiState.devicesModel.value,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "Share" -> {
                        ShareDeviceScreen(
                            viewModel = optionViewModel,
                            deviceModel = uiState.devicesModel.value,
                            type = uiState.typeOfOptionBottomSheet.value,
                            devicesViewModel = viewModel
                        )
                    }
                    "SellAndTransfer" -> {
                        SellAndTransferDeviceScreen(
                            devicesViewModel = viewModel,
                            viewModel = optionViewModel,
                            deviceModel = uiState.devicesModel.value,
                            type = uiState.typeOfOptionBottomSheet.value,
                        )
                    }
                    "Notifications" -> {
                        // The viewModel's handler is passed as a function reference.
                        // NotificationManagementUi is a BoxScope extension, so it relies on being
                        // called inside the Box above.
                        NotificationManagementUi(
                            data = uiState.devicesModel.value,
                            onUpdateNotificationSettings = viewModel::onUpdateNotificationSettings
                        )
                    }
                    else->{

                    }
                }

            }
        }
    }
}

/**
 * Editor for a device's notification switches. Each entry of data.notificationSettings becomes a
 * row, and each change is written into a remembered copy of that map. Save passes the device id
 * and that copy to onUpdateNotificationSettings. Save does not close the sheet. With null data or
 * a null id, the list is empty and save does nothing. Being a BoxScope extension lets the save row
 * align to the bottom of the sheet's Box.
 */
@Composable
private fun BoxScope.NotificationManagementUi(
    data: DevicesData?,
    onUpdateNotificationSettings: (Int, MutableMap<String, Boolean>) -> Unit
) {
    // Passed to every row so it can translate the setting keys into titles.
    val context = LocalContext.current
    // Editable copy of the device's settings, sent back on save
    val notificationSettings = remember {
        (data?.notificationSettings
            ?: mutableMapOf()).toMutableMap()
    }
    // The 45dp bottom padding keeps the last row clear of the save row, which overlays the bottom
    // of the Box.
    LazyColumn(
        Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 12.dp, bottom = 45.dp)
    ) {
        // Rows are built from the device's own map, not from the edited copy. Each switch
        // therefore starts at the stored value, and both maps share the same keys.
        data?.notificationSettings?.onEach { e ->
            item {
                // Each row gets the copy itself, so its switch writes straight into the map that
                // save sends.
                NotificationSettingItem(e.value, context, e.key, notificationSettings)
            }
        }
    }
    // align(BottomCenter) is available through BoxScope and pins the save button to the bottom of
    // the option sheet.
    Row(
        Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),

            content = {
                AppText(
                    text = "ذخیره تغییرات",
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    style = MaterialTheme.typography.titleSmall
                )
            },
            onClick = {
                data?.id?.let {
                    // The map passed here is the remembered copy. It holds every switch change
                    // made since the editor was composed, not only the last one.
                    onUpdateNotificationSettings.invoke(
                        it,
                        notificationSettings
                    )
                }
            }
        )
    }
}

/**
 * The filter's list fields under the card grid. The dropdowns keep the shown labels in uiState;
 * getCustomFilteredDevices maps each label back to its key. The dates are Persian dates, turned
 * into a day's first and last second when the filter is applied.
 */
@Composable
private fun FilterDevicesFields(uiState: DevicesFragmentUiState) {
    // Used to build the localised option lists for the activation, expiration and time-range
    // dropdowns.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        // The first argument is the uiState holder that keeps the shown label. The device-model
        // list needs no context, unlike the three lists after it.
        AppDropDownMenuLocalList(
            uiState.devicesTypeForFilterScreen,
            AppListDevices.devicesTypes,
            backgroundColor = Color(0xFFEEEEEE),
            borderColor = Color.Gray,
            label = "مدل دستگاه",
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Activation status, stored as its label in uiState.activationType.
        AppDropDownMenuLocalList(
            uiState.activationType,
            AppListDevices.activationType(context),
            backgroundColor = Color(0xFFEEEEEE),
            borderColor = Color.Gray,
            label = "وضعیت فعال سازی",
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Expiration status, stored as its label in uiState.expirationType.
        AppDropDownMenuLocalList(
            uiState.expirationType,
            AppListDevices.expirationType(context),
            backgroundColor = Color(0xFFEEEEEE),
            borderColor = Color.Gray,
            label = "وضعیت انقضا",
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Date-field choice, stored as its label in uiState.timeRangeType.
        AppDropDownMenuLocalList(
            uiState.timeRangeType,
            AppListDevices.timeRangeType(context),
            backgroundColor = Color(0xFFEEEEEE),
            borderColor = Color.Gray,
            label = stringResource(R.string.date_range),
        )
        Spacer(modifier = Modifier.height(5.dp))
        // The from and to pickers take equal halves of the row. They get
        // uiState.defaultFromDateText and uiState.defaultToDateText directly, and their
        // onValueChange callbacks do nothing here.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier.weight(1f)) {
                TimePickerComponent(
                    text = uiState.defaultFromDateText,
                    mainBackgroundColor = Color(0xFFEEEEEE),
                    textColor = Color.Gray,
                    borderColor = Color.Gray,
                    label = stringResource(R.string.from_date),
                    onValueChange = {}
                )
            }
            Spacer(modifier = Modifier.width(5.dp))
            Box(modifier = Modifier.weight(1f)) {
                TimePickerComponent(
                    text = uiState.defaultToDateText,
                    mainBackgroundColor = Color(0xFFEEEEEE),
                    textColor = Color.Gray,
                    borderColor = Color.Gray,
                    label = stringResource(R.string.to_date),
                    onValueChange = {}
                )
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        // Checked, the sub-users' devices are listed too.
        AppSimpleCheckBox(
            title = stringResource(R.string.list_devices_subuser),
            checkedState = uiState.checkedDevicesSubUserFilterScreen,
            onValueChange = FilterDevicesCheckedChange(uiState)
        )
    }
}


/**
 * The add-device form after the transportation picker: the owner (the own account or a
 * sub-user), the device model, whose details bring its service types and whether it needs a
 * serial, the name, the service type and its price, the SIM number, the plaque, the IMEI and the
 * serial. Register checks the form in verifyingAddDevice and sends it; a gift service goes to the
 * gift endpoint.
 */
@Composable
private fun AddDevicesDetails(
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState
) {
    // Watched so the form's bottom padding can grow while the keyboard is open.
    val keyboard = keyboardAsState()
    // Adds 220dp of bottom padding while the keyboard is open, so the lower fields can scroll
    // above both the keyboard and the button bar.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(vertical = 0.dp, horizontal = 10.dp)
            .run {
                // Leave room for the buttons above the open keyboard
                padding(bottom = if (keyboard.value.name == "Opened") 220.dp else 0.dp)
            }
    ) {
        // The whole form is one lazy item, so the serial field can appear or disappear inside it
        // without changing the item count.
        item {
            AppText(
                text = "مشخصات دستگاه",
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                color = Color(0xFF32323E)
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The own account comes first, labelled by its full name; sub-users by username. The
            // pick stores the account's id.
            AppDropDownMenuLocalList(
                uiState.subUserName,
                uiState.listSubUserResult.associate {
                    // associate maps each account's id string to its label: the username, else the
                    // full name, else an empty text. If two accounts share an id, the later one
                    // wins.
                    it.id.toString() to (it.username ?: it.fullname ?: "")
                },
                backgroundColor = Color(0xFFEEEEEE),
                borderColor = Color.Gray,
                label = "کاربر",
                onDismiss = { SubUserIdUpdater(uiState).invoke("") },
                onItemSelected = SubUserIdUpdater(uiState)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Picking a model asks for its details; clearing it drops them and the price.
            AppDropDownMenuLocalList(
                uiState.devicesTypeForAddDevicesScreen,
                AppListDevices.devicesTypes,
                backgroundColor = Color(0xFFEEEEEE),
                borderColor = Color.Gray,
                label = "مدل دستگاه",
                onDismiss = ResetAddDevicesAction(uiState, viewModel),
                onItemSelected = DevicesDetailsRequester(viewModel)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Writes go through the handler that DeviceNameUpdater builds for uiState.
            AppTextBox(
                modifier = Modifier.fillMaxWidth(),
                keyText = "نام دستگاه",
                value = uiState.deviceName.value,
                onValueChange = DeviceNameUpdater(uiState)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // The service types of the picked model, by id; the pick sets the price.
            AppDropDownMenuLocalList(
                uiState.devicesServiceName,
                uiState.listDetailDevicesServiceType,
                backgroundColor = Color(0xFFEEEEEE),
                borderColor = Color.Gray,
                label = "نوع اشتراک",
                onDismiss = ResetDevicePriceAction(uiState),
                onItemSelected = DevicePriceUpdater(uiState, viewModel)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Shows the price label followed by whatever uiState.devicePrice holds. It updates as
            // soon as a service pick changes that state.
            AppText(
                text = "قیمت: " + uiState.devicePrice.value,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(5.dp))
            // The phone keyboard only shapes input. No check on the number is made in this field.
            AppTextBox(
                modifier = Modifier.fillMaxWidth(),
                keyText = "شماره سیم کارت",
                value = uiState.devicesSimCartNumber.value,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone),
                onValueChange = SimCardNumberUpdater(uiState)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Free-text plaque field with the default keyboard.
            AppTextBox(
                modifier = Modifier.fillMaxWidth(),
                keyText = "پلاک",
                value = uiState.devicesPlaque.value,
                onValueChange = PlaqueUpdater(uiState)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // The number keyboard only shapes input. The IMEI is checked, if at all, when the form
            // is submitted.
            AppTextBox(
                modifier = Modifier.fillMaxWidth(),
                keyText = "IMEI",
                value = uiState.devicesImei.value,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                onValueChange = DevicesImeiUpdater(uiState)
            )
            // Only a model that needs a serial asks for one.
            if (uiState.devicesHaveSerial.value) {
                // This field is composed only while devicesHaveSerial is true. A value typed
                // earlier stays in devicesSerial after the field is hidden.
                Spacer(modifier = Modifier.height(5.dp))
                AppTextBox(
                    modifier = Modifier.fillMaxWidth(),
                    keyText = stringResource(R.string.serial_number),
                    value = uiState.devicesSerial.value,
                    onValueChange = DevicesSerialUpdater(uiState)
                )
            }
        }
        item(content = ComposableSingletonsBottomSheetDevicesScreenKt.addDevicesListEndSpacer)
    }
    // The Cancel and Register bar overlays the bottom of the form, drawn in the same way as in the
    // other bodies.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel toggles the sheet with the key "addDevicesDetails". The form fields
                    // in uiState are not cleared by this handler.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiGrayColor
                        ),
                        content = ComposableSingletonsBottomSheetDevicesScreenKt.addDevicesDetailsCancelLabel,
                        onClick = {
                            viewModel.toggleBottomSheet("addDevicesDetails")
                        }
                    )
                    Spacer(Modifier.width(5.dp))
                    // Register does not change typeOfBottomSheet here. What happens to the sheet
                    // after submission is left to verifyingAddDevice.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ),
                        content = ComposableSingletonsBottomSheetDevicesScreenKt.registerOrderLabel,
                        onClick = {
                            viewModel.verifyingAddDevice()
                        }
                    )
                }
            }
        }
    }
}


/**
 * One alert of the device: its name and a switch. A change is written into the edited copy,
 * which the save button sends.
 */
@Composable
private fun NotificationSettingItem(
    value: Boolean,
    context: Context,
    key: String,
    notificationSettings: MutableMap<String, Boolean>
) {
    // Remembered without a key, so the row keeps its own checked value from first composition,
    // even if the value passed in changes later.
    val checked = remember { mutableStateOf(value) }
    // The translation map is looked up once per key. A key missing from the map shows as the raw
    // key itself.
    val title = remember(key) {
        AppListCommunication.notificationsTypePersianTranslate(context)[key] ?: key
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppText(
            text = title,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
        // Both writes are needed: the local state moves the switch on screen, and the map write
        // puts the change into what save sends.
        AppSwitch(
            checked = checked.value,
            onCheckedChange = {
                checked.value = it
                notificationSettings[key] = it
            }
        )
    }
}
