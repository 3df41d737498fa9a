/*
 * Renders the filter bottom sheet for the report pages and writes each choice into ReportsUiState
 * directly or through ReportsViewModel. BottomSheetReportsScreen picks its content from
 * uiState.typeOfBottomSheet, and only the "filter" value produces anything, the Filter layout.
 * Filter always shows the device group menu, the start picker and the Cancel and Apply buttons. It
 * uses pageType to add the coordinate type menu on the routing details route and the speed
 * criterion field on the speeds route, and it shows the end picker on every route except the
 * speeds route. StartTimeSelected and EndTimeSelected write the from and to values into uiState,
 * which FilterSearchAction receives whole when Apply is pressed.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.ui.component.TimePickerComponent
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuDevicesGroup
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.reports.ReportsUiState
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * Chooses the sheet content from the string in uiState.typeOfBottomSheet. "filter" composes
 * Filter, while "options" and any other value leave the sheet empty.
 */
@Composable
 fun BottomSheetReportsScreen(
    viewModel: ReportsViewModel,
    uiState: ReportsUiState,
    pageType: String
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val contentHeight = screenHeight / 2
    if (uiState.typeOfBottomSheet.value == "filter") {
        Filter(viewModel, uiState, pageType)
    }else if(uiState.typeOfBottomSheet.value == "options"){

    }

}

/**
 * Builds the filter form as one Column of stacked rows, each padded 10dp horizontally. pageType is
 * compared with ScreenDestination routes to decide which optional rows appear. A route matching
 * neither the routing details nor the speeds route gets the device menu, both pickers and the
 * buttons.
 */
@Composable
private fun Filter(viewModel: ReportsViewModel, uiState: ReportsUiState, pageType: String) {
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The device menu sits in a 56dp-high box whose background and clip both use
                // roundedCorner20Dp, so the menu is drawn inside the rounded outline. The box has
                // no inner horizontal padding.
                Box(
                    modifier = Modifier
                        .background(Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 0.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The menu reports a choice as (item text, device id), and the lambda swaps
                    // them because the view model method takes the id first. closeCallBack is
                    // wired to clearDeviceSelected.
                    AppDropDownMenuDevicesGroup(
                        text = uiState.defaultDevicesText,
                        listGroupDevice = uiState.listGroupDevices,
                        containerColor = Color(0xFFEEEEEE),
                        textColor = Color.DarkGray,
                        iconColor = Color.Gray,
                        placeholder = stringResource(R.string.selecting_device),
                        closeCallBack = { viewModel.clearDeviceSelected() },
                        fillDeviceIdAndName = {
                            item: String, deviceId: String ->
                                viewModel.fillDeviceIdAndName(deviceId,item)
                            })
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))

        // The coordinate type menu and its trailing 10dp spacer are composed only for the routing
        // details route.
        if (pageType == ScreenDestination.RoutingDetailsScreen.route) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The menu displays uiState.type and gets a fresh mutable copy of
                    // AppList.coordinateTypes on every recomposition, so nothing it does to that
                    // map reaches the shared one. On selection the chosen key is looked up and the
                    // matching map value, not the key, is stored in uiState.type. If no key
                    // matches, firstOrNull() yields null and toString() stores the text "null".
                    AppDropDownMenuLocalList(
                        text = uiState.type,
                        items = AppList.coordinateTypes.toMutableMap(),
                        backgroundColor = Color(0xFFEEEEEE),
                        textColor = Color.DarkGray,
                        iconColor = Color.Gray,
                        showTrailingIcon = false,
                        placeholder = stringResource(R.string.type2),
                        closeCallBack = {},
                        onValueChange = { item: String ->
                            uiState.type.value = AppList.coordinateTypes.filterKeys { it == item }.values.firstOrNull().toString()
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Both boxes take weight 1f. With the end picker present, each box gets half of the
            // width left after the 5dp spacer. On the speeds route the start box is the only
            // weighted child, so it fills the whole row.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                StartTimeSelected(uiState, viewModel, pageType)
            }
            // On the speeds route only the start value is collected, so the spacer and the end
            // picker are both skipped.
            if (pageType != ScreenDestination.SpeedsScreen.route) {
                Spacer(modifier = Modifier.width(5.dp))
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    EndTimeSelected(uiState, viewModel)
                }
            }

        }
        // The speed criterion field appears only on the speeds route. It opens a numeric keyboard,
        // but every edit is stored as raw text in uiState.standardSpeed with no parsing here.
        if (pageType == ScreenDestination.SpeedsScreen.route) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Uses the same rounded 56dp box as the device menu, but with 10dp of
                    // horizontal inner padding where the device box has none.
                    Box(
                        modifier = Modifier
                            .background(Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                            .clip(roundedCorner20Dp)
                            .height(56.dp)
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        AppPrimaryBasicTextField(
                            modifier = Modifier.fillMaxWidth(),
                            value = uiState.standardSpeed,
                            enabled = true,
                            keyboardType = KeyboardType.Number,
                            textStyle = TextStyle(),
                            cursorBrush = SolidColor(appPrimaryLightColor),
                            hint = stringResource(R.string.speed_criterion),
                            singleLine = true,
                            onValueChange = {
                                uiState.standardSpeed.value = it
                            })
                    }
                }
            }
        }
        // This 20dp gap separates the last form row from the button row on every route.
        Spacer(modifier = Modifier.height(20.dp))

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The button row is wrapped in the composition local that
            // AppDirection.appDirectionLayoutProperty returns for "en". That setting applies only
            // inside this row and not to the form fields above.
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
                    // Cancel runs ClearFilterAction with the view model only. Both buttons use
                    // weight(1f), so each takes half the row.
                    AppButton(
                        text = { Text(text = stringResource(R.string.cancel)) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiGrayColor
                        ),
                        onClick = {
                            ClearFilterAction(viewModel)()
                        }
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // Apply gets the context captured at composition together with pageType, so
                    // FilterSearchAction can tell which report page the filter is for.
                    AppButton(
                        text = { Text(text = stringResource(R.string.make_it_happen)) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiPrimaryColor
                        ),
                        onClick = {
                            FilterSearchAction(uiState, viewModel, context, pageType)()
                        }
                    )
                }
            }
        }
    }
}
/**
 * Edits the start value in uiState.defaultFromDateText and chooses the picker by pageType. The
 * speeds route gets a time-only picker, and every other route gets a date-and-time picker. Both
 * pickers write the picked string back into the same state field.
 */
@Composable
private fun StartTimeSelected(uiState: ReportsUiState, viewModel: ReportsViewModel, pageType: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            if (pageType == ScreenDestination.SpeedsScreen.route) {
                // TimePickerComponent receives the state object itself, while the date picker
                // below gets only its current value and reports changes through onValueChange.
                TimePickerComponent(
                    text = uiState.defaultFromDateText,
                    mainBackgroundColor = Color(0xFFEEEEEE),
                    onValueChange = {
                        uiState.defaultFromDateText.value = it
                    })
            } else {
                DateAndTimePickerComponent(
                    date = uiState.defaultFromDateText.value,
                    disabledBorderColorWithCloseExpanded = Color.Gray,
                    backgroundColor = Color(0xFFEEEEEE),
                    iconColor = Color.Gray,
                    label = stringResource(
                        if (pageType == ScreenDestination.SpeedsScreen.route) {
                            R.string.date
                        } else R.string.from_date
                    ),
                    onValueChange = {
                        uiState.defaultFromDateText.value = it
                    })
            }
        }
    }
}
/**
 * Mirrors the date-and-time branch of StartTimeSelected for the end of the range, reading and
 * writing uiState.defaultToDateText under the to_date label. Filter composes it only when pageType
 * is not the speeds route.
 */
@Composable
private fun EndTimeSelected(uiState: ReportsUiState, viewModel: ReportsViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            DateAndTimePickerComponent(
                date = uiState.defaultToDateText.value,
                disabledBorderColorWithCloseExpanded = Color.Gray,
                backgroundColor = Color(0xFFEEEEEE),
                iconColor = Color.Gray,
                label = stringResource(R.string.to_date),
                onValueChange = {
                    uiState.defaultToDateText.value = it
                })
        }
    }
}
