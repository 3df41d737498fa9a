package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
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
import com.seltenix.asanservice.ui.component.common.AppPrimaryHorizontalRadioButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.AppMessageType
import com.seltenix.asanservice.ui.theme.AppTextStyle
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.appTextStyleNormal
import com.seltenix.asanservice.ui.theme.defaultFontWeight
import com.seltenix.asanservice.ui.theme.defaultTextSizeMedium
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * This is the reminder form for one device. It edits the name, the description, the reminder type,
 * and either a distance or a date. Every input writes straight into the fields of state. Cancel
 * goes through model, and save receives model, data and the keyboard controller.
 */
@Composable
private fun AddReminder(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    data: DevicesData
) {
    // Composition locals can only be read during composition, not inside the click lambdas. The
    // controller is therefore captured here and passed to the save handler.
    val localController = LocalSoftwareKeyboardController.current
    keyboardAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp),
    ) {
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
                // The background fills the rounded 20dp shape, and the clip keeps the text field's
                // drawing inside the same corners.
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
                    // The name stays on one line. Each keystroke replaces state.reminderName with
                    // the new text.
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
                // The multi-line description gets a fixed 108dp box with top alignment, so its
                // text starts at the top. Longer text stays within this height instead of growing
                // the sheet.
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
                    // fillMaxSize makes the field cover the whole 108dp box minus its 10dp
                    // padding, so taps anywhere in the gray area reach it.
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

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The order of these labels sets the stored index: 0 is the date range and 1 is the
            // kilometer usage. The branch below checks for 1, so reordering or inserting labels
            // changes which input appears.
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

        Spacer(modifier = Modifier.height(8.dp))

        // Index 1 asks for a distance in kilometers, any other choice for a date.
        if (state.reminderTypeSelectable.value == 1) {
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
                        // The number keyboard only changes the on-screen keys. The value is still
                        // stored as text in reminderDistance, so it may be empty or not a number
                        // when saved.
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
                        // The picker starts from the stored date, so switching back from the
                        // kilometer choice shows the last picked value. Neither branch clears the
                        // other field: the distance and the date both keep whatever was entered
                        // while hidden.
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

        // Bottom-centre alignment keeps the button row at the bottom of this box, below whichever
        // input branch is shown.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // This provides the layout properties tied to "en" for the button row only, so Cancel
            // stays before Save whatever direction the rest of the app uses.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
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
                        onClick = {
                            onCancelClick(model)
                        }
                    )

                    // Both buttons take weight 1f, so they split the width left after this 5dp
                    // gap. For example, a 360dp row minus 30dp of side padding minus 5dp leaves
                    // 162.5dp per button.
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
                        onClick = {
                            onSaveClick(
                                localController,
                                model,
                                data
                            )
                        }
                    )
                }
            }
        }
    }
}
