/*
 * Shows the history screen's bottom sheet, choosing its content from the string in
 * uiState.typeOfBottomSheet. With "mapLayer" it shows a grid of map layers and forwards a tap to
 * viewModel.mapLayerItemClick. With "historyTrip" it shows a summary of the device's history or
 * the list of its trips, and a local showList flag picks which one. sumOfTripRow sets that flag
 * and sumOfTripHeader clears it, and segmentItem reads and writes uiState.indexSelected to mark
 * the chosen trip. While the history is loading, the sheet resets both values, so a newly loaded
 * result opens on the summary with no trip selected.
 */
package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.ui.screen.base.history.HistoryApiStatus
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.AppColorLightBlue2
import com.seltenix.asanservice.ui.theme.YekanFontFamily
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.extension.gridItems
import com.seltenix.asanservice.utils.number.NumberController

/**
 * Every value of typeOfBottomSheet other than "mapLayer" and "historyTrip" falls through the when
 * without a match, and the sheet then draws nothing at all.
 */
@Composable
fun HistoryModalBottomSheet(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState
) {
    val coroutineScope = rememberCoroutineScope()
    // The context is needed to build the table of layer names that the grid looks up by each
    // layer's key.
    val context = LocalContext.current
    // When false the sheet shows the summary, and when true it shows the list of trips. It is
    // remembered, so it survives recomposition but lasts only as long as this sheet stays in
    // composition.
    val showList =
        remember {
            mutableStateOf(false)
        }
    val sumOfTripValue =
        remember {
            mutableStateOf("5")
        }

    // The when is used as a statement and has no else branch, so an unknown sheet type is not an
    // error; it just leaves the sheet empty.
    when (uiState.typeOfBottomSheet.value) {
        "mapLayer" -> {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The header and the hint each take their own item, and the grid then lays out the
                // layers three per row after them.
                LazyColumn {
                    item {
                        MapLayerInfoHeader(title = stringResource(R.string.app_map_layer_modal_title))
                        DashedDivider(2.dp, modifier = Modifier.fillMaxWidth())

                    }

                    item {
                        mapLayerHeader()
                    }
                    /**
                     * When mapLayer is updated, the ui of that will change too
                     */
                    gridItems(
                        AppListMapLayer.mapLayerIcon.toList(),
                        3,
                        Arrangement.Center,
                        "fa",
                    ) { images ->
                        // Each entry is a layer key and its icon; the label is the layer's name.
                        val title = AppListMapLayer.mapLayerPersianTranslate(context)[images.first]
                        // The icon is a drawable resource id, which painterResource loads below.
                        val icon = images.second
                        // Entries without a title are skipped.
                        if (!title.isNullOrEmpty()) {
                            // The padding comes before clickable in the chain, so the 15dp margin
                            // around each cell does not respond to taps; only the inner area does.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Transparent)
                                    .padding(15.dp)
                                    .clickable {
                                        // The layer's key becomes the active layer and the map's
                                        // tiles, and the highlight below matches by that key.
                                        viewModel.mapLayerItemClick(images.first)
                                    },
                                verticalArrangement = Arrangement.SpaceEvenly,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // A cell gets the rounded light blue fill only when its key equals
                                // activeItemMapLayer, so at most one cell is highlighted. If the
                                // active layer matches no key, no cell is highlighted.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(
                                            if (uiState.activeItemMapLayer == images.first)
                                                AppColorLightBlue2
                                            else Color.Transparent,
                                            RoundedCornerShape(7.dp)
                                        ),
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Box(
                                            modifier = Modifier
                                                .align(Alignment.CenterHorizontally)
                                                .padding(6.dp)
                                        ) {
                                            // Color.Unspecified turns off tinting, so the layer's
                                            // icon is drawn in its own colours.
                                            Icon(
                                                painterResource(id = icon),
                                                tint = Color.Unspecified,
                                                contentDescription = stringResource(id = R.string.app_settings),
                                                modifier = Modifier
                                                    .size(25.dp)
                                                    .align(Alignment.Center)
                                            )
                                        }
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                        ) {
                                            // Setting minLines and maxLines both to 2 makes every
                                            // label exactly two lines tall, which keeps the cells
                                            // of each row level. A longer name is cut off with an
                                            // ellipsis.
                                            Text(
                                                modifier = Modifier.padding(
                                                    vertical = 5.dp, horizontal = 3.dp
                                                ),
                                                text = title,
                                                fontFamily = YekanFontFamily, fontSize = 10.sp,
                                                textAlign = TextAlign.Center,
                                                color = Color.Black,
                                                fontWeight = FontWeight.Bold,
                                                maxLines = 2,
                                                minLines = 2,
                                                overflow = TextOverflow.Ellipsis
                                            )
                                        }
                                    }
                                }

                            }

                        }
                    }
                }
            }
        }

        "historyTrip" -> {
            // The sheet's height is tied to the screen's height in dp: a screen 800dp tall gives a
            // 400dp box.
            val configuration = LocalConfiguration.current
            val screenHeight = configuration.screenHeightDp.dp
            Box(
                modifier = Modifier
                    .height(screenHeight / 2)
                    .padding(horizontal = 15.dp, vertical = 7.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Both checks are needed because first() and last() below throw on an empty list.
                // Without a result, or with no coordinates, the sheet falls to the loading or
                // empty message instead.
                if (uiState.devicesHistoryResult != null && uiState.devicesHistoryResult!!.coordinates.isNotEmpty()) {
                    // The start and end dates come from the first and last coordinates in list
                    // order. With a single coordinate, both show the same time.
                    val startDate = CalenderController.convertGregorianDateToPersian(
                        uiState.devicesHistoryResult!!.coordinates.first().fixedAt.toString()
                    )
                    val endDate = CalenderController.convertGregorianDateToPersian(
                        uiState.devicesHistoryResult!!.coordinates.last().fixedAt.toString()
                    )
                    val isMileUnit =
                        uiState.distanceUnit.value == "nmi" || uiState.distanceUnit.value == "mi"
                    val distanceKm =
                        uiState.devicesHistoryResult!!.trips?.distance ?: 0.0
                    val distanceKmString =
                        NumberController.roundDoubleNumber(distanceKm)
                    val distanceUnit = uiState.distanceUnit.value
                    // When trips or segments is null, this is the text "0".
                    var sumOfTrips =
                        (uiState.devicesHistoryResult!!.trips?.segments?.size ?: 0).toString()
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(5)),
                        contentAlignment = Alignment.Center
                    ) {
                        // One LazyColumn serves both modes, and the showList flag decides which
                        // items it emits.
                        LazyColumn() {

                            // The summary shows, in order: the header, the start point, the trip
                            // count (tapping it opens the list) and the end point, with dashed
                            // dividers between them.
                            if (!showList.value) {
                                item {
                                    tripHeader(uiState)

                                }

                                item {
                                    DashedDivider(2.dp, modifier = Modifier.fillMaxWidth())
                                }

                                item {
                                    firstDateMovementItem(
                                        uiState,
                                        startDate
                                    )
                                }

                                item {
                                    DashedDivider(2.dp, modifier = Modifier.fillMaxWidth())
                                }

                                item {
                                    sumOfTripRow(
                                        showList,
                                        sumOfTrips
                                    )
                                }

                                item {
                                    DashedDivider(2.dp, modifier = Modifier.fillMaxWidth())
                                }

                                item {
                                    lastDateMovementItem(
                                        uiState,
                                        endDate
                                    )
                                }

                            } else {
                                // List mode begins with the count and a back control, followed by
                                // one row for each trip.
                                item {
                                    sumOfTripHeader(
                                        showList,
                                        sumOfTrips
                                    )
                                }
                                // If trips or segments is null, only the header is shown. Inside
                                // items, it is the trip's index and not the list, so segmentItem
                                // receives positions 0 to size − 1.
                                uiState.devicesHistoryResult!!.trips?.segments?.let {
                                    items(it.size) {
                                        segmentItem(
                                            viewModel,
                                            uiState,
                                            it
                                        )
                                    }
                                }

                            }

                            // This closing divider is emitted in both modes.
                            item {
                                DashedDivider(2.dp, modifier = Modifier.fillMaxWidth())
                            }


                        }
                    }

                } else {
                    /**
                     * show a progress indicator while the history loads, otherwise an empty-list message
                     */
                    when (viewModel.historyApiStatus) {
                        is HistoryApiStatus.LoadingGroupOfDeviceApi -> {
                            // These writes happen during composition while the history loads. The
                            // view returns to the summary, and -1 matches no trip index, so no
                            // trip card is outlined when the new data arrives.
                            showList.value = false
                            uiState.indexSelected.value = -1

                            // Only the "deviceHistory" loading id shows a spinner. Loading for any
                            // other id shows the empty-list text, since this sheet has no data of
                            // its own to wait for.
                            when ((viewModel.historyApiStatus as HistoryApiStatus.LoadingGroupOfDeviceApi).idLoading) {
                                "deviceHistory" -> {
                                    Box(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        CircularProgressIndicator(
                                            color = appPrimaryLightColor,
                                            modifier = Modifier
                                                .padding(6.dp)
                                                .size(25.dp)
                                        )
                                    }
                                }

                                else -> {
                                    Box(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = stringResource(R.string.empty_list),
                                            color = Color.Gray
                                        )
                                    }
                                }
                            }

                        }

                        else -> {
                            // Any status other than loading, when there is no result or no
                            // coordinates, ends up at the empty-list text.
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(R.string.empty_list),
                                    color = Color.Gray
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The dashes outline a rounded rectangle the size of the canvas, so its look depends on the
 * modifier. The callers here pass only fillMaxWidth, which leaves the canvas zero high, and the
 * outline then collapses into a single horizontal dashed line.
 */
@Composable
fun DashedDivider(
    thickness: Dp,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    phase: Float = 10f, intervals: FloatArray = floatArrayOf(10f, 10f),
    modifier: Modifier
) {
    Canvas(modifier = modifier) {
        // The intervals alternate between drawn and skipped lengths in pixels: 10 on, 10 off. A
        // phase of 10 shifts the pattern's start by one interval, so the line begins in a gap.
        val pathEffect = PathEffect.dashPathEffect(intervals, phase)
        // The thickness is converted from dp to pixels with the current density, and the stroke is
        // centred on the rectangle's edge.
        drawRoundRect(
            color = color,
            style = Stroke(width = thickness.toPx(), pathEffect = pathEffect)
        )
    }
}

/**
 * The title of the map layer sheet, centred.
 */
@Composable
private fun MapLayerInfoHeader(title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = Color.DarkGray,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * The hint above the layer icons.
 */
@Composable
private fun mapLayerHeader() {
    Text(
        modifier = Modifier.padding(10.dp),
        text = stringResource(R.string.select_map_layer),
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * The trips summary's header: the device and the distance covered over the whole range, in the
 * user's unit.
 */
@Composable
private fun tripHeader(uiState: HistoryScreenUiState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = uiState.deviceName,
            color = Color.DarkGray,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
        // The distance is read again from uiState rather than passed in. Missing trips count as
        // 0.0 before rounding by NumberController, and the unit text is appended as stored, for
        // example "mi".
        Text(
            text = stringResource(R.string.covered_distance) + ": " +
                NumberController.roundDoubleNumber(uiState.devicesHistoryResult?.trips?.distance ?: 0.0) +
                " " + uiState.distanceUnit.value,
            color = Color.DarkGray,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * The first recorded fix: when it was taken and the address found for it.
 */
@Composable
private fun firstDateMovementItem(uiState: HistoryScreenUiState, startDate: String) {
    // The label string does two jobs: it is the icon's content description and the prefix of the
    // date line.
    MovementItem(R.drawable.ref_start_location, stringResource(R.string.start), startDate, uiState.fromAddress)
}

/**
 * The last recorded fix: when it was taken and the address found for it.
 */
@Composable
private fun lastDateMovementItem(uiState: HistoryScreenUiState, endDate: String) {
    // This mirrors the start item but uses the end icon, the end label, the last fix's date and
    // toAddress.
    MovementItem(R.drawable.ref_end_location, stringResource(R.string.end), endDate, uiState.toAddress)
}

/**
 * One end of the track: its icon and label, its date, and its address once it has been resolved.
 */
@Composable
private fun MovementItem(icon: Int, label: String, date: String, address: String?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = label,
            modifier = Modifier.size(22.dp),
            tint = appNewUiIconColor
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // For example, a label of "Start" and a date of "1402/05/10" would show "Start:
            // 1402/05/10".
            Text(
                text = "$label: $date",
                color = Color.DarkGray,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodySmall
            )
            // A null address, such as before a lookup finishes, is shown as an empty second line,
            // so the row keeps its shape.
            Text(
                text = address.orEmpty(),
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * The summary's trip count; a tap opens the list of trips.
 */
@Composable
private fun sumOfTripRow(showList: MutableState<Boolean>, sumOfTrips: String) {
    // clickable comes before padding here, so the whole row, vertical padding included, responds
    // to taps. Setting the flag makes the shared LazyColumn switch to list mode on its next
    // recomposition.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showList.value = true }
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.trips_count),
            color = Color.Gray,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = sumOfTrips,
            color = appNewUiPrimaryColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The header of the list of trips: the count, and a tap goes back to the summary.
 */
@Composable
private fun sumOfTripHeader(showList: MutableState<Boolean>, sumOfTrips: String) {
    // Clearing the shared flag takes the LazyColumn back to the summary items. The padding is
    // tappable here as well, because clickable is applied before it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showList.value = false }
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.trips_count) + ": " + sumOfTrips,
            color = Color.DarkGray,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = stringResource(R.string.back),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The trip at index; the selected one is outlined, and a tap selects it and draws its track.
 */
@Composable
private fun segmentItem(viewModel: HistoryScreenViewModel, uiState: HistoryScreenUiState, index: Int) {
    // getOrNull gives null instead of throwing when the index is past the end. Because every card
    // writes its index into the one shared indexSelected, selecting a card clears the outline from
    // the one chosen before, and -1 leaves all of them plain.
    CardView_ListDevicesHistoryDetails(
        viewModel = viewModel,
        uiState = uiState,
        segments = uiState.devicesHistoryResult?.trips?.segments?.getOrNull(index),
        index = index,
        selected = uiState.indexSelected.value == index,
        onValueChange = { uiState.indexSelected.value = it }
    )
}
