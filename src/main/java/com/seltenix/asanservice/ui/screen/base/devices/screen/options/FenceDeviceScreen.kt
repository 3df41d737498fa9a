/*
 * Shows the geofences attached to one device as cards, each with an outer-alert and an enter-alert
 * checkbox, plus links to array options and polygon drawing. FenceDeviceScreen reads
 * DevicesOptionUiState from DevicesOptionViewModel and draws one CardFence per entry of
 * listGeoFenceDevices. Each CardFence keeps its own enter and exit flags and writes changes
 * straight into the mutable listRequestEditGeoFence of that same uiState. The Apply button then
 * calls editGeoFenceDevices on the view model, while Cancel asks the optional
 * DevicesFragmentViewModel to toggle its bottom sheet. Response messages appear in a snackbar
 * driven by the view model's host state.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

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
import androidx.compose.material.icons.filled.FormatShapes
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesGeofences
import com.seltenix.asanservice.data.model.geofence.GeoFenceResult
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppCheckBoxCustomized
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.app.ColorController

/**
 * The caller passes devicesViewModel, which is null by default; without it the Cancel button has
 * no effect. The other view model comes from viewModel() unless one is passed in.
 */
@Composable
fun FenceDeviceScreen(
    devicesViewModel: DevicesFragmentViewModel? = null,
    viewModel: DevicesOptionViewModel = viewModel(),
    deviceModel: DevicesData?,
    type: String
) {
    // Collecting the flow as state means each new DevicesOptionUiState redraws the screen,
    // including the card list and the Apply/Cancel bar.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // This runs in the composable body, so it runs again on every recomposition with the current
    // deviceModel and type, not just once.
    viewModel.initializeViewModel(deviceModel, type)


    // paddingValues from the Scaffold is not applied, so the content starts at the top edge. The
    // inner Box stacks its children: the list first, then the button bar, then the snackbar host
    // on top.
    Scaffold(
        containerColor = Color.White,
    ) { paddingValues ->

        Box {
            LazyColumn(modifier = Modifier.padding(horizontal = 20.dp)) {
                // An empty geofence list shows the NoResultPage prompt instead of cards. The two
                // navigation entries below are added in both cases.
                if (uiState.listGeoFenceDevices.isNotEmpty()) {

                    // Items are addressed by index only, with no key, so each position keeps its
                    // card's remembered state even if the list order changes.
                    items(uiState.listGeoFenceDevices.size) {
                        CardFence(
                            uiState.listGeoFenceDevices[it] , uiState
                        )
                    }
                } else {
                    item {
                        NoResultPage(R.drawable.hd_icon, stringResource(R.string.be_the_first_one_to_add_one))
                    }

                }
                // This single item holds both navigation entries, so they scroll with the list and
                // always follow the last card or the empty-state page.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                    ) {
                        // Only the onAction navigation call is tied to this screen; code is null,
                        // so the entry shows its title and images only.
                        AppGateway(
                            code = null,
                            configTitle = stringResource(R.string.array_options),
                            imageResource = R.drawable.array_icon,
                            enableSplitter = true,
                            enableColor = R.drawable.countries_icon,
                            modifier = Modifier
                                .fillMaxWidth(), onAction = {
                                ArrayOptionNavigation.navigateToArrayOption()
                            }
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        AppGateway(
                            code = null,
                            configTitle = stringResource(R.string.draw_polygon),
                            imageResource = R.drawable.draw_polygon_icon,
                            enableSplitter = true,
                            enableColor = R.drawable.add_fence_icon,
                            modifier = Modifier.fillMaxWidth(), onAction = {
                                FenceLayerOptionNavigation.navigateToFenceLayerOptionNavigation()
                            },
                            icon = Icons.Filled.FormatShapes
                        )
                    }
                }
            }
            // The Apply/Cancel bar is shown only while there are fences to edit. It sits in a
            // full-size Box aligned to the bottom, so it draws over the end of the list rather
            // than below it.
            if (uiState.listGeoFenceDevices.isNotEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter
                ) {
                    // The two buttons get the layout properties AppDirection returns for "en"
                    // instead of the surrounding ones, so their placement is fixed whatever the
                    // app's direction.
                    CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {

                            // Both buttons use weight(1f), so they split the row width equally
                            // around the 5 dp spacer.
                            AppButton(
                                modifier = Modifier.weight(1f),
                                onAction = { devicesViewModel?.toggleOptionDevicesBottomSheet(null) },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = appNewUiGrayColor
                                ),
                                content = {
                                    Text(text = stringResource(R.string.cancel))
                                }
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            // Apply sends nothing itself. The pending edits have already been
                            // added by the cards to uiState.listRequestEditGeoFence, which belongs
                            // to this same view model.
                            AppButton(
                                modifier = Modifier.weight(1f),
                                onAction = { viewModel.editGeoFenceDevices() },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = appNewUiPrimaryColor
                                ),
                                content = {
                                    Text(text = stringResource(R.string.apply))
                                }
                            )
                        }
                    }
                }
            }

            // The snackbar is placed last in the Box, so it draws above the button bar. Its
            // content takes status and message from uiState, not from the snackbar data.
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {
                AppSnackBarTertiaryResponseMessageTypeThree(
                    status = uiState.status,
                    message = uiState.message,
                    minHeight = 100.dp,
                    centerText = true,
                ) {}
            }
        }
    }
}

/**
 * Draws one geofence card. The starting checkbox values come from the pending edits or from the
 * device model, and any toggle is written into uiState.listRequestEditGeoFence.
 */
@Composable
private fun CardFence(item: GeoFenceResult, uiState: DevicesOptionUiState) {

    // remember has no keys, so these values are fixed the first time the card enters composition.
    // A later change to uiState does not reset them. Example: nothing is pending, and the device's
    // geofences hold id 7 with enter=true and exit=false. The card for id 7 then starts with
    // enterState true and exitState false. An id missing from both lists starts as false.
    val enterState = if (uiState.listRequestEditGeoFence?.isNotEmpty() == true) {
        // Once any edit is pending, the starting value comes from the pending list, and a fence
        // with no entry there falls back to the device's saved geofences, as when nothing is
        // pending.
        remember {
            mutableStateOf(uiState.listRequestEditGeoFence.filter { f -> f.id == item.id }
                .firstOrNull()?.enter ?: uiState.deviceModel?.geofences?.filter { f -> f.id == item.id }
                ?.firstOrNull()?.enter ?: false)
        }
    } else {
        remember {
            mutableStateOf(uiState.deviceModel?.geofences?.filter { f -> f.id == item.id }
                ?.firstOrNull()?.enter ?: false)
        }
    }


    // Exit follows the same lookup as enter. The pending entry is checked first, then the device's
    // saved geofences, then false is used.
    val exitState = if (uiState.listRequestEditGeoFence?.isNotEmpty() == true) {
        remember {
            mutableStateOf(uiState.listRequestEditGeoFence.filter { f -> f.id == item.id }
                .firstOrNull()?.exit ?: uiState.deviceModel?.geofences?.filter { f -> f.id == item.id }
                ?.firstOrNull()?.exit ?: false)
        }
    } else {
        remember {
            mutableStateOf(uiState.deviceModel?.geofences?.filter { f -> f.id == item.id }
                ?.firstOrNull()?.exit ?: false)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 10.dp)
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = roundedCorner20Dp,
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFFEEEEEE)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.dp,
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null name shows as empty text rather than failing.
                    Text(
                        text = item.name ?: ""
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // The circle icon is chosen only when both radius and center are present; any
                    // other fence gets the polygon icon. The tint string is "#" followed by the
                    // stored color, or "#000000" when color is null.
                    Icon(
                        painter = painterResource(
                            if (item.radius != null && item.center != null) R.drawable.ic_baseline_trip_origin_24 else R.drawable.draw_polygon_icon
                        ),
                        contentDescription = "",
                        Modifier.size(22.dp),
                        tint = Color(ColorController.hexColorToIntColor("#" + (item.color ?: "000000")))
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))

                Divider(
                    thickness = 0.5.dp,
                    color = Color.Gray
                )
                // A Divider under the header separates the name and shape icon from the alert
                // checkboxes below.
                Spacer(modifier = Modifier.height(25.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both the onValueChange handler and the trailing lambda apply the same
                    // update, so the list changes the same way whichever one the checkbox calls.
                    // The exit flag is set first, so a new entry carries the new exit value
                    // together with the card's current enter value.
                    AppCheckBoxCustomized(
                        label = stringResource(R.string.outer_alert),
                        defChecked = exitState.value,
                        null,
                        style = MaterialTheme.typography.labelMedium,
                        onValueChange = { f ->
                            exitState.value = f
                            if (uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                    .isEmpty())
                                uiState.listRequestEditGeoFence.add(
                                    DevicesGeofences(
                                        item.id,
                                        enterState.value,
                                        exitState.value
                                    )
                                )
                            else
                                uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                    .firstOrNull()?.exit = exitState.value
                        }
                    ) { f ->
                        exitState.value = f
                        // A fence is added only when no entry with its id exists yet, so the list
                        // holds at most one entry per fence. Example: with nothing pending for id
                        // 7, ticking outer alert adds DevicesGeofences(7, true, true). A later
                        // tick on the enter box then changes only that entry's enter field.
                        if (uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                .isEmpty())
                            // This adds to the list held in uiState in place, without making a new
                            // state object. The screen is not redrawn by this change; the list is
                            // read back when Apply calls the view model.
                            uiState.listRequestEditGeoFence.add(
                                DevicesGeofences(
                                    item.id,
                                    enterState.value,
                                    exitState.value
                                )
                            )
                        else
                            uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                .firstOrNull()?.exit = exitState.value
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // Mirrors the outer-alert box with the roles swapped. The enter flag is
                    // updated, and on an existing entry only enter is overwritten, so an exit
                    // choice made earlier stays.
                    AppCheckBoxCustomized(
                        label = stringResource(R.string.enter_alert),
                        defChecked = enterState.value,
                        null,
                        style = MaterialTheme.typography.labelMedium,
                        onValueChange = { f ->
                            enterState.value = f
                            if (uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                    .isEmpty())
                                uiState.listRequestEditGeoFence.add(
                                    DevicesGeofences(
                                        item.id,
                                        enterState.value,
                                        exitState.value
                                    )
                                )
                            else
                                uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                    .firstOrNull()?.enter = enterState.value
                        }
                    ) { f ->
                        enterState.value = f
                        // The check by id is repeated here because either checkbox may be the
                        // first one touched for this fence. Whichever box is used first creates
                        // the entry with both current flags.
                        if (uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                .isEmpty())
                            uiState.listRequestEditGeoFence.add(
                                DevicesGeofences(
                                    item.id,
                                    enterState.value,
                                    exitState.value
                                )
                            )
                        else
                            uiState.listRequestEditGeoFence.filter { c -> c.id == item.id }
                                .firstOrNull()?.enter = enterState.value
                    }
                }

            }
        }
    }
}
