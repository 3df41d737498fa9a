/*
 * Draws one device as a tappable card and decides what a tap does from
 * CalenderController.expirationDateCheck on the device's expiration. When that check is false, the
 * tap stores the device in the shared uiState and asks the view model to toggle its options bottom
 * sheet. When it is true, the card is dimmed under a renewal notice, and the tap starts
 * DeviceOptionsActivity in Renew mode with the device sent as JSON. Cards whose check is false
 * also compose OpenDialogWidget, which keeps its own open flag and typed code and shows
 * openDialogBody while open. That body shows the code held in uiState.generatePassword and sends
 * an on or off command with the typed code through the view model's addCommandDevices.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.ripple
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.component.common.AppTextBox
import com.seltenix.asanservice.ui.component.custom.CustomArcShapeDialog
import com.seltenix.asanservice.ui.screen.base.devices.DeviceOptionsActivity
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.calender.CalenderController

/**
 * Each card keeps its own openDialog and turnOn flags through remember, both starting false, and
 * hands them to OpenDialogWidget. So the dialog's visibility and its on or off wording belong to
 * this one card, not to the whole list.
 */
@Composable
fun CardDevices(
    devices: DevicesData,
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState
) {
    val context = LocalContext.current
    val dataSuccess = devices
    val imei = dataSuccess.imei
    val name = dataSuccess.name
    val openDialog = remember { mutableStateOf(false) }
    val turnOn = remember { mutableStateOf(false) }
    // The expiration is turned into text before the check, and Kotlin's toString turns a null
    // expiration into the text "null", which is what expirationDateCheck then receives. A true
    // result drives the overlay, the renewal branch of the click and the skipped dialog below.
    val expirationDate = dataSuccess.expiration.toString()
    val check = CalenderController.expirationDateCheck(expirationDate)

    // The fixed 110 dp height comes before wrapContentHeight, so the card stays 110 dp tall.
    // Shadow and clip both use 20 dp rounded corners, so the ripple and the overlay stay inside
    // the curved edge.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(110.dp)
            .wrapContentHeight()
            .shadow(
                elevation = 4.dp,
                shape = roundedCorner20Dp,
                clip = true
            )
            .clip(shape = RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true)
            ) {
                // Active devices open the options sheet, expired ones go to renewal
                if (check.not()) {
                    // The device is written to the shared uiState before the sheet is toggled, so
                    // the state already names this card's device when the "options" sheet is
                    // requested.
                    uiState.devicesModel.value = devices
                    viewModel.toggleBottomSheet("options")
                } else {
                    // The activity learns what to do only from string extras: "options" carries
                    // the mode and "device" carries the whole DevicesData serialized by Gson. The
                    // receiving side must read the same keys and parse the same JSON shape.
                    val intent = Intent(context, DeviceOptionsActivity::class.java)
                    intent.putExtra("options", "Renew")
                    intent.putExtra("device", Gson().toJson(devices))
                    context.startActivity(intent)
                }
            },
        shape = RoundedCornerShape(20.dp),

        border = null,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {

        // The Box stacks the normal content and, for expired devices, an overlay drawn after it
        // and on top of it. The overlay only paints a background and has no click handler, so taps
        // still reach the card's clickable and take the renewal branch.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ref_car),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = appNewUiIconColor2
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ref_more),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = appNewUiIconColor2
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null name or imei shows as empty text instead of failing.
                    Text(
                        text = name ?: "",
                        color = Color.DarkGray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(0.dp))
                    Text(
                        text = imei ?: "",
                        color = Color.Gray,
                        fontSize = 12.sp
                    )

                }
            }

            // Dimmed overlay with a renew hint for expired devices
            if (check) {
                // The overlay fills the whole card with black at 70 percent opacity, so the device
                // details stay faintly visible under the notice and the renew pill.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f))
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 10.dp, vertical = 0.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.device_expire),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                color = Color.LightGray
                            ),
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(5.dp))
                        Box(
                            modifier = Modifier
                                .clip(shape = RoundedCornerShape(20.dp))
                                .background(appNewUiPrimaryColor)
                        ) {
                            Box(
                                modifier = Modifier.padding(
                                    horizontal = 10.dp,
                                    vertical = 5.dp
                                )
                            ) {
                                Text(
                                    text = stringResource(R.string.renew_subscription),
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        color = Color.White,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    // The dialog is composed only for devices whose check is false, the same case in which a click
    // does not go to renewal. It receives turnOn's current value and an empty close callback.
    if (!check) {
        OpenDialogWidget(
            openDialog,
            turnOn.value,
            dataSuccess,
            viewModel,
            uiState,
            { })
    }

}


/**
 * Holds the typed code for one card and shows the dialog only while openDialog is true. The dialog
 * closes when openDialog is set to false, which both of openDialogBody's buttons do.
 */
@Composable
private fun OpenDialogWidget(
    openDialog: MutableState<Boolean>,
    turnOn: Boolean,
    dataSuccess: DevicesData,
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState,
    closeClick: () -> Unit
) {
    val context = LocalContext.current
    // This state is remembered outside the if, so it survives the dialog closing. Text typed
    // during one opening is still there the next time the dialog opens for the same card.
    val confirmPassword = remember {
        mutableStateOf(
            ""
        )
    }

    // While openDialog is false, nothing is composed. The caller's closeClick is an empty lambda,
    // so onDismissRequest does nothing beyond it.
    if (openDialog.value) {

        // The dialog is composed under the composition local that
        // AppDirection.appDirectionLayoutProperty returns for "en".
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            CustomArcShapeDialog(
                title = "",
                des = "",
                colorBackgroundIcon = Color.Blue,
                icon = Icons.Rounded.Info,
                iconColor = Color.White,
                type = "info",
                content = {
                    openDialogBody(
                        uiState,
                        confirmPassword,
                        openDialog,
                        viewModel,
                        context,
                        dataSuccess,
                        turnOn
                    )
                },
                width = 350.dp,
                onDismissRequest = { closeClick() })

        }
    }
}


/**
 * The engine dialog's body on a device card: the on or off wording, the code made for this
 * opening, the code typed back, and cancel and register. Register sends the command through
 * addCommandDevices, which checks the typed code first; both buttons close the dialog.
 */
@Composable
private fun openDialogBody(
    uiState: DevicesFragmentUiState,
    confirmPassword: MutableState<String>,
    openDialog: MutableState<Boolean>,
    viewModel: DevicesFragmentViewModel,
    context: Context,
    dataSuccess: DevicesData,
    turnOn: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
    ) {
        // turnOn picks one of two fixed headings, the first when it is true and the second when it
        // is false.
        AppText(
            text = if (turnOn) "دستگاه خود را روشن کنید" else "دستگاه خود را خاموش کنید",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(5.dp))
        // Shows whatever code uiState.generatePassword holds at this moment. The user is expected
        // to type it into the box below, and addCommandDevices is where the typed text is checked
        // against it.
        AppText(
            text = uiState.generatePassword.value,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(10.dp))
        // The box masks its input and asks for a password keyboard. Every change is written
        // straight into confirmPassword, which is the value Register sends.
        AppTextBox(
            modifier = Modifier.fillMaxWidth(),
            keyText = "پسورد خود را وارد کنید",
            value = confirmPassword.value,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Password
            ),
            isPassword = true,
            onValueChange = {
                confirmPassword.value = it
            }
        )
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Cancel only hides the dialog, and confirmPassword keeps its text.
            AppButton(
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                content = ComposableSingletonsDevicesComponentKt.cancelLabel,
                onClick = {
                    openDialog.value = false
                }
            )
            Spacer(Modifier.width(5.dp))
            AppButton(
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                content = ComposableSingletonsDevicesComponentKt.registerLabel,
                onClick = {
                    viewModel.addCommandDevices(
                        context,
                        dataSuccess.deviceType?.name.toString(),
                        dataSuccess,
                        turnOn,
                        confirmPassword.value
                    )
                    openDialog.value = false
                }
            )
        }
    }
}
