package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.Keyboard
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Bottom-sheet content for sending a device over SMS: a phone number field above a Cancel and Send
 * row.
 */
@Composable
private fun SmsShareDevice(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState, data: DevicesData
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Reading this state recomposes the column whenever the keyboard opens or closes, so the
    // 220.dp bottom padding follows it.
    val isKeyboardOpen by keyboardAsState()

    // Leave room for the soft keyboard while it is open
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (isKeyboardOpen == Keyboard.Opened) 220.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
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
                // The shaped background draws the rounded grey box, and the clip keeps the text
                // field inside the same rounded corners.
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
                    // straight back into it. The number passed to onConfirm comes from the state,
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

        Box(
            modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter
        ) {
            // The button row takes the layout properties AppDirection gives for "en", not the
            // current app language, so Cancel and Send keep one order in every locale.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty(
                    lang = "en"
                )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 22.dp, end = 15.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {

                    // Both buttons have weight 1f, so they split the row width equally after the
                    // 5.dp spacer.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        onClick = { model.onCancel() },
                        colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                        content = { Text(text = stringResource(id = R.string.cancel)) }
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // The keyboard controller and the shown device data are passed to the view
                    // model, so the confirm logic runs there with both.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        onClick = { model.onConfirm(keyboardController, data) },
                        colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                        content = { Text(text = stringResource(id = R.string.send)) }
                    )
                }
            }
        }
    }
}
