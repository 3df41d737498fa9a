/*
 * Compose pieces for the report pages: one card per report row (routing detail, alert, stop, trip,
 * speed fix), the trips header with totals and chart, two LazyListScope builders for the stop and
 * speed lists, and the empty, loading and snackbar contents. Each card reads one data item plus
 * the shared ReportsUiState, which supplies the distance unit and the default device text, and
 * formats dates, durations and speeds through the CalenderController, TimeConverter and
 * NumberController helpers. The location buttons launch work in a scope remembered by the card and
 * hand it to ReportsViewModel, which owns the bottom sheet and its map content. Every list falls
 * back to ReportEmptyContent when its source collection in uiState is empty, and ends with a 70dp
 * spacer.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.data.model.reports.speed.SpeedResult
import com.seltenix.asanservice.ui.component.custom.chart.vico.TripsChartVico
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.AppTranslate
import com.seltenix.asanservice.data.model.reports.alerts.AlertsData
import com.seltenix.asanservice.data.local.AppListReports
import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingData
import com.seltenix.asanservice.data.model.reports.stops.StopsResult
import com.seltenix.asanservice.data.model.reports.trips.TripsSegments
import com.seltenix.asanservice.ui.screen.reports.ReportsUiState
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor3
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.number.NumberController
import com.seltenix.asanservice.utils.time.TimeConverter
import de.charlex.compose.rememberRevealState
import kotlinx.coroutines.launch

/**
 * Card for one routing detail row: the device name and IMEI with the creation date on top, then
 * the speed, then the course and a location button. The speed unit follows uiState.distanceUnit,
 * and clicks on the location icon use a handler built from this item.
 */
@Composable
fun CardDetailsRouting(
    viewModel: ReportsViewModel,
    uiState: ReportsUiState,
    item: DetailsRoutingData,
    index: Int,
    seenCallBack: (Int) -> Unit,
    deleteCallBack: (Int) -> Unit,
) {
    // revealState and isCardMenuOpen are remembered per card, so they survive recomposition but
    // are reset when the card leaves composition.
    val revealState = rememberRevealState()
    val isCardMenuOpen = remember {
        mutableStateOf(false)
    }

    // The scope is tied to this card's place in composition and is passed into the click handler
    // built below, so work started from a click is cancelled when the card is disposed.
    val scope = rememberCoroutineScope()
    // Same mapping as velocityUnit further down: "nmi" gives "knot", "mi" gives "mph", and every
    // other unit string gives "km/h". For example, a distanceUnit of "mi" labels a speed of 54.0
    // as "54.0 mph" after rounding.
    val velocityUnit = if (uiState.distanceUnit.value == "nmi") "knot" else if (uiState.distanceUnit.value == "mi") "mph" else "km/h"

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier.padding(horizontal = 0.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = appNewUiGrayColor3
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)

        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 4.dp, vertical = 6.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header row, with SpaceBetween pushing the device label to the start and the
                    // date to the end of the card width.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(modifier = Modifier.padding(horizontal = 0.dp)) {
                            // A missing device or missing field becomes an empty part, so the
                            // label still shows the " - " separator between the two parts.
                            val deviceName = item.device?.name ?: ""
                            val deviceImei = item.device?.imei ?: ""
                            Text(
                                text = "$deviceName - $deviceImei",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelLarge,
                                )
                        }
                        Box(
                            modifier = Modifier
                        ) {
                            // A null createdAt is passed on as an empty string. The second
                            // argument is also used by CardAlertsReport, so both cards format
                            // dates the same way.
                            val createdAtPersian = CalenderController.convertGregorianDateToPersian(item.createdAt ?: "", true)
                            Text(
                                text = createdAtPersian,
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ref_speed),
                                contentDescription = "",
                                modifier = Modifier.size(17.dp),
                                tint = appNewUiIconColor2
                            )

                            Spacer(Modifier.width(5.dp))

                            // A null speed is shown as 0 after rounding rather than hiding the
                            // row.
                            val speedNumber = item.speed ?: 0.0
                            val fixSpeedNumber = NumberController.roundDoubleNumber(speedNumber)
                            val speed = "$fixSpeedNumber $velocityUnit "
                            Text(
                                text = speed,
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelMedium.copy(textDirection = TextDirection.Ltr)
                            )
                        }
                    }

                    Spacer(Modifier.height(2.dp))

                    // Bottom row with SpaceBetween: the course block sits at the start and the
                    // location icon at the end.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ref_degree),
                                contentDescription = "",
                                modifier = Modifier.size(17.dp),
                                tint = appNewUiIconColor2
                            )

                            Spacer(Modifier.width(5.dp))

                            // toInt truncates toward zero, so a course of 271.8 shows as 271, and
                            // a null course shows as 0, followed by the degree string resource.
                            val course = "${item.course?.toInt() ?: 0}${stringResource(R.string.degree)}"
                            Text(
                                text = course,
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ref_location),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(22.dp)
                                    .clickable(onClick = CardDetailsRoutingAction(scope, viewModel, item)),
                                tint = appNewUiIconColor2
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Card for one alert of the alerts report: its type, the device and when it was raised.
 */
@Composable
fun CardAlertsReport(item: AlertsData) {
    // Fills the width with 4dp of vertical padding, so stacked alert cards are 8dp apart.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = appNewUiGrayColor3
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = AppTranslate.appTranslateNotificationsType(LocalContext.current, item.type ?: "") ?: "",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = (item.device?.name ?: "") + " - " + (item.device?.imei ?: ""),
                style = MaterialTheme.typography.labelMedium
            )
            Text(
                text = CalenderController.convertGregorianDateToPersian(item.createdAt ?: "", true),
                color = Color.Gray,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Card for one stop: the default device text and the stop type name with the duration on top, then
 * the start and end dates, and a button that shows the stop on the map. index is accepted but not
 * read by the layout.
 */
@Composable
fun StopsCardComponent(
    index: Int,
    data: StopsResult,
    viewModel: ReportsViewModel,
    uiState: ReportsUiState
) {

    // The context is read once here and shared by the stop type lookup and the duration formatter.
    val context = LocalContext.current
    val fromDate = CalenderController.convertGregorianDateToPersian(data.from ?: "")
    val toDate = CalenderController.convertGregorianDateToPersian(data.to ?: "")

    // Builds the stop type map for this context and keeps the value of the first entry whose key
    // equals data.type. If no key matches, the lookup yields null.
    val stopTypeName = AppListReports
        .stopsType(context).filter { stopsType -> stopsType.key == data.type }.values.firstOrNull()

    // data.duration goes through secondsToMinutes before minToCompleteDaysFormat. A null duration
    // counts as 0.
    val stopDuration = TimeConverter.minToCompleteDaysFormat(
        context = context,
        min = TimeConverter.secondsToMinutes(data.duration ?: 0)
    )
    val scope = rememberCoroutineScope()

    // The background draws the rounded gray fill, and the clip after it keeps the card's children
    // and their click feedback inside the 20dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .background(
                color = appNewUiGrayColor3,
                shape = roundedCorner20Dp
            )
            .clip(roundedCorner20Dp)
    ) {

        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The device part comes from the shared uiState, so all stop cards carry the same
                // device text. Only the type and the times vary per stop.
                Text(
                    text = "${uiState.defaultDevicesText.value.toString()} - $stopTypeName",
                    color = Color.DarkGray,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )

                Text(
                    text = stopDuration,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
                )
            }

            Spacer(Modifier.height(20.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ref_start_location),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = appNewUiIconColor2
                )

                Spacer(Modifier.width(5.dp))

                Text(
                    text = fromDate,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
                )
            }

            Spacer(Modifier.height(5.dp))

            // The end-date group takes weight 1f, which uses up the free width and pins the
            // location icon to the row's end.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ){

                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ref_end_location),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = appNewUiIconColor2
                    )

                    Spacer(Modifier.width(5.dp))
                    Text(
                        text = toDate,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)

                    )
                }

                Icon(
                    painter = painterResource(R.drawable.ref_location),
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .clickable {
                            scope.launch {
                                showStopOnMap(viewModel, data)
                            }
                        },
                    tint = appNewUiIconColor2
                )
            }
        }
    }
}

/**
 * Card for one trip segment: start, end, duration and distance rows, each a label and a value,
 * then a location button aligned to the end.
 */
@Composable
fun TripsCardComponent(
    index: Int,
    data: TripsSegments,
    viewModel: ReportsViewModel,
    uiState: ReportsUiState
) {

    val context = LocalContext.current
    val fromDate = CalenderController.convertGregorianDateToPersian(data.from ?: "")
    val toDate = CalenderController.convertGregorianDateToPersian(data.to ?: "")

    // Converts the segment's duration the same way as the stop card: seconds to minutes, then
    // minToCompleteDaysFormat. A null duration counts as 0.
    val tripDuration = TimeConverter.minToCompleteDaysFormat(
        context = context,
        min = TimeConverter.secondsToMinutes(data.duration ?: 0)
    )

    // The distance is truncated with toInt, so 12.9 in unit "km" reads "12 km". The unit is the
    // raw distanceUnit value, while speeds use velocityUnit instead.
    val distance = "${data.distance?.toInt()} ${uiState.distanceUnit.value} "

    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .background(
                color = appNewUiGrayColor3,
                shape = roundedCorner20Dp
            )
            .clip(roundedCorner20Dp)
    ) {

        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Every info row splits its width 1:2 between label and value after the 8dp spacer.
            // For example, with 308dp available, the label box gets 100dp and the value box gets
            // 200dp, so all values line up in one column.
            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = "${stringResource(R.string.start)}:",
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleSmall
                    )
                }

                Spacer(Modifier.width(8.dp))

                Box(
                    modifier = Modifier.weight(2f)
                ) {
                    Text(
                        text = fromDate,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
                    )
                }

            }

            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = "${stringResource(R.string.end)}:",
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                Spacer(Modifier.width(8.dp))
                Box(
                    modifier = Modifier.weight(2f)
                ) {
                    Text(
                        text = toDate,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
                    )
                }
            }

            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = "${stringResource(R.string.duration)}:",
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleSmall

                    )
                }

                Spacer(Modifier.width(8.dp))

                Box(
                    modifier = Modifier.weight(2f)
                ) {
                    // This is the only value in the card without a forced Ltr direction, so the
                    // duration text follows the layout direction.
                    Text(
                        text = tripDuration,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall
                    )

                }
            }

            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = "${stringResource(R.string.distance)}:",
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleSmall
                    )
                }

                Spacer(Modifier.width(8.dp))

                Box(
                    modifier = Modifier.weight(2f)
                ) {
                    Text(
                        text = distance,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
                    )
                }

            }

            // fillMaxWidth with Arrangement.End places the single location icon at the end edge of
            // the card.
            Row(
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 2.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {

                Icon(
                    painter = painterResource(R.drawable.ref_location),
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .clickable {
                            // The click only starts a coroutine in the card's scope.
                            // showTripsOnMap runs inside it with the view model and this segment.
                            scope.launch {
                                showTripsOnMap(viewModel, data)
                            }
                        },
                    tint = appNewUiIconColor2
                )
            }

        }
    }
}

/**
 * Head of the trips page: the totals of the report, the chart of trips and distance per day and a
 * card for each trip. Until a report with trips arrives it shows the empty-list text.
 */
@Composable
fun BannerHistory(
    viewModel: ReportsViewModel,
    uiState: ReportsUiState
) {
    // The context is read before the early return. That is allowed because composition locals may
    // be read anywhere in the composable.
    val context = LocalContext.current
    // The return stops composition of the rest, so the totals and the chart are never built from
    // an empty segment list.
    if (uiState.tripsSegment.isEmpty()) {
        ReportEmptyContent()
        return
    }
    // The total duration comes from uiState.tripsResultDuration, not from summing the cards. It
    // goes through the same seconds-to-minutes step as each TripsCardComponent.
    val totalDuration = TimeConverter.minToCompleteDaysFormat(
        context = context,
        min = TimeConverter.secondsToMinutes(uiState.tripsResultDuration.value)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // The trip count is simply the number of segments in uiState.tripsSegment. The
            // distance total is printed as stored, with no rounding.
            ReportTotal(stringResource(R.string.trips_count), "${uiState.tripsSegment.size}")
            ReportTotal(stringResource(R.string.distance), "${uiState.tripsResultDistance.value} ${uiState.distanceUnit.value}")
            ReportTotal(stringResource(R.string.duration), totalDuration)
        }
        // The chart reads its data from the producer held by the view model, and its x labels from
        // uiState.xDateTrips. Two colors are passed for its series.
        TripsChartVico(
            modelProducer = viewModel.tripsChartModelProducer,
            xDate = uiState.xDateTrips,
            colors = listOf(appNewUiPrimaryColor, Color(0xFFE48A94))
        )
        Spacer(Modifier.height(10.dp))
        // The trip cards sit in a plain Column, so every segment's card is composed at once rather
        // than on demand as in the lazy builders.
        uiState.tripsSegment.forEachIndexed { index, segment ->
            TripsCardComponent(index, segment, viewModel, uiState)
        }
        Spacer(Modifier.height(70.dp))
    }
}

/**
 * One label over one value, centered. Used for the three totals in BannerHistory, which spaces
 * them with SpaceAround.
 */
@Composable
private fun ReportTotal(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = label,
            color = Color.DarkGray,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = value,
            color = Color.Gray,
            style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
        )
    }
}

/**
 * The stops of the report, a card each, or the empty-list text.
 */
fun LazyListScope.StopsList(viewModel: ReportsViewModel, uiState: ReportsUiState) {
    // An empty stop list yields one empty-content item. itemsIndexed then adds nothing, and the
    // trailing spacer is still appended.
    if (uiState.stopsList.isEmpty()) {
        item { ReportEmptyContent() }
    }
    // One lazy item per stop, composed only when scrolled into view. The index is passed through
    // to the card.
    itemsIndexed(uiState.stopsList) { index, stop ->
        StopsCardComponent(index, stop, viewModel, uiState)
    }
    item { Spacer(Modifier.height(70.dp)) }
}

/**
 * The fixes above the speed criterion, grouped by hour: a head with the hour and its top speed,
 * then a card for each fix. Without fixes, the empty-list text.
 */
fun LazyListScope.speedsScreenItems(viewModel: ReportsViewModel, uiState: ReportsUiState) {
    // With no groups, only the empty-content item and the trailing spacer are added.
    if (uiState.speedsForChart.isEmpty()) {
        item { ReportEmptyContent() }
    }
    // Groups are walked in the map's iteration order, and index n pairs the nth group with
    // lineSpeedsChart[n] and xDateSpeeds[n]. The three collections must therefore be built in the
    // same order. Each group adds one header item, then one item per fix.
    uiState.speedsForChart.values.forEachIndexed { index, fixes ->
        item {
            // getOrNull guards against a shorter lineSpeedsChart: a missing top speed shows as 0
            // after rounding, and a missing hour label shows as empty text.
            val topSpeed = NumberController.roundDoubleNumber(uiState.lineSpeedsChart.getOrNull(index)?.toDouble() ?: 0.0)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = uiState.xDateSpeeds.getOrNull(index) ?: "",
                    color = Color.DarkGray,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall.copy(textDirection = TextDirection.Ltr)
                )
                Text(
                    text = "$topSpeed ${velocityUnit(uiState)}",
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
                )
            }
        }
        // Each fix becomes its own lazy item under the header that precedes it.
        items(fixes) { fix ->
            SpeedsCardComponent(fix, viewModel, uiState)
        }
    }
    item { Spacer(Modifier.height(70.dp)) }
}

/**
 * Maps the distance unit to a speed label: "nmi" gives "knot", "mi" gives "mph", and every other
 * value gives "km/h". It is read on each call, so the labels follow a change of distanceUnit on
 * the next composition.
 */
private fun velocityUnit(uiState: ReportsUiState) =
    if (uiState.distanceUnit.value == "nmi") "knot" else if (uiState.distanceUnit.value == "mi") "mph" else "km/h"

/**
 * One fix of the speeds report: its time, its speed and course, and a button that shows it on the
 * map.
 */
@Composable
private fun SpeedsCardComponent(
    data: SpeedResult,
    viewModel: ReportsViewModel,
    uiState: ReportsUiState
) {
    // Remembered per card, so the map launch below is cancelled if the card scrolls out of
    // composition while it is running.
    val scope = rememberCoroutineScope()
    val fixedAt = CalenderController.convertGregorianDateToPersian(data.fixedAt ?: "")
    // A null speed shows as 0 after rounding. The unit comes from velocityUnit, so it matches the
    // group header above.
    val speed = "${NumberController.roundDoubleNumber(data.speed ?: 0.0)} ${velocityUnit(uiState)}"
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .background(
                color = appNewUiGrayColor3,
                shape = roundedCorner20Dp
            )
            .clip(roundedCorner20Dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "${uiState.defaultDevicesText.value} - $speed",
                    color = Color.DarkGray,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(Modifier.height(5.dp))
                // Time and course share one line, separated by three spaces. The course is
                // truncated with toInt and shows 0 when null.
                Text(
                    text = "$fixedAt   ${data.course?.toInt() ?: 0}${stringResource(R.string.degree)}",
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
                )
            }
            Icon(
                painter = painterResource(R.drawable.ref_location),
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .clickable {
                        scope.launch {
                            // The order matters: the sheet type is set to "map" and the location
                            // is filled before expand suspends to animate the sheet, so it opens
                            // with the map content already in place. A missing location falls back
                            // to 0.0, 0.0.
                            viewModel.changeTypeOfBottomSheet("map")
                            viewModel.fillLocation(data.location?.latitude ?: 0.0, data.location?.longitude ?: 0.0)
                            viewModel.bottomSheetState.expand()
                        }
                    },
                tint = appNewUiIconColor2
            )
        }
    }
}

/**
 * Wraps EmptyScreen in a full-width box with 100dp of top padding, which is the form every report
 * list uses when it has no data.
 */
@Composable
private fun ReportEmptyContent() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 100.dp),
        contentAlignment = Alignment.Center
    ) {
        EmptyScreen()
    }
}

@Composable
internal fun EmptyScreen() {
    Text(
        text = stringResource(R.string.empty_list),
        color = Color.Gray,
        fontSize = 16.sp
    )
}

@Composable
internal fun LoadingScreen() {
    // This indicator comes from the material package, not material3, and is tinted with the app's
    // primary color.
    CircularProgressIndicator(
        modifier = Modifier
            .padding(20.dp)
            .size(25.dp),
        color = appNewUiPrimaryColor
    )
}

/**
 * The report snackbar: red with the error icon when status is "error", else green with the check,
 * and the message of the state.
 */
@Composable
fun ScaffoldSnackbarContent(uiState: ReportsUiState) {
    // Only an exact status of "error" picks the error color and icon. Any other status, including
    // a different case, gets the success pair.
    val bgColor =
        if (uiState.status == "error") Color(0xFFDC2626) else Color(
            0xFF00BFAE
        )
    val iconRes = if (uiState.status == "error") R.drawable.ic_snack_error
    else R.drawable.ic_snack_check
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, RoundedCornerShape(10.dp))
            .padding(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The message takes weight 1f, so it wraps or fills the space left of the 30dp icon and
        // the icon is never pushed off the row.
        Text(
            text = uiState.message,
            color = Color.White,
            textAlign = TextAlign.Start,
            modifier = Modifier.weight(1f).padding(horizontal = 5.dp)
        )
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Warning",
            modifier = Modifier
                .padding()
                .size(30.dp)
        )
    }
}

/**
 * Back while the map sheet is open puts it away; with a peek height of 0 the partially expanded
 * sheet is out of sight.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun backHandlerAction(viewModel: ReportsViewModel) {
    // partialExpand suspends until the sheet settles, so the caller must run this from a
    // coroutine.
    viewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand()
}
