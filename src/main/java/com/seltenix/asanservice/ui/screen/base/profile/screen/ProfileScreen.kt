/*
 * Builds the profile tab in Jetpack Compose. ProfileScreen collects the view model's ui state,
 * calls getUserProfile on every resume, and stacks a LazyColumn of sections, a modal bottom sheet
 * shown while the state's flag is set, and a snackbar host fed by the view model. The section
 * composables (TopBar, Header, Report, Users, Usefully) each get the view model, a ProfileUiState
 * snapshot and the navigation callback, which takes a route and optional extras. Their rows and
 * buttons hand off to private handlers at the end of the file. Each handler calls changeScreen
 * with a ScreenDestination route, asks the view model for a snackbar, or starts an Android intent.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.constans.AppConstants
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppImageProfile
import com.seltenix.asanservice.ui.screen.base.profile.account.AccountSnackbarContent
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.component.custom.chart.semi_circle.SemiCircularProgressBar
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.extension.mirrorReverse
import com.seltenix.asanservice.utils.intent.IntentController
import kotlinx.coroutines.CoroutineScope

// Top-level profile screen: wires the profile view model, the lifecycle hook, a scrollable
// list, an optional bottom sheet and a snackbar host.
@Composable
fun ProfileScreen(
    model: ProfileFragmentViewModel = hiltViewModel(),
    onNavigate: (destination: String, extras: Map<String, Any>?) -> Unit,
    ) {
    // collectAsState turns the view model's uiState StateFlow into Compose State. The State object
    // itself, not its value, goes to the list and sheet helpers, so each reads .value where it
    // composes and recomposes when the state changes.
    val uiState = model.uiState.collectAsState()

    // skipPartiallyExpanded = true removes the half-open stop, so the sheet moves straight between
    // hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The scope is bound to this composition; only its coroutineContext is used, handed to the
    // view model when the sheet is dismissed.
    val scope = rememberCoroutineScope()

    WindowInsets.ime.getBottom(LocalDensity.current)

    // The block runs each time the lifecycle reaches RESUMED: on first show, on every return from
    // another screen and on every return from background. The Unit key keeps the effect from
    // restarting on recomposition. onPauseOrDispose must be supplied, and it has nothing to undo
    // here.
    LifecycleResumeEffect(Unit) {
        // The flag is cleared before the profile request, so every resume starts that request with
        // it set to false.
        model.initializeNotification = false
        model.getUserProfile()
        onPauseOrDispose {}
    }


    // The content adds three children in order: the list, the optional sheet with its backdrop,
    // and the snackbar box.
    Scaffold(
        containerColor = appNewUiBackgroundColor
    ) { paddingValues ->
        Box(
            modifier = Modifier,
        ) {
            // Every section is an item of this one list, so there is a single vertical scroll
            // container, and it fills the screen.
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // The helper gets the State rather than a snapshot, so the item lambdas read the
                // latest value when they recompose.
                profileListContent(model, onNavigate, uiState)
            }
        }

        // The sheet exists in composition only while showBottomSheet is true. onDismissRequest
        // only calls into the view model and never hides sheetState itself, so the sheet goes away
        // when the view model clears that flag.
        if (uiState.value.showBottomSheet) {
            Box(modifier = Modifier) {
                // Dimmed backdrop behind the sheet
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.Black.copy(alpha = .6f))
                )
                // scrimColor is transparent because the black box at 60% alpha just above already
                // dims the screen; the sheet's own scrim adds nothing on top of it.
                ModalBottomSheet(
                    onDismissRequest = {
                        bottomSheetDismiss(model, scope)
                    },
                    sheetState = sheetState,
                    containerColor = Color.White,
                tonalElevation = 4.dp,
                    scrimColor = Color.Transparent
                ) {

                    // The section shown is picked from typeBottomSheet in the same state snapshot.
                    bottomSheetContent(model, uiState)
                }
            }
        }

        // zIndex 201 lifts this full-screen box above the list and backdrop boxes, which are drawn
        // earlier in the same scaffold content. A snackbar at the top is therefore not covered by
        // them.
        Box(modifier = Modifier.fillMaxSize().zIndex(201f)) {
            // The host takes its queue from the view model's snackBarHostState, so snackbars
            // posted there appear aligned to the top center. AccountSnackbarContent(uiState)
            // returns a composable, which is then called with the current snackbarData.
            SnackbarHost(
                hostState = model.snackBarHostState,
                modifier = Modifier
                    .align(Alignment.TopCenter),
                snackbar = { snackbarData ->
                    AccountSnackbarContent(uiState)(snackbarData)
                },
            )
        }
    }

}

// The list: top bar, device counts, then the menus, users and useful links, with the spacers
// between them.
private fun LazyListScope.profileListContent(
    model: ProfileFragmentViewModel,
    changeScreen: (String, Map<String, Any>?) -> Unit,
    uiState: State<ProfileUiState>
) {
    // Each item body builds a section composable and invokes it at once with the LazyItemScope
    // receiver. The six items always come in this order: top bar, spacer, header, spacer, content,
    // spacer.
    item { ProfileTopBarItem(model, changeScreen, uiState)(this) }
    // The spacer items reuse fixed item lambdas held in ComposableSingletonsProfileScreenKt rather
    // than creating new ones.
    item(content = ComposableSingletonsProfileScreenKt.topBarSpacer)
    item { ProfileHeaderItem(model, changeScreen, uiState)(this) }
    item(content = ComposableSingletonsProfileScreenKt.headerSpacer)
    item { ProfileContentItem(model, changeScreen, uiState)(this) }
    item(content = ComposableSingletonsProfileScreenKt.listBottomSpacer)
}

// Closing the sheet goes through the view model, which owns its visibility.
private fun bottomSheetDismiss(model: ProfileFragmentViewModel, scope: CoroutineScope) {
    // Passes an empty type and the remembered scope's coroutine context; the sheet closes only
    // when the view model updates showBottomSheet in response.
    model.toggleBottomSheet("", scope.coroutineContext)
}

// The sheet shows the section its type names.
@Composable
private fun bottomSheetContent(model: ProfileFragmentViewModel, uiState: State<ProfileUiState>) {
    // uiState.value is read here, so the sheet recomposes with each new state; BottomSheetProfile
    // receives the whole state and its typeBottomSheet field.
    BottomSheetProfile(model, uiState.value, uiState.value.typeBottomSheet)
}

// Top bar of the profile screen: an info button on the start side and the
// message and notification buttons on the end side.
@Composable
internal fun TopBar(
    model: ProfileFragmentViewModel,
    state: ProfileUiState,
    changeScreen: (String, Map<String, Any>?) -> Unit
) {
    val scope = rememberCoroutineScope()
    // The as? cast yields null when LocalContext is not itself an Activity, for example a wrapped
    // context; the info button then passes null on to its action.
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Everything in the bar is composed under the composition local that
    // AppDirection.appDirectionLayoutProperty builds for "fa", whatever the surrounding screen
    // provides.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa"),
    ) {
        // Modifier order matters here. The shadow is cast for the rounded bottom shape, the white
        // background fills that same shape, and clip then cuts the content to it. Padding comes
        // last, so it insets the buttons without shrinking the background. The 45dp top inset puts
        // the buttons in the lower part of the 120dp bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp, shape = RoundedCornerShape(
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .background(
                    Color.White, RoundedCornerShape(
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .clip(
                    RoundedCornerShape(
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .padding(
                    start = 5.dp,
                    top = 45.dp,
                    end = 5.dp,
                    bottom = 5.dp
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // SpaceBetween sends the info group to the start edge and the message and notification
            // group to the end edge. Which physical side counts as start follows the layout
            // direction in effect.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 10.dp,
                        vertical = 10.dp,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Info button; its click passes the possibly null activity to onInfoClick.
                    AppCircularIconButton(
                        painter = painterResource(R.drawable.baseline_info_outline_24),
                        width = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        tint = appNewUiIconColor2,
                        onClick = { onInfoClick(activity) }
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Message button; its navigation goes through changeScreen.
                    AppCircularIconButton(
                        painter = painterResource(R.drawable.ref_message),
                        width = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        tint = appNewUiIconColor2,
                        onClick = { onMessageClick(changeScreen) }
                    )
                    // Leaves a 10dp gap between the message and notification buttons.
                    Spacer(Modifier.width(10.dp))
                    // Notification button, also routed through changeScreen.
                    AppCircularIconButton(
                        painter = painterResource(R.drawable.ref_notification),
                        width = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        tint = appNewUiIconColor2,
                        onClick = { onNotificationClick(changeScreen) }
                    )
                }
            }
        }
    }
}

// Device statistics card of the profile screen: a semi-circular progress chart and
// the active, inactive and expired device counts.

@Composable
fun Header(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    changeScreen: (String, Map<String, Any>?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once per composition from the snapshot passed in; this composable never changes it.
    val listStatistics = uiState.listStatistics
    // The statistics list is positional: entry 0 fills the active count, entry 1 the inactive count
    // and entry 2 the expired count; the total is the dashboard's own total. A null or empty list
    // shows empty text in the three rows. A non-empty list must hold at least three entries,
    // because indices 1 and 2 are read with no size check.
    val deviceCount = if (!listStatistics.isNullOrEmpty()) listStatistics[0] else ""
    // Entry 1 feeds the inactive row, whatever the local name says.
    val pause = if (!listStatistics.isNullOrEmpty()) listStatistics[1] else ""
    // Entry 2 feeds the expired row.
    val wait = if (!listStatistics.isNullOrEmpty()) listStatistics[2] else ""
    // The outer Box stacks its three children from the same top-start corner, so they overlap: the
    // chart, the centered total, and the count rows. The card takes the height of its tallest
    // child, the chart box: 20dp top padding plus 300dp gives 320dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .shadow(elevation = 2.dp, roundedCorner20Dp, true) // Apply shadow
            .background(
                Color.White,
                roundedCorner20Dp
            ) // Apply white background after the shadow
            .clip(roundedCorner20Dp), // Apply clip after the background
        contentAlignment = Alignment.TopStart
    ) {
        // SemiCircularProgressBar 300dp high
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            contentAlignment = Alignment.Center // Centers the progress bar
        ) {
            // Progress is the constant 0.8f, so the arc length never reflects the counts; only its
            // color does. The color is primary when the list is non-empty and entry 0 converts by
            // toInt to a non-zero value such as 5. It is light gray when entry 0 is 0 or the list
            // is null or empty.
            SemiCircularProgressBar(
                0.8f,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .height(300.dp),
                progressColor = if (!listStatistics.isNullOrEmpty() && listStatistics[0].toInt() != 0) appNewUiPrimaryColor else Color(0xFFDDDDDD),
                strokeWidth = 50f
            )
        }
        // This 170dp box starts at the same top edge as the chart box, so the total and its label
        // sit centered in the upper part of the card, inside the arc.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(170.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The total is read through .value from its own field in the state, not from
                // listStatistics, so an empty statistics list does not blank it.
                AppText(
                    uiState.totalDevices.value,
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(5.dp))
                AppText(
                    stringResource(R.string.all_devices),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
        // The 300dp box aligned BottomCenter pins the three count rows to the bottom of the card,
        // below the total. Its 15dp horizontal padding keeps labels and values off the card edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .height(300.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The label sits at the start and the value at the end through SpaceBetween; the
                // next two rows follow the same pattern.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        stringResource(R.string.devices_active),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Entry 0 feeds the active row.
                    AppText(
                        deviceCount.toString(),
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 0.5.dp,
                    color = Color.LightGray
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        stringResource(R.string.devices_inactive),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Entry 1, held in pause; toString renders empty text when the list is null or
                    // empty.
                    AppText(
                        pause.toString(),
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 0.5.dp,
                    color = Color.LightGray
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        stringResource(R.string.devices_expired),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Entry 2, held in wait, rendered the same way.
                    AppText(
                        wait.toString(),
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

// Draws the account card with its navigation rows, dividers and footer text.
@Composable
internal fun Report(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    changeScreen: (String, Map<String, Any>?)->Unit
) {
    val scope = rememberCoroutineScope()
    // The click lambdas capture ctx for snackbar text, web pages, sharing and signing out.
    val ctx = LocalContext.current
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One white card holds every menu row, divider, the version line and the footer, so a
            // new entry means adding another Row and Divider pair here.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                shape = roundedCorner20Dp,
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This row pattern repeats through the card. clickable comes before padding,
                    // so the tap area includes the 15dp vertical padding. indication = null turns
                    // off the ripple. Each row remembers its own MutableInteractionSource, and the
                    // click goes to a private handler below.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openAccountingInformation(uiState, viewModel, ctx, changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.accounting_information),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        // Each trailing icon is an 18dp ChevronLeft passed through mirrorReverse,
                        // with a fixed literal as contentDescription.
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Settings row; its handler gets the state, the view model and the context as
                    // well as changeScreen.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openSettings(uiState, viewModel, ctx, changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.settings),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // AppList.roles returns a map keyed by role. Filtering it by key against the
                    // profile's role leaves at most one entry, since map keys are unique. It
                    // leaves none when the profile or its role is null or the role is not in the
                    // map.
                    val userRole = AppList.roles(LocalContext.current)
                        .filter {
                            it.key == uiState.profileResult?.role
                        }
                    // The users row and its divider are hidden only when the matched key is
                    // "end_user". A role of "end_user" yields that key and hides them. A null,
                    // missing or unmatched role makes firstOrNull() return null, which differs
                    // from "end_user", so the row shows.
                    if (userRole.keys.firstOrNull() != "end_user") {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = { openMyUsers(changeScreen, uiState) }
                                )
                                .padding(
                                    vertical = 15.dp,
                                    horizontal = 8.dp
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(
                                    text = stringResource(id = R.string.my_users),
                                    color = Color.Gray,
                                    fontFamily = iranSans,
                                    style = MaterialTheme.typography.titleSmall
                                )
                            }
                            Icon(
                                imageVector = Icons.Default.ChevronLeft,
                                contentDescription = "contentDescription",
                                modifier = Modifier.size(18.dp).mirrorReverse(),
                                tint = Color.Gray,
                            )
                        }
                        Divider(
                            modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                            thickness = (0.5f).dp,
                            color = Color.Gray
                        )

                    }
                    // Wallet row. Here clickable comes before fillMaxWidth, and the tap area still
                    // spans the full padded row.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openWallet(changeScreen) }
                            )
                            .fillMaxWidth()
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.wallet),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Orders row; its handler opens the CommandsScreen route.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openOrders(changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.orders),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Activities row; its handler opens the AuditsScreen route.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openActivities(changeScreen) }
                            )
                            .fillMaxWidth()
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.activitys),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Connection devices row; its handler opens the SessionsScreen route.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openConnectionDevices(changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.connection_devices),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Support row; opens a web page through openSupport with the captured context.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openSupport(ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.support),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Privacy policy row; opens the address from resources through
                    // openPrivacyPolicy.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openPrivacyPolicy(ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.privacy_policy),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Share row; starts the system share chooser through shareApplication.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { shareApplication(ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.share_application),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )

                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Exit row; hands the view model and context to exitApp.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { exitApp(viewModel, ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.exit_app),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(
                            start = 10.dp,
                            top = 3.dp,
                            end = 10.dp,
                            bottom = 10.dp
                        ),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // The version row has no click handler; its inner Row fills the width and
                    // centers the text.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Read from AppConstants with the context on each composition of this
                            // card.
                            val versionName = AppConstants.appVersionName(ctx)
                            // The label and the version name are joined with a single space
                            // between them.
                            Text(
                                text = stringResource(id = R.string.application_version) +
                                        " " +
                                        versionName,
                                color = Color.DarkGray,
                                fontFamily = iranSans,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top =  3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Footer under the version line. Its two texts are literals rather than string
                    // resources, so they stay the same in every locale.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Padding on a Spacer sets its size, so this gives a 10dp gap above the
                        // first footer line.
                        Spacer(modifier = Modifier.padding(top = 10.dp))
                        AppText(
                            text = "توسعه داده شده توسط شرکت",
                            color = Color.Gray,
                            style = MaterialTheme.typography.labelMedium
                        )
                        Spacer(modifier = Modifier.padding(top = 5.dp))
                        AppText(
                            text = "نرم‌افزار نمونه",
                            color = Color.Black,
                            fontWeight = FontWeight.Bold,
                            fontSize = 17.sp,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                }
            }
        }
    }
}

// Users section of the profile: a header row that opens the users screen
// and a horizontal list of the users.
@Composable
fun Users(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    changeScreen: (String, Map<String, Any>?) -> Unit
) {
    val context = LocalContext.current
    // The whole section is emitted only for a non-null, non-empty user list; otherwise Users draws
    // nothing and takes no space in the list.
    uiState.listUsers.let { listUsers ->
        if (listUsers != null && listUsers.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A single interaction source for the header row, stored under the name
                    // remember, which shadows the remember function for the rest of this block.
                    val remember = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember,
                                indication = null
                            ) {
                                // Opens the users screen with a userId extra built by toString on
                                // the profile id. When profileResult or its id is null, the extra
                                // is the text "null".
                                changeScreen(
                                    ScreenDestination.UsersScreen.route,
                                    mapOf("userId" to uiState.profileResult?.id.toString())
                                )
                            }
                            .padding(horizontal = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Bold section title at the start of the header row.
                        Text(
                            text = stringResource(id = R.string.my_users),
                            color = Color.Gray,
                            fontWeight = FontWeight.Bold,
                            fontFamily = iranSans,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // The see_all label sits at the end of the header row; the whole row, not
                        // just this label, takes the tap.
                        Text(
                            text = stringResource(id = R.string.see_all),
                            color = Color.Gray,
                            fontFamily = iranSans,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                    // A horizontal strip with 5dp padding on all sides; it scrolls sideways on its
                    // own inside the vertical list.
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(all = 5.dp)
                    ) {
                        // items(count) passes each index, and UsersItem looks the user up again in
                        // uiState, so the count must come from the same list UsersItem reads.
                        items(listUsers.size) {
                            UsersItem(uiState, changeScreen, it)
                        }

                    }

                }
            }

        }
    }

}

// The "useful" section of the profile screen: a header followed by a row of items.

@Composable
internal fun Usefully(viewModel: ProfileFragmentViewModel,uiState: ProfileUiState,changeScreen:(String,Map<String,Any>?)->Unit){
    // The context is read during composition and handed to UsefullyItem.
    val context =LocalContext.current
    // Uses the same 15dp horizontal inset as the users section, with no vertical padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp, 0.dp),
        contentAlignment = Alignment.TopStart) {
           Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
             // The header is a title only; the links are the items below.
             Row(
                   modifier = Modifier
                       .fillMaxWidth()
                       .padding(horizontal = 5.dp),
                   horizontalArrangement = Arrangement.Start,
                   verticalAlignment = Alignment.Top
               ) {
                   // Bold gray section title in the app's font.
                   Text(text = stringResource(id = R.string.useful),
                       color = Color.Gray,
                       style = MaterialTheme.typography.titleSmall
                       ,fontWeight = FontWeight.Bold,fontFamily = iranSans)
               }
               // The link strip scrolls sideways inside the vertical profile list.
               LazyRow(modifier = Modifier
                   .fillMaxWidth()
                   .padding(5.dp)) {
                   // Called inside the LazyRow's list-building block, which is not composable; the
                   // row shows whatever items UsefullyItem adds there.
                   UsefullyItem(context)
               }
           }
        }
    }

// One user of the users strip: avatar and name; a tap opens the user's details.
@Composable
private fun UsersItem(
    uiState: ProfileUiState,
    changeScreen: (String, Map<String, Any>?) -> Unit,
    index: Int
) {
    // getOrNull together with the elvis return draws nothing, instead of throwing, when the list
    // is null or the index is past its end. For example, index 4 of a 3-user list draws nothing.
    val item = uiState.listUsers?.getOrNull(index) ?: return
    // Each user takes a fixed 80dp column; clickable comes before padding, so the whole cell takes
    // the tap, without a ripple.
    Column(
        modifier = Modifier
            .width(80.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = UsersDetailAction(changeScreen, item)
            )
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The avatar is clipped to a 50dp circle, and avatarUrl is handed on as it is.
        AppImageProfile(
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape),
            image = item.avatarUrl
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Shows the name, falling back to the username and then to empty text when both are null.
        // maxLines = 1 keeps long names to a single line within the 80dp width.
        Text(
            text = item.name ?: item.username ?: "",
            color = Color.Gray,
            fontFamily = iranSans,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

// The top bar's buttons: the profile guide, the messages and the notifications.
private fun onInfoClick(activity: Activity?) = TopBarGuideAction(activity).invoke()

/**
 * Each click builds a new action object with changeScreen and invokes it at once.
 */
private fun onMessageClick(changeScreen: (String, Map<String, Any>?) -> Unit) =
    TopBarMessagesAction(changeScreen).invoke()

/**
 * Built and invoked the same way as the message action.
 */
private fun onNotificationClick(changeScreen: (String, Map<String, Any>?) -> Unit) =
    TopBarNotificationsAction(changeScreen).invoke()

// The menu's rows. The "koja" account may not open its account information, as for settings.
private fun openAccountingInformation(
    uiState: ProfileUiState,
    viewModel: ProfileFragmentViewModel,
    context: Context,
    changeScreen: (String, Map<String, Any>?) -> Unit
) {
    // An exact, case-sensitive comparison with userName.value; any other name goes on to
    // navigation.
    if (uiState.userName.value == "koja") {
        // The snackbar text comes from the access_denied resource; "-1" is passed as the first
        // argument unchanged.
        viewModel.showSnackBar("-1", context.resources.getString(R.string.access_denied))
    } else {
        // Opens the account screen with no extras.
        changeScreen(ScreenDestination.AccountScreen.route, null)
    }
}

/**
 * Delegates to ReportSettingsAction with the same four inputs that openAccountingInformation
 * takes.
 */
private fun openSettings(
    uiState: ProfileUiState,
    viewModel: ProfileFragmentViewModel,
    context: Context,
    changeScreen: (String, Map<String, Any>?) -> Unit
) = ReportSettingsAction(uiState, viewModel, context, changeScreen).invoke()

/**
 * ReportUsersAction gets the state along with the navigation callback.
 */
private fun openMyUsers(changeScreen: (String, Map<String, Any>?) -> Unit, uiState: ProfileUiState) =
    ReportUsersAction(changeScreen, uiState).invoke()

/**
 * The wallet route with no extras; the next three handlers follow the same one-line pattern.
 */
private fun openWallet(changeScreen: (String, Map<String, Any>?) -> Unit) =
    changeScreen(ScreenDestination.WalletScreen.route, null)

/**
 * The orders row maps to the CommandsScreen route.
 */
private fun openOrders(changeScreen: (String, Map<String, Any>?) -> Unit) =
    changeScreen(ScreenDestination.CommandsScreen.route, null)

/**
 * The activities row maps to the AuditsScreen route.
 */
private fun openActivities(changeScreen: (String, Map<String, Any>?) -> Unit) =
    changeScreen(ScreenDestination.AuditsScreen.route, null)

/**
 * The connection devices row maps to the SessionsScreen route.
 */
private fun openConnectionDevices(changeScreen: (String, Map<String, Any>?) -> Unit) =
    changeScreen(ScreenDestination.SessionsScreen.route, null)

// Support and the privacy policy are pages on the service's site, opened in the browser.
private fun openSupport(context: Context) =
    IntentController.intentToUrl(context, "https://service.example/support")

/**
 * Unlike support, the privacy policy address comes from a string resource, so it can differ by
 * locale.
 */
private fun openPrivacyPolicy(context: Context) =
    IntentController.intentToUrl(context, context.getString(R.string.privacy_policy_link))

// Offers the app's store page to another app through the share sheet.
private fun shareApplication(context: Context) {
    // ACTION_SEND with type text/plain offers the text to any app that accepts plain text.
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    // The text is the share_application_text resource, a newline, then the store listing address
    // ending in this app's packageName, so the link follows the installed package id.
    intent.putExtra(
        Intent.EXTRA_TEXT,
        context.getString(R.string.share_application_text) +
                "\nhttps://play.google.com/store/apps/details?id=" + context.packageName
    )
    // createChooser shows the picker titled with the share_application string every time, instead
    // of going straight to a remembered default app.
    val chooser = Intent.createChooser(intent, context.getString(R.string.share_application))
    // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
    // activity from such a context.
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(chooser)
}

// The exit row signs out: the server ends the session and the sign-in screen opens.
private fun exitApp(viewModel: ProfileFragmentViewModel, context: Context) =
    ReportLogoutAction(viewModel, context).invoke()
