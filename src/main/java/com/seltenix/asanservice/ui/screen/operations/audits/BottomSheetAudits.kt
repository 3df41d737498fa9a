/*
 * Builds a filter form for audits with four parts: a free-text search field, an activity-type
 * dropdown, a from/to date pair, and Clear/Apply buttons. Values come in through AuditsUiState,
 * and the search field writes each edit straight back into uiState.querySearch instead of going
 * through the view model. Actions go out through AuditsViewModel: Clear calls clearFilterList, and
 * Apply calls toggleBottomSheet and then getCustomFilteredAudits, in that order.
 * BottomSheetAuditsScreen is the public entry, and Body stacks every control from top to bottom in
 * one Column.
 */
package com.seltenix.asanservice.ui.screen.operations.audits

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
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
 * Entry point for the audits filter sheet; it hands the same view model and state to Body
 * unchanged, and Body builds every visible control.
 */
@Composable
fun BottomSheetAuditsScreen(
    viewModel: AuditsViewModel,
    uiState: AuditsUiState,
) {

    val coroutineScope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val halfScreenHeight = screenHeight / 2

    Body(
        viewModel = viewModel,
        uiState = uiState
    )

}

/**
 * Lays out the whole form, with each control in its own padded full-width Box. Edits from the
 * search field and clicks on the two buttons reach state or the view model here.
 */
@Composable
private fun Body(
    viewModel: AuditsViewModel,
    uiState: AuditsUiState
) {

    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Each section uses this Box-then-Column wrapper, with 10dp side and 5dp vertical padding,
        // so the controls line up on the same start edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp, horizontal = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // The background is drawn with roundedCorner20Dp before the padding is applied, so
                // the gray rounded fill covers the 10dp inner padding too. The clip that follows
                // keeps the field's own drawing inside those corners, and the fixed 56dp height
                // sets the row size whatever text style the field uses.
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
                    // The field both reads and writes uiState.querySearch, so typed text lands in
                    // the state holder right away; nothing is sent to the view model until Apply
                    // is pressed.
                    AppPrimaryBasicTextField(
                        value = uiState.querySearch,
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(),
                        keyboardType = KeyboardType.Text,
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(id = R.string.activity_type),
                        singleLine = true,
                        onValueChange = {
                            uiState.querySearch.value = it
                        }
                    )
                }

            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp, horizontal = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The option map is built from AppListDevices.auditsDevicesActivity with the
                // current Context. toMutableMap copies it on each recomposition of Body because
                // the result is not remembered. The current choice is read from
                // uiState.typeAudits.
                AppDropDownMenuLocalList(
                    uiState.typeAudits,
                    AppListDevices.auditsDevicesActivity(context = LocalContext.current)
                        .toMutableMap(),
                    backgroundColor = Color(0xFFEEEEEE),
                    textColor = Color.White,
                    borderColor = Color.Gray,
                    label = stringResource(id = R.string.activity_type),
                    onDismiss = {},
                    onItemSelected = { }
                )
            }
        }

        // Both weight(1f) boxes split the width left after the padding and the 5dp Spacer equally.
        // For example, with 340dp inside the padding, each date picker gets (340 - 5) / 2 =
        // 167.5dp.
        Row (
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Shows uiState.defaultFromDateText under the from_date label. Its
                    // onValueChange lambda is empty, so nothing in this file writes a picked value
                    // back.
                    TimePickerComponent(
                        text = uiState.defaultFromDateText,
                        mainBackgroundColor = Color(0xFFEEEEEE),
                        textColor = Color.Gray,
                        borderColor = Color.Gray,
                        label = stringResource(id = R.string.from_date),
                        onValueChange = {
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.width(5.dp))
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Mirrors the from-date picker but reads uiState.defaultToDateText and uses
                    // the to_date label. Its onValueChange lambda is likewise empty.
                    TimePickerComponent(
                        text = uiState.defaultToDateText,
                        mainBackgroundColor = Color(0xFFEEEEEE),
                        textColor = Color.Gray,
                        borderColor = Color.Gray,
                        label = stringResource(id = R.string.to_date),
                        onValueChange = {
                        }
                    )
                }
            }
        }

        // Adds a fixed 20dp gap between the date row and the action buttons.
        Spacer(Modifier.height(20.dp))

        // BottomCenter alignment has room to act only if a parent gives this Box extra height.
        // Otherwise the button row just follows the spacer.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {

            // The value AppDirection builds for "en" is provided only inside this block. The
            // Clear/Apply row therefore lays out from that value rather than from whatever the
            // enclosing screen provides, while the fields above keep the outer one.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    // Clear only calls clearFilterList. Unlike Apply, it neither calls
                    // toggleBottomSheet nor asks for a new filtered list. With weight(1f) on each
                    // button, both share the row equally around the 5dp spacer.
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiGrayColor
                        ),
                        content = {
                            Text(
                                "Clear",
                                style = MaterialTheme.typography.bodyMedium,
                                maxLines = 1,
                                color = Color.White,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Center,
                                modifier = Modifier,
                                lineHeight = 25.sp
                            )
                        },
                        onClick = {
                            viewModel.clearFilterList()
                        }
                    )
                    Spacer(Modifier.width(5.dp))
                    // Apply calls toggleBottomSheet before getCustomFilteredAudits, so the sheet
                    // is toggled and then the filtered fetch starts with the state values edited
                    // above. Swapping the two calls changes the order in which the view model sees
                    // them.
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ),
                        content = {
                            Text(
                                "Apply",
                                style = MaterialTheme.typography.bodyMedium,
                                maxLines = 1,
                                color = Color.White,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Center,
                                modifier = Modifier,
                                lineHeight = 25.sp
                            )
                        },
                        onClick = {
                            viewModel.toggleBottomSheet("")
                            viewModel.getCustomFilteredAudits()
                        }
                    )
                }

            }

        }

    }

}
