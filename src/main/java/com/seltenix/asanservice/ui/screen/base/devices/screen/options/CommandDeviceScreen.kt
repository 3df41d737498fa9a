/*
 * Builds a device's command screen and the bottom sheet in which one command is filled in before
 * it is sent. CommandDeviceScreen lists the commands and, while showCommandBottomSheet is true,
 * adds CommandBottomSheet, which picks the GT303 or GT06 item renderer from the device type name.
 * Forms keep their typed text in remembered state and, through CommandMessage, copy the finished
 * command text and the button label into the shared DevicesOptionUiState after every composition.
 * GT06 texts are built by gt06, which joins the non-empty parameters and appends "#". Most GT303
 * forms leave the message empty and let the chosen sub-command key carry the meaning.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.constans.AppCommandConstants
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.generator.CommandsGenerator

/**
 * A device's commands: the GT303 ("coban") or GT06 ("concox", "gs10g") command list; a command
 * chosen opens its form in a sheet (BottomSheetCommandItemGt303 for GT303, BottomSheetCommandItemGt06 for
 * GT06), which fills the command state, and the sheet's button sends it (addCommandDevices,
 * POST devices/{id}/command).
 */
@Composable
fun CommandDeviceScreen(
    viewModel: DevicesOptionViewModel = viewModel(),
    deviceModel: DevicesData?,
    type: String
) {
    // The context is only handed to CommandDeviceLazyContent, which builds the list items.
    val context = LocalContext.current
    // The State object itself, not a copy of its value, is passed down, so each child reads the
    // latest uiState when it recomposes.
    val stateHolder = viewModel.uiState.collectAsState()
    // This runs on every composition of the screen, not only the first, always with the same
    // device and type.
    viewModel.initializeViewModel(deviceModel, type)
    // A null device or device type gives the string "null", which fails the "coban" test in
    // CommandBottomSheet, so such a device gets the GT06 forms.
    val deviceType = deviceModel?.deviceType?.name.toString()

    Scaffold(containerColor = Color.White) { paddingValues ->
        Box(contentAlignment = Alignment.TopStart) {
            // The items come from CommandDeviceLazyContent, built from the device type, so the
            // command list depends on which tracker family the name matches.
            LazyColumn(
                modifier = Modifier.padding(horizontal = 15.dp),
                content = CommandDeviceLazyContent(deviceType, context, viewModel, stateHolder)
            )
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                // The snackbar's look is chosen from the current uiState, not from the message
                // alone.
                CommandDeviceScreenSnackbarLambda(stateHolder).invoke(it)
            }
        }
    }

    // The sheet is composed outside the Scaffold and only while the flag is set. Clearing the flag
    // removes it from composition, which also drops every field value the forms had remembered.
    if (stateHolder.value.showCommandBottomSheet.value)
        CommandBottomSheet(viewModel, stateHolder, deviceModel, deviceType)
}

/**
 * The chosen command's form, with cancel (closes the sheet) and send.
 */
@Composable
private fun CommandBottomSheet(
    viewModel: DevicesOptionViewModel,
    stateHolder: State<DevicesOptionUiState>,
    deviceModel: DevicesData?,
    deviceType: String
) {
    // The value is read once for this composition, and every form below receives this same
    // snapshot object whose MutableState fields they write.
    val uiState = stateHolder.value
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping half
    // open.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Swiping the sheet away and pressing cancel run the same toggle action, so both close it the
    // same way.
    ModalBottomSheet(
        onDismissRequest = BottomSheetCommandToggle(viewModel),
        sheetState = sheetState,
        containerColor = Color.White,
        tonalElevation = 4.dp,
    ) {
        Box {
            Column {
                // The title is the command's display name (commandTypeValue), not the sub-command
                // the form shows.
                AppText(
                    text = uiState.commandTypeValue.value,
                    modifier = Modifier.padding(horizontal = 20.dp),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                LazyColumn {
                    item {
                        // Only a type name containing "coban" gets the GT303 mapping. Every other
                        // name, including "null", gets the GT06 one, where the same keys mean
                        // different forms.
                        if (deviceType.contains("coban"))
                            with(BottomSheetCommandItemGt303(uiState, viewModel)) { invoke() }
                        else
                            with(BottomSheetCommandItemGt06(uiState, viewModel)) { invoke() }
                    }
                }
                // The button row is laid out under the "en" direction property, so cancel and send
                // keep their order whatever direction surrounds the sheet.
                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp, end = 15.dp, top = 22.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                            content = { ComposableSingletonsBottomSheetDevicesOptionScreen.CancelLabel() },
                            onClick = BottomSheetCommandToggle(viewModel)
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        // With no device model the send button does nothing, because there is no
                        // device to address.
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                            content = { BottomSheetCommandButtonText(uiState).invoke() },
                            onClick = deviceModel?.let { BottomSheetCommandAddAction(it, viewModel, deviceType) } ?: {}
                        )
                    }
                }
            }
            // The modal sheet draws over the screen and hides the screen's own host, so the same
            // host state is shown again here inside the sheet.
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                CommandDeviceScreenSnackbarLambda(stateHolder).invoke(it)
            }
        }
    }
}

/* The command forms. Each fills the command state: the sub-command (commandSubTypeKey/Value), the
 * sending method, the time position and commandMessage, the GT303 command's parameter or the GT06
 * command's text; the chosen label goes on the send button. */

/** GT303 ("coban") devices take text commands, GT06 ones packets around a text command. */
private fun DevicesOptionUiState.isGt303() = deviceModel?.deviceType?.name.toString().contains("coban")

/** A GT06 text command: the word, its parameters after commas (empty ones left out), then "#". */
private fun gt06(word: String, vararg params: String) =
    word + CommandsGenerator.descriptionGeneratorGT06(params.filter { it.isNotEmpty() }) + "#"

@Composable
private fun SubTypeMenu(uiState: DevicesOptionUiState, subTypes: Map<String, String>) {
    // The menu shows commandSubTypeValue as its text. Dismissing it clears the key, so the form
    // falls back to its empty-message branch.
    AppDropDownMenuLocalList(
        text = uiState.commandSubTypeValue,
        listMap = subTypes,
        backgroundColor = Color(0xFFEEEEEE),
        dropDownBackgroundColor = Color.White,
        borderColor = Color.Gray,
        label = stringResource(R.string.specify_order),
        onDismiss = { uiState.commandSubTypeKey.value = "" },
        onItemSelected = { uiState.commandSubTypeKey.value = it }
    )
}

@Composable
private fun SendingMethodMenu(uiState: DevicesOptionUiState, methods: Map<String, String>) {
    // The label is remembered once, from the method set when the menu first appears. Later changes
    // to commandSendingMethod made elsewhere do not update it.
    val label = remember { mutableStateOf(methods[uiState.commandSendingMethod.value] ?: "") }
    Spacer(modifier = Modifier.padding(top = 10.dp))
    AppDropDownMenuLocalList(
        text = label,
        listMap = methods,
        backgroundColor = Color(0xFFEEEEEE),
        dropDownBackgroundColor = Color.White,
        borderColor = Color.Gray,
        label = stringResource(R.string.sending_method),
        onDismiss = { uiState.commandSendingMethod.value = "" },
        onItemSelected = { uiState.commandSendingMethod.value = it }
    )
}

@Composable
private fun CommandField(
    label: String,
    value: MutableState<String>,
    keyboardType: KeyboardType = KeyboardType.Number
) {
    // The field writes every keystroke straight into the caller's state, and the number keyboard
    // is the default unless a caller asks for phone or text.
    OutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        value = value.value,
        onValueChange = { value.value = it },
        label = { AppText(text = label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    )
}

/**
 * Writes the form's command text into commandMessage and the chosen command's label onto the
 * send button (empty, the button asks to specify the command).
 */
@Composable
private fun CommandMessage(uiState: DevicesOptionUiState, message: String, buttonText: String) {
    // SideEffect runs after each successful composition, so the values written here are those of
    // the composition just applied, and composition itself writes no shared state.
    SideEffect {
        uiState.commandMessage.value = message
        uiState.commandButtonText.value = buttonText
    }
}

/** A command of sub-commands without parameters: the sub-command's key picks the command. */
@Composable
private fun SubTypeForm(uiState: DevicesOptionUiState, subTypes: Map<String, String>, gt06Message: (String) -> String = { "" }) {
    SubTypeMenu(uiState, subTypes)
    val key = uiState.commandSubTypeKey.value
    // An empty key gives an empty message whatever gt06Message returns. The GT303 callers keep the
    // default lambda, so their message is always empty and only the sub-command key tells the
    // commands apart.
    CommandMessage(uiState, if (key.isEmpty()) "" else gt06Message(key), uiState.commandSubTypeValue.value)
}

/**
 * A GT06 alarm: its first sub-command turns it on with the fields' values and the sending method's
 * code ("WORD,ON,...,M#"), the second turns it off ("WORD,OFF#").
 */
@Composable
private fun Gt06AlarmForm(
    uiState: DevicesOptionUiState,
    subTypes: Map<String, String>,
    word: String,
    methods: Map<String, String>,
    fields: List<Pair<String, MutableState<String>>> = emptyList()
) {
    SubTypeMenu(uiState, subTypes)
    val key = uiState.commandSubTypeKey.value
    // Only the first entry of the sub-type map counts as "on", so the order of the map decides
    // which sub-command sends the parameters. An empty key never matches unless that first key is
    // itself empty.
    val on = key == subTypes.keys.first()
    if (on) {
        // The fields are shown only for "on", but their text lives in the caller's remembered
        // state, so it survives switching to "off" and back.
        fields.forEach { (label, value) -> CommandField(label, value) }
        SendingMethodMenu(uiState, methods)
    }
    val code = CommandsGenerator.platformCode(uiState.commandSendingMethod.value)
    val message = when {
        // Example: fields "10" and "60" with sending code M give "SPEED,ON" plus ",10,60,M" from
        // the generator plus "#". Any empty value, including an empty code, is dropped by gt06.
        on -> gt06("$word,ON", *fields.map { it.second.value }.toTypedArray(), code)
        // Any other chosen key is "off", and it takes no parameters.
        key.isNotEmpty() -> gt06("$word,OFF")
        else -> ""
    }
    CommandMessage(uiState, message, uiState.commandSubTypeValue.value)
}

/* GT303 */

/** GT303 "k1": one position, tracking by distance or by time (the parameter), or their end. */
@Composable
fun Tracing(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val context = LocalContext.current
    // Distance and time keep separate states, so switching between the two tracking modes keeps
    // each typed value.
    val distance = remember { mutableStateOf("") }
    val time = remember { mutableStateOf("") }
    SubTypeMenu(uiState, AppListDevices.commandTracing(context))
    // The message is the bare number typed, with no command word, and it is empty for any
    // sub-command that takes no parameter.
    val message = when (uiState.commandSubTypeKey.value) {
        AppCommandConstants.AUTO_TRACK_CONTINUOUSLY_BY_DISTANCE_KEY -> {
            CommandField(stringResource(R.string.distance), distance)
            distance.value
        }
        AppCommandConstants.AUTO_TRACK_CONTINUOUSLY_BY_TIME_KEY -> {
            CommandField(stringResource(R.string.time_interval), time)
            time.value
        }
        else -> ""
    }
    CommandMessage(uiState, message, uiState.commandSubTypeValue.value)
}

/** GT303 "k2": movement alarm on or off. */
@Composable
fun TransferWarningGt303(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    SubTypeForm(uiState, AppListDevices.commandSubTypeOfTransferWarningGt303(LocalContext.current))
}

/** GT303 "k3": less GPRS on or off. */
@Composable
fun LessGPRSSettings(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    SubTypeForm(uiState, AppListDevices.commandLessGPRS(LocalContext.current))
}

/** GT303 "k4": shock alarm on or off. */
@Composable
fun ShockWarning(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    SubTypeForm(uiState, AppListDevices.commandShockWarning(LocalContext.current))
}

/** GT303 "overspeedAlarmSettings": the speed is the parameter. */
@Composable
fun UnauthorizedSpeedWarningGt303(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val speed = remember { mutableStateOf("") }
    CommandField(stringResource(R.string.speed), speed)
    // The button shows the command name because this form has no sub-command menu.
    CommandMessage(uiState, speed.value, uiState.commandTypeValue.value)
}

/** GT303 "alarmsTurnOff": no parameter. */
@Composable
fun DisableAllWarning(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    AppText(text = uiState.commandTypeValue.value, color = Color.Gray)
    // The message is always empty, and the command type key alone identifies the command.
    CommandMessage(uiState, "", uiState.commandTypeValue.value)
}

/* GT303 and GT06 */

/** "arm": arm or disarm. */
@Composable
fun ArmAndDisarm(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    // The device family is read once, outside the lambda, which SubTypeForm calls only when a key
    // is chosen.
    val gt303 = uiState.isGt303()
    SubTypeForm(uiState, AppListDevices.commandSubTypeOfArmAndDisarm(LocalContext.current)) {
        // Example: ARM_KEY on a GT06 gives "DEFENSE,ON#", and any other key gives "DEFENSE,OFF#".
        // A GT303 always gets an empty message.
        if (gt303) "" else gt06(if (it == AppCommandConstants.ARM_KEY) "DEFENSE,ON" else "DEFENSE,OFF")
    }
}

/** "remote": cut off or restore fuel and power (GT06 "relay,1#" and "relay,0#"). */
@Composable
fun RemoteControl(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val gt303 = uiState.isGt303()
    SubTypeForm(uiState, AppListDevices.commandSubTypeOfRemoteControl(LocalContext.current)) {
        // Only the cut-off key sends "relay,1#", and every other key sends "relay,0#".
        if (gt303) "" else gt06(if (it == AppCommandConstants.REMOTE_CONTROL_CUT_OFF_FUEL_AND_POWER_KEY) "relay,1" else "relay,0")
    }
}

/** "timezone": the time position chosen (Asia/Tehran, +3:30). */
@Composable
fun TimePosition(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val positions = AppListDevices.commandTimePosition(LocalContext.current)
    // The label starts from the position already stored. The button text below reads this same
    // state that the menu is given as its text.
    val label = remember { mutableStateOf(positions[uiState.commandTimePosition.value] ?: "") }
    AppDropDownMenuLocalList(
        text = label,
        listMap = positions,
        backgroundColor = Color(0xFFEEEEEE),
        dropDownBackgroundColor = Color.White,
        borderColor = Color.Gray,
        label = stringResource(R.string.timezone),
        onDismiss = { uiState.commandTimePosition.value = "" },
        onItemSelected = { uiState.commandTimePosition.value = it }
    )
    val message = when {
        // Any position other than TIMEZONE_KEY, including none, yields an empty message.
        uiState.commandTimePosition.value != AppCommandConstants.TIMEZONE_KEY -> ""
        uiState.isGt303() -> "3.5"
        else -> gt06("GMT,E,3,30")
    }
    CommandMessage(uiState, message, label.value)
}

/* GT06 */

/** GT06 "k1": SOS numbers set ("SOS,A,n1,n2,n3#") or deleted by number or by place ("SOS,D,...#"). */
@Composable
fun EmergencyNumbers(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val numbers = remember { mutableStateOf("") }
    SubTypeMenu(uiState, AppListDevices.commandSubTypeOfEmergencyNumberGT06(LocalContext.current))
    val key = uiState.commandSubTypeKey.value
    // The field appears only after a sub-command is chosen, and its label asks for a position only
    // when deleting by position.
    if (key.isNotEmpty())
        CommandField(
            stringResource(if (key == AppCommandConstants.SOS_DELETE_BY_ID_KEY) R.string.sos_position else R.string.phone_number),
            numbers,
            KeyboardType.Phone
        )
    // Example: "0912, 0935" splits into "0912" and "0935", so setting gives "SOS,A,0912,0935#". An
    // empty field splits to one empty value, which gt06 drops, giving "SOS,A#".
    val values = numbers.value.split(",").map { it.trim() }.toTypedArray()
    val message = when (key) {
        AppCommandConstants.SOS_SETTINGS_KEY -> gt06("SOS,A", *values)
        // Both delete modes build the same "SOS,D" text. Only the field's label differs between
        // them.
        AppCommandConstants.SOS_DELETE_BY_NUMBER_KEY, AppCommandConstants.SOS_DELETE_BY_ID_KEY -> gt06("SOS,D", *values)
        else -> ""
    }
    CommandMessage(uiState, message, uiState.commandSubTypeValue.value)
}

/** GT06 "k2": the center number set ("CENTER,A,n#") or deleted ("CENTER,D#"). */
@Composable
fun CentralNumbers(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val number = remember { mutableStateOf("") }
    SubTypeMenu(uiState, AppListDevices.commandSubTypeOfCentralNumbersGT06(LocalContext.current))
    val message = when (uiState.commandSubTypeKey.value) {
        AppCommandConstants.CENTER_NUMBER_SETTINGS_KEY -> {
            CommandField(stringResource(R.string.phone_number), number, KeyboardType.Phone)
            // The number is trimmed, and an empty number is dropped, which gives "CENTER,A#".
            gt06("CENTER,A", number.value.trim())
        }
        AppCommandConstants.CENTER_NUMBER_DELETE_KEY -> gt06("CENTER,D")
        else -> ""
    }
    CommandMessage(uiState, message, uiState.commandSubTypeValue.value)
}

/** GT06 "overspeedAlarmSettings": "SPEED,ON,interval,speed,M#" or "SPEED,OFF#". */
@Composable
fun UnauthorizedSpeedWarningGt06(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val context = LocalContext.current
    val time = remember { mutableStateOf("") }
    val speed = remember { mutableStateOf("") }
    // The field order is the order of the parameters in the text, so the time interval comes
    // before the speed.
    Gt06AlarmForm(
        uiState,
        AppListDevices.commandSubTypeOfUnauthorizedSpeedWarningGT06(context),
        "SPEED",
        AppListDevices.sendingMethodUnauthorizedSpeedWarning(context),
        listOf(stringResource(R.string.time_interval) to time, stringResource(R.string.speed) to speed)
    )
}

/** GT06 "k4": vibration alarm ("SENALM"). */
@Composable
fun ShakingWarning(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val context = LocalContext.current
    // No fields are passed, so "on" carries only the sending code, as in "SENALM,ON,M#".
    Gt06AlarmForm(uiState, AppListDevices.commandSubTypeOfShakingWarning(context), "SENALM", AppListDevices.sendingMethods(context))
}

/** GT06 "k5": displacement alarm with its radius ("MOVING"). */
@Composable
fun TransferWarningGt06(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val context = LocalContext.current
    val radius = remember { mutableStateOf("") }
    // The only parameter is the radius, placed before the sending code.
    Gt06AlarmForm(
        uiState,
        AppListDevices.commandSubTypeOfTransferWarningGt06(context),
        "MOVING",
        AppListDevices.sendingMethods(context),
        listOf(stringResource(R.string.distance) to radius)
    )
}

/** GT06 "k6": power cut-off alarm ("POWERALM"). */
@Composable
fun PowerOutageWarning(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val context = LocalContext.current
    Gt06AlarmForm(uiState, AppListDevices.commandSubTypeOfPowerOutageWarning(context), "POWERALM", AppListDevices.sendingMethods(context))
}

/** GT06 "k7": low battery alarm ("BATALM"). */
@Composable
fun WeakBatteryWarning(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val context = LocalContext.current
    Gt06AlarmForm(uiState, AppListDevices.commandSubTypeOfWeakBatteryWarning(context), "BATALM", AppListDevices.sendingMethods(context))
}

/** GT06 "k10": SOS alarm ("SOSALM"). */
@Composable
fun EmergencyWarning(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val context = LocalContext.current
    Gt06AlarmForm(uiState, AppListDevices.commandSubTypeOfEmergencyWarning(context), "SOSALM", AppListDevices.sendingMethods(context))
}

/** GT06 "userDefinedCommand": the text typed is the command. */
@Composable
fun UserCommand(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    val text = remember { mutableStateOf("") }
    // The field is labelled with the command's name and uses the text keyboard, because the typed
    // text is sent unchanged as the command.
    CommandField(uiState.commandTypeValue.value, text, KeyboardType.Text)
    CommandMessage(uiState, text.value, uiState.commandTypeValue.value)
}

/** GT06 "remoteControlHornAndLights": sounds the horn and flashes the lights ("FIND#"). */
@Composable
fun HornAndLightControl(viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState) {
    AppText(text = uiState.commandTypeValue.value, color = Color.Gray)
    // The message is fixed, so the form needs no input and only shows the command name.
    CommandMessage(uiState, gt06("FIND"), uiState.commandTypeValue.value)
}
