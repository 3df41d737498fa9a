/*
 * Builds the configuration screen for one device: a header row with its SIM number and edit and
 * help icons, the configuration list from ManualConfigurationList, a bottom bar with two buttons,
 * and three dialogs. Each dialog is driven by a remembered Boolean flag that the icons, buttons
 * and dismiss actions set and clear, and is composed after the Scaffold only while that flag is
 * true. The type argument decides both button labels and whether the primary button opens the SIM
 * number dialog ("SettingManual") or the start confirmation. The typed SIM number lives in state
 * remembered per device id and is handed to MobileNumberDialogButtonRow together with the view
 * model and context.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import kotlin.jvm.internal.Ref

/**
 * A device's configuration: its SIM number (edited in a dialog, PUT devices/{id}), the
 * configuration groups sent to it, and, for "Setting", the start of a new configuration after a
 * confirm dialog (POST devices/{id}/configuration_groups). "SettingManual" enters the SIM number
 * instead of starting a configuration.
 */
@Composable
fun ConfigurationDeviceScreen(
    devicesViewModel: DevicesFragmentViewModel? = null,
    viewModel: DevicesOptionViewModel = viewModel(),
    deviceModel: DevicesData?,
    type: String
) {
    // The context is used only by the SIM number dialog's button row.
    val context = LocalContext.current
    val stateHolder = viewModel.uiState.collectAsState()
    // This snapshot is read once per composition, and both the header and the dialog's button row
    // receive it.
    val uiState = stateHolder.value
    // This runs on every composition of the screen, always with the same device and type.
    viewModel.initializeViewModel(deviceModel, type)

    val openInfoDialog = remember { mutableStateOf(false) }
    val openMobileNumberDialog = remember { mutableStateOf(false) }
    // The wrapper is new on each composition, but the state it holds is remembered, so
    // OpenHelpDialogAction and CloseHelpDialogAction work on the same flag across recompositions.
    val openHelpDialog = Ref.ObjectRef<MutableState<Boolean>>().apply {
        element = remember { mutableStateOf(false) }
    }
    val mobileNumber = Ref.ObjectRef<MutableState<String>>().apply {
        // The state is keyed on the device id, so it resets to the device's stored mobile number
        // when the id changes. A null mobile gives an empty field.
        element = remember(deviceModel?.id) { mutableStateOf(deviceModel?.mobile ?: "") }
    }

    Scaffold(containerColor = Color.White) { paddingValues ->
        Box(contentAlignment = Alignment.TopStart) {
            LazyColumn(modifier = Modifier.padding(horizontal = 15.dp)) {
                item {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            AppText(
                                text = stringResource(R.string.mobile_number),
                                style = MaterialTheme.typography.bodySmall,
                                color = Color.Gray
                            )
                            // The header shows deviceSimCart from uiState, not the text being
                            // edited in the dialog.
                            AppText(
                                text = uiState.deviceSimCart.value,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // Tapping the edit icon opens the SIM number dialog whatever the screen
                        // type is.
                        Icon(
                            imageVector = Icons.Outlined.Edit,
                            contentDescription = stringResource(R.string.mobile_number),
                            modifier = Modifier
                                .padding(5.dp)
                                .clickable { openMobileNumberDialog.value = true },
                            tint = appNewUiIconColor
                        )
                        Icon(
                            imageVector = Icons.Outlined.Info,
                            contentDescription = stringResource(R.string.configuration_sms),
                            modifier = Modifier
                                .padding(5.dp)
                                .clickable(onClick = OpenHelpDialogAction(openHelpDialog)),
                            tint = appNewUiIconColor
                        )
                    }
                }
                // The configuration rows are added straight into this LazyColumn's scope, between
                // the header item and the end spacer.
                ManualConfigurationList(deviceModel, viewModel).invoke(this)
                item(content = ConfigurationDeviceScreenLambdas.spacerBelow)
            }

            // The button bar is laid over the list in a full-size box aligned to the bottom, with
            // a white background so the rows behind it do not show through.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                            content = if (type == "SettingManual") ConfigurationDeviceScreenLambdas.cancelLabelSecond
                            else ConfigurationDeviceScreenLambdas.cancelLabel,
                            onClick = ToggleDevicesBottomSheetAction(devicesViewModel)
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                            content = if (type == "SettingManual") ConfigurationDeviceScreenLambdas.submitLabel
                            else ConfigurationDeviceScreenLambdas.configurationStartLabel,
                            onClick = {
                                if (type == "SettingManual") openMobileNumberDialog.value = true
                                else openInfoDialog.value = true
                            }
                        )
                    }
                }
            }

            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                SnackbarContent(stateHolder).invoke(it)
            }
        }
    }

    // The confirmation dialog appears over the screen only while its flag is set, and both
    // dismissal and its buttons can clear it.
    if (openInfoDialog.value) {
        Dialog(onDismissRequest = CloseInfoDialogAction(openInfoDialog)) {
            Column(
                modifier = Modifier
                    .background(Color.White, roundedCorner20Dp)
                    .padding(20.dp)
            ) {
                AppText(
                    text = stringResource(R.string.configuration_start),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(10.dp))
                AppText(text = stringResource(R.string.configuration_sms), color = Color.Gray)
                // A null device id is passed on as the string "null".
                InfoDialogButtonRow(openInfoDialog, viewModel, deviceModel?.id.toString()).invoke()
            }
        }
    }

    if (openMobileNumberDialog.value) {
        // Dismissing only closes the dialog. The typed number stays in mobileNumber, so reopening
        // the dialog shows it again.
        Dialog(onDismissRequest = { openMobileNumberDialog.value = false }) {
            Column(
                modifier = Modifier
                    .background(Color.White, roundedCorner20Dp)
                    .padding(20.dp)
            ) {
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = mobileNumber.element.value,
                    onValueChange = { mobileNumber.element.value = it },
                    label = { AppText(text = stringResource(R.string.mobile_number)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The row receives both a close lambda and the flag itself, so it can close the
                // dialog either way after acting on the number.
                MobileNumberDialogButtonRow(
                    { openMobileNumberDialog.value = false },
                    mobileNumber,
                    deviceModel,
                    uiState,
                    viewModel,
                    context,
                    openMobileNumberDialog
                ).invoke()
            }
        }
    }

    // The help dialog only repeats the configuration SMS text under an icon and has no buttons, so
    // it closes only by dismissal.
    if (openHelpDialog.element.value) {
        Dialog(onDismissRequest = CloseHelpDialogAction(openHelpDialog)) {
            Column(
                modifier = Modifier
                    .background(Color.White, roundedCorner20Dp)
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = appNewUiIconColor
                )
                Spacer(modifier = Modifier.height(10.dp))
                AppText(text = stringResource(R.string.configuration_sms))
            }
        }
    }
}
