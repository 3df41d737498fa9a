/*
 * Builds the two bottom sheets of the device history screen in Jetpack Compose. The secondary
 * sheet holds the replay controls and the point readout. These are a speed chip, play and pause, a
 * point slider, and the speed, date and distance of the current point, followed by the replay
 * filter row, a trips button and an info dialog. The primary sheet is the search form: result
 * actions, a device picker, quick date tabs, two date pickers, and clear and search buttons. Every
 * composable reads HistoryScreenUiState or the view model's flows and sends each tap back to
 * HistoryScreenViewModel, which holds the shared state. Only the speed label, the highlighted
 * filter icon and the dialog flag live in local remember state.
 */
package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuDevicesGroup
import com.seltenix.asanservice.ui.component.custom.CustomArcShapeDialog
import com.seltenix.asanservice.ui.screen.base.history.HistoryApiStatus
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.appTypo
import com.seltenix.asanservice.ui.theme.roundedCorner10Dp
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.ui.theme.roundedCorner5Dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Button text for the primary sheet's clear action. It is a top-level composable lambda, so
 * stringResource resolves in whatever composition AppButton invokes it from, which lets the same
 * value be passed as the text slot without being rebuilt. The text takes the primary color because
 * its button sets appNewUiBackgroundColor as its container.
 */
val clearLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.clear),
            modifier = Modifier.padding(vertical = 5.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.titleSmall
        )
    }
/**
 * Text for the search button. It is white because that button keeps AppButton's own colors, unlike
 * the clear button, which overrides its container color. It also takes the same 5dp vertical
 * padding, so both buttons in the row keep one height.
 */
val searchLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.search),
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleSmall
        )
    }

// Secondary bottom sheet content: the speed and distance panel, the point slider, the replay
// filter row, the trips button and the info dialog.
@Composable
fun SecondaryBottomSheetContent(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState,
    onClick: () -> Unit
) {
    // collectAsState subscribes to these view model StateFlows, so this content recomposes
    // whenever either one emits. The readout rows below therefore show whatever speed and date the
    // view model last published for the current point.
    val pointSpeed by viewModel.pointSpeed.collectAsState()
    val pointDate by viewModel.pointDate.collectAsState()

    // Holds "5" or "7", one code for each of the two filter icons. It only decides which icon gets
    // the primary tint while the other turns blue. It starts at "5", so the first icon is
    // highlighted when the sheet appears. It does not read showDote or showAlert.
    var countOfPoint by remember { mutableStateOf("5") }

    val scope = rememberCoroutineScope()
    // The speed label lives in remember state, not in the view model. It starts from the view
    // model's current speed whenever this content enters composition.
    var modeIcon by remember {
        // Maps the current delay per point to a label. 72 gives "5x", 36 gives "10x", and 180 or
        // any other value gives "2x". For example, a speedAnimation of 36 makes the chip open as
        // "10x". This matches historyScaffoldCustomIconSwitch, which also sends any unlisted value
        // back to the 180 step.
        mutableStateOf(
            when (viewModel.uiState.value.speedAnimation) {
                72L -> "5x"
                36L -> "10x"
                else -> "2x"
            }
        )
    }

    // Flag for the info dialog, composed at the end of this function. Tapping the filter card sets
    // it to true. Both the dialog's button and its dismiss request set it back to false.
    var openDialog = remember { mutableStateOf(false) }

    // Picks the speed unit from the distance unit. "nmi" gives knot, "mi" gives mph, and any other
    // string, including an empty one, gives km/h. Only the label changes here; pointSpeed is
    // printed as the view model delivers it.
    val unitOfSpeedByModel: String =
        if (uiState.distanceUnit.value == "nmi") {
            "knot"
        } else if (uiState.distanceUnit.value == "mi") {
            "mph"
        } else {
            "km/h"
        }

    // wrapContentHeight lets the sheet size itself to its cards. The inner Column scrolls
    // vertically when those cards are taller than the space the sheet is given.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 2.dp
            )
            .wrapContentHeight(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The cards stack in this order: playback panel, filter row, trips button. The LazyRow
        // further down scrolls horizontally, so it can sit inside this vertical scroll.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The playback panel gets the value AppDirection.appDirectionLayoutProperty returns
            // for "en". The filter row below gets the "fa" value, and the info dialog gets the
            // "en" one again. Each section therefore lays out with its own direction setting.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                // The outer white card carries the shadow. The inner box, inset by 7dp, paints the
                // gray rounded panel that holds the controls.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 5.dp, shape = roundedCorner20Dp, clip = true)
                        .background(color = Color.White, shape = roundedCorner20Dp)
                        .clip(shape = roundedCorner20Dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(7.dp)
                            .background(color = appNewUiGrayColor2, shape = roundedCorner20Dp)
                            .clip(shape = roundedCorner20Dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 15.dp,
                                    vertical = 5.dp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // SpaceBetween pushes the speed chip to the start and the play or
                            // pause icon to the end of this row.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row(
                                    modifier = Modifier
                                        .border(
                                            width = 1.dp,
                                            color = appNewUiPrimaryColor,
                                            shape = roundedCorner5Dp
                                        )
                                        .clickable {
                                            // Each tap moves the label one step, 2x to 5x to 10x
                                            // and back to 2x, and then moves the delay one step
                                            // through the helper below. For example, a chip
                                            // showing "5x" with speedAnimation 72 becomes "10x"
                                            // with 36. The two cycles stay paired because the
                                            // label was seeded from the same speedAnimation value
                                            // at first composition.
                                            if (modeIcon == "2x") {
                                                modeIcon = "5x"
                                            } else if (modeIcon == "5x") {
                                                modeIcon = "10x"
                                            } else if (modeIcon == "10x") {
                                                modeIcon = "2x"
                                            }
                                            // The helper reads viewModel.uiState.value directly
                                            // rather than the uiState parameter. It therefore
                                            // steps from the view model's latest speed, even if
                                            // this composition still shows an older snapshot.
                                            historyScaffoldCustomIconSwitch(
                                                viewModel
                                            )
                                        },
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Box(
                                        modifier = Modifier.padding(
                                            horizontal = 6.dp,
                                            vertical = 2.dp
                                        ),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        Text(
                                            text = modeIcon,
                                            color = appNewUiPrimaryColor,
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                }
                                // While showAnimation is true the icon offers pause, and otherwise
                                // it offers play. The choice follows the state passed in, so it
                                // flips on the recomposition after setShowAnimation.
                                val painter = if (uiState.showAnimation) {
                                    painterResource(R.drawable.baseline_pause_24)
                                } else {
                                    painterResource(R.drawable.ref_play)
                                }
                                Icon(
                                    painter = painter,
                                    contentDescription = "contentDescription",
                                    modifier = Modifier.size(20.dp).clickable {
                                        // Inverts showAnimation through the view model. It reads
                                        // the flag from this composition's uiState, so two taps
                                        // before a recomposition would both see the same old
                                        // value.
                                        if (!uiState.showAnimation) {
                                            viewModel.setShowAnimation(true)
                                        } else {
                                            viewModel.setShowAnimation(false)
                                        }
                                    },
                                    tint = appNewUiPrimaryColor
                                )
                            }

                            Spacer(modifier = Modifier.height(5.dp))
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Passes the number of polyline points as a Float, so 120 points
                                // arrive as 120f. The trailing lambda is empty, so nothing runs
                                // here when the slider calls it back.
                                Slider_NavigateToLocationInHistoryScreen(
                                    viewModel,
                                    uiState,
                                    uiState.listPolyLine.size.toFloat()
                                ) { }
                            }
                            Spacer(modifier = Modifier.height(5.dp))
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // pointDate is shown through toString, so the flow's value
                                    // appears in its plain string form, with no formatting added
                                    // here.
                                    Text(
                                        text = pointDate.toString(),
                                        color = Color.Gray,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                    Text(
                                        text = stringResource(R.string.covered_distance),
                                        color = Color.Gray,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                }
                                Spacer(modifier = Modifier.height(1.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Joins the raw speed with the unit chosen above. For example,
                                    // a pointSpeed of 42 with distance unit "mi" reads "42 mph".
                                    Text(
                                        text = "$pointSpeed $unitOfSpeedByModel",
                                        color = Color.DarkGray,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                    // Any null along devicesHistoryResult, trips or distance shows
                                    // 0. toInt drops the fraction of a fractional distance, so
                                    // 12.9 with unit "km" reads "12 km". The unit is printed as
                                    // the raw distanceUnit string, not the speed label.
                                    Text(
                                        text = "${uiState.devicesHistoryResult?.trips?.distance?.toInt() ?: 0} ${uiState.distanceUnit.value}",
                                        color = Color.DarkGray,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(5.dp))
            // The filter row and the stops card get the "fa" direction value, unlike the playback
            // panel above.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 5.dp,
                            shape = roundedCorner20Dp,
                            clip = true
                        )
                        .background(color = Color.White, shape = roundedCorner20Dp)
                        .clip(shape = roundedCorner20Dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The row holds the filter card and the stops card. Its horizontal scroll only
                    // matters if they grow wider than the sheet.
                    LazyRow(
                        modifier = Modifier.padding(
                            horizontal = 10.dp,
                            vertical = 10.dp
                        ),
                content = {
                    item {

                        // A tap anywhere on the card opens the dialog. The two icons inside carry
                        // their own clickable, and Compose delivers a tap on an icon to that inner
                        // handler first, so tapping an icon toggles its layer instead of opening
                        // the dialog.
                        Box(
                            modifier = Modifier
                                .background(color = Color.Transparent)
                                .padding(
                                    horizontal = 3.dp,
                                    vertical = 0.dp
                                )
                                .clickable {
                                    // The card opens the dialog that tells what its icons show.
                                    openDialog.value = true
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The fixed 110dp width sets the card's size inside the LazyRow. Clip,
                            // shadow and background share the 10dp rounded shape, so the white
                            // fill and the shadow follow the same corners.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(
                                        vertical = 5.dp,
                                        horizontal = 0.dp
                                    )
                                    .width(width = 110.dp)
                                    .clip(shape = roundedCorner10Dp)
                                    .shadow(
                                        elevation = 5.dp,
                                        shape = roundedCorner10Dp,
                                        clip = true
                                    )
                                    .background(
                                        color = Color.White,
                                        shape = roundedCorner10Dp
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {

                                Spacer(modifier = Modifier.height(1.dp))

                                // Each icon column has weight 1f, so the two icons split the
                                // card's width equally.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {

                                    Column(
                                        modifier = Modifier
                                            .weight(1f),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {

                                        // The background and border are transparent, so only the
                                        // circular clip at 20dp shows. That clip bounds both the
                                        // icon and its ripple.
                                        Box(
                                            modifier = Modifier
                                                .clip(shape = CircleShape)
                                                .size(width = 20.dp, height = 20.dp)
                                                .background(
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                )
                                                .border(
                                                    width = 1.5.dp,
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // size(25.dp) is bounded by the 20dp box constraints,
                                            // so the icon draws at 20dp inside the circle clip.
                                            // The first icon turns the track's recorded points on
                                            // and off, the second the alerts.
                                            Icon(
                                                modifier = Modifier.size(25.dp).clickable {
                                                    // Marks this icon as the highlighted one, then asks
                                                    // the view model to invert showDote, using the value
                                                    // from this composition's uiState.
                                                    countOfPoint = "5"
                                                    viewModel.showDote(!uiState.showDote)
                                                },
                                                painter = painterResource(R.drawable.ic_play_order),
                                                tint = if (countOfPoint == "5") appNewUiPrimaryColor else Color.Blue,
                                                contentDescription = "Localized description"
                                            )
                                        }

                                    }

                                    // Second icon column. It mirrors the first but adds a 1dp
                                    // spacer above its icon.
                                    Column(
                                        modifier = Modifier
                                            .weight(1f),
                                        verticalArrangement = Arrangement.SpaceAround,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {

                                        Spacer(modifier = Modifier.height(1.dp))

                                        Box(
                                            modifier = Modifier
                                                .clip(shape = CircleShape)
                                                .size(width = 20.dp, height = 20.dp)
                                                .background(
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                )
                                                .border(
                                                    width = 1.5.dp,
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Icon(
                                                modifier = Modifier.size(25.dp).clickable {
                                                    // Same pattern as the first icon: the highlight
                                                    // moves to this icon with "7", and showAlert is
                                                    // inverted from the current uiState value.
                                                    countOfPoint = "7"
                                                    viewModel.showAlert(!uiState.showAlert)
                                                },
                                                painter = painterResource(R.drawable.ic_play_alert),
                                                tint = if (countOfPoint == "7") appNewUiPrimaryColor else Color.Blue,
                                                contentDescription = "Localized description"
                                            )
                                        }
                                    }

                                }

                                Spacer(modifier = Modifier.height(0.dp))

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {

                                    // The label is held to one line, so a long translation cannot
                                    // grow the fixed-width card.
                                    Text(
                                        text = stringResource(R.string.route_replay_filter),
                                        modifier = Modifier.padding(
                                            horizontal = 1.dp,
                                            vertical = 5.dp
                                        ),
                                        color = Color.Black,
                                        style = MaterialTheme.typography.labelSmall,
                                        minLines = 1,
                                        maxLines = 1
                                    )

                                }

                            }
                        }
                    }
                    item {
                        // The second item in the row receives the same state and view model as the
                        // rest of the sheet.
                        SecondaryBottomSheetCardItem(uiState, viewModel)
                    }
                }
                    )
            }
                }
            Spacer(modifier = Modifier.height(5.dp))
            // The whole card is the trips button. clickable comes before shadow and clip in the
            // chain, so the click area is the full card. A tap asks the view model to toggle the
            // modal sheet keyed "historyTrip".
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        viewModel.toggleModalBottomSheet("historyTrip")
                    }
                    .shadow(
                        elevation = 5.dp,
                        shape = roundedCorner20Dp,
                        clip = true
                    )
                    .background(color = Color.White, shape = roundedCorner20Dp)
                    .clip(shape = roundedCorner20Dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.trips),
                        modifier = Modifier.padding(
                            vertical = 5.dp
                        ),
                        color = appNewUiPrimaryColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            Spacer(modifier = Modifier.height(5.dp))
        }
    }
    // The dialog is composed outside the scrolling column, and only while the flag is set. Its
    // title and des are empty because historyScaffoldCustomInfoDialog supplies all of the text.
    // Both the OK button and a dismiss request clear the flag, which removes the dialog from
    // composition.
    if (openDialog.value) {

        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            CustomArcShapeDialog(
                title = "",
                des = "",
                height = 200.dp,
                iconColor = Color.White,
                colorBackgroundIcon = Color.Blue,
                icon = Icons.Rounded.Info,
                type = "info",
                content = {
                    historyScaffoldCustomInfoDialog(
                        onClick = {
                            openDialog.value = false
                        }
                    )
                },
                onDismissRequest = {
                    openDialog.value = false
                },
            )
        }

    }
}

/**
 * Steps the playback speed with the speed chip's label: 180 ms a point (2x), then 72 (5x), then
 * 36 (10x), then back to 180.
 */
fun historyScaffoldCustomIconSwitch(viewModel: HistoryScreenViewModel) {
    // Steps the delay. 180 goes to 72, 72 goes to 36, and 36 or any unlisted value goes back to
    // 180. For example, a speedAnimation of 100 becomes 180, which the label mapping already shows
    // as "2x".
    val speed = when (viewModel.uiState.value.speedAnimation) {
        180L -> 72L
        72L -> 36L
        else -> 180L
    }
    // The view model receives the new delay per point; this helper stores nothing itself.
    viewModel.speedNavigationAnimation(speed)
}

/**
 * The replay filter's legend, what each icon of the filter card shows, and a button that closes
 * the dialog.
 */
@Composable
private fun historyScaffoldCustomInfoDialog(onClick: () -> Unit) {
    // Only the content slot of CustomArcShapeDialog; the arc, icon and dismiss handling come from
    // the caller.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.route_replay_filter),
            color = Color.Black,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Each pair lists an icon in the same order as the filter card, dots first and alerts
        // second. An icon added to the card needs a matching pair here for the legend to cover it.
        // The icons are decorative, so contentDescription is null, and the text beside each one
        // carries the meaning.
        listOf(
            R.drawable.ic_play_order to R.string.display_dote,
            R.drawable.ic_play_alert to R.string.display_alert
        ).forEach { (icon, text) ->
            Row(
                modifier = Modifier.padding(vertical = 3.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier.size(20.dp),
                    painter = painterResource(icon),
                    tint = appNewUiPrimaryColor,
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(text),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        // onClick is the caller's lambda, which clears the dialog flag. The button itself holds no
        // state.
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            shape = roundedCorner20Dp,
            onClick = onClick,
            text = {
                Text(
                    text = stringResource(R.string.ok),
                    color = Color.White,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        )
    }
}

/*
📌**هدف‌های اصلی:**
- نمایش کامپوننت‌های مربوط به انتخاب گروه، بازه زمانی، استان، پلاک، و سایر موارد.
- ارائه یک شیت پایینی دو مرحله‌ای برای مدیریت دقیق‌تر داده‌ها.

---

📌**ساختار و ویژگی‌ها:**
- **مدیریت وضعیت:** استفاده از `SheetState` برای مدیریت حالت‌های باز و بسته شدن شیت.
- **مقیاس‌پذیری:** امکان بسط محتوا به شیت‌های دوم و سوم.
- **طراحی منعطف:** هر حالت از شیت با `indexBottomSheet` تعریف می‌شود.
- **رجوع به عقب:** قابلیت بازگشت از شیت‌های ثانویه به شیت اصلی.

---

📌**مسئولیت‌ها:**
- ارائه کامپوننت‌های مختلف برای مدیریت تاریخچه دستگاه‌ها.
- نمایش کامپوننت‌های ثانویه (دستگاه، جزئیات زمانی، یا سایر...) به طور شرطی.
- توزیع داده‌ها بین شیت‌ها و مدیریت نحوه نمایش آن‌ها.

---

📌**کاربرد:**
- پشتیبانی از انعطاف‌پذیری در انتخاب پارامترهای مربوط به تاریخچه دستگاه‌ها.
- بهبود تجربه کاربر با ارائه شیت‌های چندگانه برای انجام عملیات انتخاب و فیلتر.
- کاهش پیچیدگی صفحه اصلی از طریق جداسازی محتواهای انتخاب در شیت‌های جداگانه.
*/

/**
 * The search sheet: the result strip, the device, the date tabs and both date pickers, then clear
 * and search. Search asks for the selected device's track over the picked range.
 */
@Composable
fun PrimaryBottomSheetContent(
    model: HistoryScreenViewModel,
    state: HistoryScreenUiState
) {
    // The sections stack in this order: result actions and status, device picker, quick date tabs,
    // start date, end date, then the action row. The whole column scrolls, so the form stays
    // reachable when the sheet is short.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Comes first, so the load or empty status sits above the form that triggers the search.
        ResultSearchManagement(model, state)
        DeviceSelected(state, model)
        DeviceStatus(state, model)
        StartTimeSelected(state, model)
        EndTimeSelected(state, model)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clearing is left entirely to clearData in the view model. The fields below refill
            // from state after it runs.
            AppButton(
                modifier = Modifier.weight(1f),
                buttonColors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiBackgroundColor
                ),
                shape = roundedCorner20Dp,
                text = clearLabel,
                onClick = { model.clearData() }
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Sends the fromDate and toDate held in this composition's state, together with false,
            // to getDevicesHistory. Dates must already be in state through fillFromDate and
            // fillToDate, because the search reads no picker directly.
            AppButton(
                modifier = Modifier.weight(1f),
                shape = roundedCorner20Dp,
                text = searchLabel,
                onClick = { model.getDevicesHistory(state.fromDate, state.toDate, false) }
            )
        }
    }
}

/**
 * Device dropdown for the search form. The chosen device is stored in the view model, and the
 * dropdown shows it back through state.defaultDevicesText.
 */
@Composable
private fun DeviceSelected(
    state: HistoryScreenUiState,
    model: HistoryScreenViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The dropdown calls back with name first, then id. The view model method takes id first,
        // so the lambda swaps the order when forwarding. Closing the dropdown through
        // closeCallBack clears the stored selection.
        AppDropDownMenuDevicesGroup(
            text = state.defaultDevicesText,
            listGroupDevice = state.listGroupDevices,
            textColor = appNewUiGrayColor2,
            iconColor = Color.Gray,
            placeholder = stringResource(id = R.string.selecting_device),
            closeCallBack = {
                model.clearDeviceSelected()
            },
            fillDeviceIdAndName = { name, id ->
               model.fillDeviceIdAndName(id,name)
            },
        )
    }
}

/**
 * Start date field. The picker shows state.fromDate and writes every change back through the view
 * model.
 */
@Composable
private fun StartTimeSelected(
    state: HistoryScreenUiState,
    model: HistoryScreenViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // کامپونت انتخاب تاریخ و زمان
        Box(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The displayed date comes only from state. A change reaches the screen after
            // fillFromDate updates state and this composable recomposes.
            DateAndTimePickerComponent(
                date = state.fromDate,
                backgroundColor = Color.Gray,
                textColor = appNewUiGrayColor2,
                placeHolderColor = Color.Gray,
                label = stringResource(R.string.from_date),
                onValueChange = { text ->
                    model.fillFromDate(text)
                }
            )
        }
    }
}


/**
 * End date field. Like the start field, it displays state.toDate and forwards each change.
 */
@Composable
private fun EndTimeSelected(
    state: HistoryScreenUiState,
    model: HistoryScreenViewModel
) {
    // Captures toDate once when this composable first enters composition. Later changes to
    // state.toDate do not update this value.
    val endTimeSelected by remember { mutableStateOf(state.toDate) }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The picker reads state.toDate on every recomposition. The trailing lambda receives
            // the new value and forwards it to fillToDate.
            DateAndTimePickerComponent(
                date = state.toDate,
                backgroundColor = Color.Gray,
                textColor = appNewUiGrayColor2,
                placeHolderColor = Color.Gray,
                label = stringResource(id = R.string.to_date)
            ) {
                model.fillToDate(it)
            }
        }
    }
}

// The DeviceStatus composable draws the row of date tabs
// and forwards taps to the view model.

@Composable
private fun DeviceStatus(
    state: HistoryScreenUiState,
    viewModel: HistoryScreenViewModel,
) {
    // The tab titles are resource ids resolved through this context.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .height(56.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(appNewUiGrayColor2)
                .padding(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each tab tap first moves the selected tab index in the view model, then fills the
            // date range. Index 0 gives "today", 1 gives "yesterday" and 2 gives "lastWeek". A
            // fourth tab would only move the selection, because no range is filled for other
            // indices.
            state.drawableTabRowDateTitle.forEachIndexed { index, pair ->
                Box(
                    modifier = Modifier
                        .clickable {
                            viewModel.drawableMonitorDeviceStatusTabManagement(index)
                            if (index == 0) viewModel.fillDateAutomatically("today")
                            if (index == 1) viewModel.fillDateAutomatically("yesterday")
                            if (index == 2) viewModel.fillDateAutomatically("lastWeek")
                        }
                        .weight(1f)
                        .padding(vertical = 5.dp)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(20.dp))
                        .background(
                            if (state.tabIndexDrawableMonitorDeviceStatus == index) Color.White
                            else Color.Transparent
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The selected tab shows primary text on a white pill, and the others show
                    // gray text on a transparent background. softWrap and maxLines keep each title
                    // on one line inside its equal-width slot.
                    Text(
                        text = context.getString(pair),
                        color = if (state.tabIndexDrawableMonitorDeviceStatus == index) appNewUiPrimaryColor else Color.Gray,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}

/**
 * Draws two result actions above a status area. The status area appears only when the last result
 * has no coordinates.
 */
@Composable
private fun ResultSearchManagement(model: HistoryScreenViewModel, state: HistoryScreenUiState) {
    val scope = rememberCoroutineScope()
    // Local flags that the loading branch below resets to false and -1. They are remembered per
    // composition and are not shared with the view model.
    val alerDialog = remember { mutableStateOf(false) }
    val blockIndex = remember { mutableStateOf(-1) }
    Column(
        modifier = Modifier
            .padding(start = 2.dp, top = 5.dp, end = 2.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompositionLocalProvider(
            AppDirection.appDirectionLayoutProperty("en")
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Runs in viewModelScope, so the steps finish even if the sheet leaves
                // composition. It clears deviceIdValue to null and searchDate to empty, then sets
                // showToast and, 100ms later, showBottomSheetSDate. The last write lands about
                // 200ms after the tap.
                AppButton(
                    modifier = Modifier.weight(1f),
                    buttonColors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiBackgroundColor
                    ),
                    shape = roundedCorner20Dp,
                    onClick = {
                        model.viewModelScope.launch {
                            model.deviceIdValue = null
                            model.searchDate = ""
                            delay(100)
                            model.showToast = true
                            delay(100)
                            model.showBottomSheetSDate = true
                        }
                    },
                    text = {
                        Text(
                            text = stringResource(
                                R.string.search_date
                            ),
                            color = appPrimaryColor,
                            style = appTypo.bodyMedium.copy(
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Sets deviceIdValue to an empty string, unlike the null written by the first
                // button, and sets refreshAfterRemoveQuery. After 100ms it flips refreshing: true
                // becomes false, while false or null becomes true. Observers of refreshing
                // therefore see a change on every tap.
                AppButton(
                    modifier = Modifier.weight(1f),
                    onClick = {
                        model.viewModelScope.launch {
                            model.deviceIdValue = ""
                            model.refreshAfterRemoveQuery = true
                            delay(100)
                            model.refreshing = model.refreshing != true
                        }
                    },
                    text = {
                        Text(
                            text = stringResource(R.string.clear_search),
                            color = Color.White,
                            style = appTypo.labelMedium.copy(
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                )
            }
        }
        // The status content is shown only when there are no coordinates to list
        if (state.devicesHistoryResult == null || state.devicesHistoryResult!!.coordinates.isEmpty()) {
            // EmptyList shows the empty text. A loading status with idLoading "deviceHistory"
            // shows a spinner, and any other idLoading shows the empty text. Every other status
            // shows nothing.
            when (model.historyApiStatus) {
                is HistoryApiStatus.EmptyList ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.empty_list),
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                is HistoryApiStatus.LoadingGroupOfDeviceApi -> {
                    // These writes run during composition, so they repeat on every recomposition
                    // while the status is a loading one.
                    alerDialog.value = false
                    blockIndex.value = -1
                    // Only a device history load shows the spinner. Loads with other ids fall
                    // through to the empty text, because no coordinates are present yet.
                    if ((model.historyApiStatus as HistoryApiStatus.LoadingGroupOfDeviceApi).idLoading == "deviceHistory")
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(6.dp)
                                    .size(25.dp),
                                color = appPrimaryLightColor
                            )
                        }
                    else Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.empty_list),
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                }

                else -> {}
            }
        }
    }
}

// Small read and write helpers for Compose state holders
// used by the result search and the secondary and end-time sheet content.

private fun readResultSearchFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writes through MutableState.value, so any composable reading the same state recomposes.
 */
private fun writeResultSearchFlag(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

/**
 * Returns the current value without copying the holder, so later reads stay tied to the same
 * state.
 */
private fun readResultSearchIndex(state: MutableState<Int>): Int = state.value

private fun writeResultSearchIndex(
    state: MutableState<Int>,
    value: Int,
) {
    state.value = value
}

/**
 * Marked internal, unlike its neighbours, so code elsewhere in the module can call it.
 */
internal fun writeSecondaryBottomSheetText(
    state: MutableState<String>,
    text: String,
) {
    state.value = text
}

/**
 * Same write pattern as the other setters, for a string state.
 */
private fun writeEndTimeText(
    state: MutableState<String>,
    text: String,
) {
    state.value = text
}
