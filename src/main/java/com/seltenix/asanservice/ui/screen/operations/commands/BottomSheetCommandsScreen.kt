/*
 * Renders the filter form inside the commands bottom sheet: a serial-number text field, a
 * command-type dropdown, a from/to date pair and a row with clear and search buttons. Typing into
 * the text field writes straight into the imeiSearch holder on CommandsUiState, and the dropdown
 * and date pickers take their displayed text from that same state object. The two buttons are the
 * only calls back into CommandsViewModel: clear calls clearFilterList, and search toggles the
 * sheet and then requests the filtered commands. The public entry point only forwards to the
 * private Body, so a caller must pass both the view model and its state.
 */
package com.seltenix.asanservice.ui.screen.operations.commands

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.ui.component.TimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * Public entry point for the sheet content; it adds no layout of its own, so any wrapper modifiers
 * or padding belong to the caller that hosts the sheet.
 */
@Composable
fun BottomSheetCommandsScreen(viewModel: CommandsViewModel, uiState: CommandsUiState) {
    Body(viewModel, uiState)
}

/**
 * Lays out the four filter sections top to bottom, each with 10dp horizontal and 5dp vertical
 * padding except the button area, which pads its inner row by 10dp on all sides.
 */
@Composable
private fun Body(model: CommandsViewModel, state: CommandsUiState) {
    // The context is needed only to build the translated command-type map for the dropdown below.
    val ctx = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        // imei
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
                // The background is painted with the rounded shape itself, and the clip after it
                // keeps the text field's content inside those corners; because padding comes after
                // height, the field keeps the full 56dp height but loses 10dp of width on each
                // side.
                Box(
                    modifier = Modifier
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = roundedCorner20Dp
                        )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The value-change lambda assigns each edit to state.imeiSearch.value, so the
                    // search button later reads whatever was last typed here without any extra
                    // copy step.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.imeiSearch,
                        enabled = true,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(R.string.serial_number),
                        placeHolderColor = Color.Gray,
                        singleLine = true
                    ) { state.imeiSearch.value = it }
                }
            }
        }

        // type commands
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

                // The option map is rebuilt from the context on every recomposition, and
                // toMutableMap hands the dropdown a fresh mutable copy rather than the map the
                // helper returned.
                AppDropDownMenuLocalList(
                    text = state.typeCommands,
                    listMap = AppListDevices.commandsTypePersianTranslate(ctx).toMutableMap(),
                    backgroundColor = Color(0xFFEEEEEE),
                    iconColor = Color.White,
                    textColor = Color.Gray,
                    placeholder = stringResource(R.string.order_type),
                    closeCallBack = {}
                ) {
                }
            }
        }

        // from and to date
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Both date boxes use weight 1f, so they split what is left after the 5dp spacer
            // evenly; for example, a 360dp row minus 20dp padding and 5dp spacer leaves 335dp,
            // which gives each picker 167.5dp.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    TimePickerComponent(
                        text = state.defaultFromDateText,
                        mainBackgroundColor = Color(0xFFEEEEEE),
                        borderColor = Color.Gray,
                        textColor = Color.Gray,
                        label = stringResource(R.string.from_date),
                        onValueChange = {}
                    )

                }
            }


            // The gap between the two date pickers; any change here changes the width each
            // weighted box receives.
            Spacer(modifier = Modifier.width(5.dp))

            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    TimePickerComponent(
                        text = state.defaultToDateText,
                        mainBackgroundColor = Color(0xFFEEEEEE),
                        borderColor = Color.Gray,
                        textColor = Color.Gray,
                        label = stringResource(R.string.to_date),
                        onValueChange = {}
                    )

                }
            }
        }

        // Keeps the action buttons 20dp below the date row regardless of the pickers' own heights.
        Spacer(modifier = Modifier.height(20.dp))

        // button filter
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {

            // The buttons are laid out under the composition-local value AppDirection returns for
            // "en" instead of the surrounding one, which fixes the left-to-right order of clear
            // and search in the row.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Clear uses the gray container color and takes its label from a prebuilt
                    // composable lambda; it only calls clearFilterList and leaves the sheet as it
                    // is.
                    AppButton(
                        modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiGrayColor
                        ), content = `ComposableSingletons$BottomSheetCommandsScreenKt`.clearFilterLabel,
                        onClick = { model.clearFilterList() })

                    Spacer(modifier = Modifier.width(5.dp))

                    // Search first toggles the sheet with an empty string and then calls
                    // getCustomFilteredCommands; the query reads its values from the state fields
                    // that the inputs above have already written.
                    AppButton(
                        modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ), content = `ComposableSingletons$BottomSheetCommandsScreenKt`.searchLabel,
                        onClick = {  model.toggleBottomSheet("")
                            model.getCustomFilteredCommands()})
                }
            }

        }
    }
}
