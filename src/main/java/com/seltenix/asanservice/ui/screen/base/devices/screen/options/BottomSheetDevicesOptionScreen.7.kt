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
import androidx.compose.material3.MaterialTheme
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
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryHorizontalRadioButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.AppNewUiGrayColor
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.AppPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Edit form for one reminder on a device. Every field reads from and writes straight into the
 * mutable values on state, so the composable keeps no copy of its own. Save passes data and the
 * keyboard controller to onEditReminderSave, and Cancel hands off to onEditReminderCancel.
 */
@Composable
private fun EditReminder(model: DevicesOptionViewModel, state: DevicesOptionUiState, data: DevicesData) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardOpen by keyboardAsState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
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
                // The background is drawn with the same shape as the clip, so the field's content
                // cannot paint past the rounded corners.
                Box(
                    modifier = Modifier
                        .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(start = 10.dp, end = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Each keystroke replaces state.reminderName, which recomposes the field with
                    // the new text.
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

        Spacer(modifier = Modifier.height(8.dp))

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
                        .height(108.dp)
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // The field fills the whole 108dp box less its 10dp padding, so taps anywhere
                    // in the gray area reach it.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxSize(),
                        value = state.reminderDescription,
                        readOnly = false,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(AppPrimaryLightColor),
                        placeHolder = stringResource(R.string.description),
                        singleLine = true,
                        onValueChange = { state.reminderDescription.value = it }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            // The label order must match the check below: index 0 is the date range and index 1 is
            // the usage-kilometer reminder. Only the index is stored; the label argument is
            // ignored.
            AppPrimaryHorizontalRadioButton(
                radioItems = listOf(stringResource(R.string.date_range),stringResource(R.string.usage_kilometer)),
                selectedItemIndex = state.reminderTypeSelectable.value,
                onChosenItemChanged = { index, label ->
                    state.reminderTypeSelectable.value = index
                }
            )

        }
        Spacer(modifier = Modifier.height(8.dp))

        // Index 1 is a distance-based reminder; any other selection uses a date.
        if (state.reminderTypeSelectable.value == 1){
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
                        // The distance is stored exactly as typed. KeyboardType.Number only
                        // chooses the on-screen keyboard and does not reject other characters, and
                        // nothing here checks for empty or non-numeric text.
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
            // This branch covers index 0 and any other value that is not 1, so an unset or
            // out-of-range selection falls back to the date picker.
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
                    Text(
                        text = stringResource(R.string.date),
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // The vertical padding comes before the clip and background, so the 2dp gap
                    // stays outside the gray rounded shape.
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
        Box(modifier = Modifier
            .fillMaxWidth(), contentAlignment = Alignment.BottomCenter){
            // The button row is laid out under the direction AppDirection returns for "en", not
            // the direction around this sheet, so Cancel stays at the start and Save at the end in
            // every locale.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")){
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 22.dp, end = 15.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons take weight 1f, so they split the row width equally after the
                    // 5dp spacer.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = AppNewUiGrayColor),
                        buttonContent = { Text(text = stringResource(R.string.cancel)) },
                        onClick = { onEditReminderCancel(model) }
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = AppNewUiPrimaryColor),
                        buttonContent = { Text(text = stringResource(R.string.save)) },
                        onClick = { onEditReminderSave(keyboardController,model,data) }
                    )
                }
            }
        }
    }
}
