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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AutoResizedText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Form for sharing a device location: name and date inputs, a fixed description label, then Cancel
 * and Save buttons. Both inputs write straight into the mutable fields of state, so Save reads
 * whatever the user last entered.
 */
@Composable
private fun AddShareDevices(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    data: DevicesData
) {

    // Composition locals can only be read during composition, not inside an onClick lambda, so the
    // keyboard controller is captured here and handed to the Save handler.
    val controller = LocalSoftwareKeyboardController.current
    keyboardAsState()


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
                // The background is drawn with its own rounded shape, so the clip applied after it
                // only trims the text field content to the same corners.
                Box(
                    modifier = Modifier
                        .background(Color(0xFFEEEEEE), roundedCorner20Dp) // Background color for the box
                        .clip(roundedCorner20Dp) // Rounded corners
                        .height(56.dp) // Height of the box
                        .padding(horizontal = 10.dp), // Padding for the box
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The field shows state.nameShareLocation and writes every edit back to it.
                    // singleLine keeps the text inside the fixed 56dp box.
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
                // Here the clip comes before the background, so the grey fill is cut to the 20dp
                // rounded corners by the clip rather than by the background's shape.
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
                // This section is a read-only label. No input here is bound to state, so nothing
                // from it reaches the Save handler.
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
            // The button row takes its layout direction from the "en" setting instead of the app's
            // current one, so Cancel and Save keep the same sides whatever language is active.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                // Both buttons use weight(1f), so they split the width left after padding and the
                // spacer equally. For example, a 360dp row minus 15dp + 15dp padding and the 5dp
                // spacer leaves 325dp, or 162.5dp per button.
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
                        onClick = {
                            addShareDevicesClick1(model)
                        },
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

                    // This 5dp gap is counted in the width split, so changing it shrinks or grows
                    // both buttons equally.
                    Spacer(modifier = Modifier.width(5.dp))

                    // Right Button
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                        onClick = {
                            addShareDevicesClick2(
                                controller = controller,
                                model = model,
                                data = data
                            )
                        },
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
