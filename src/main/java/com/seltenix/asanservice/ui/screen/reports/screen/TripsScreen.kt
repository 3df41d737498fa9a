/*
 * Builds the trips reports screen from a ReportsViewModel that holds both the UI state and the
 * sheet, snackbar and scaffold objects. TripsScreen places a header, a rounded content list, a
 * dimmed modal filter sheet and a top snackbar inside a scaffold whose own sheet is hidden until
 * the view model opens it in code. The header's filter button and the modal's dismiss both go
 * through model.toggleBottomSheet, which decides what the sheets show. A back handler collapses
 * the scaffold sheet while it is expanded.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppIconFilter
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.reports.ReportsUiState
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.gradientBrushAppBar
import com.seltenix.asanservice.utils.extension.mirror
import com.seltenix.asanservice.utils.keyboard.keyboardAsState
import kotlinx.coroutines.launch

/**
 * Root composable; pageType is passed on to both sheet contents, and onBackClick is used by the
 * header and by the modal sheet's dismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripsScreen(
    pageType: String,
    onBackClick: () -> kotlin.Unit,
    model: ReportsViewModel = hiltViewModel(),
) {

    // Every child below reads uiState.value at its own use, so each recomposition sees the latest
    // state emitted by the view model's flow.
    val uiState = model.uiState.collectAsState()

    // Runs on every composition of this function, not once, so whatever it starts is repeated each
    // time TripsScreen recomposes.
    model.initializeData()
    // Registered before the scaffold so back presses can collapse the scaffold sheet instead of
    // leaving the screen.
    MainScreenLiveLocationBackHandler(model)
    val bottomSheetScaffoldState = model.bottomSheetScaffoldState

    // With peek height 0, no drag handle and swiping disabled, the scaffold sheet is never visible
    // or draggable by hand; it appears only when the view model expands bottomSheetScaffoldState,
    // and its content depends on typeOfBottomSheet.
    BottomSheetScaffold(
        sheetContent = {
            ScaffoldBottomSheetReports(
                pageType,
                model.bottomSheetScaffoldState,
                uiState.value.typeOfBottomSheet.value,
                model,
                uiState.value
            )

        },

        scaffoldState = bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = Color.Transparent,
        sheetShadowElevation = 5.dp,
        sheetDragHandle = {},
        sheetSwipeEnabled = false
    )
    {

        // Children of this Box stack in order, so the modal sheet overlay and then the snackbar
        // layer draw above the header and list.
        Box(
            modifier = Modifier
                .background(appNewUiBackgroundColor)
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The header title comes from the trips string resource rather than from pageType.
                TopBarTrips(
                    stringResource(id = R.string.trips),
                    model,
                    onBackClick
                )
                Spacer(Modifier.height(15.dp))
                // The white background and the clip share the same 20dp top corners, so both the
                // fill and any scrolled content keep the rounded top edge.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color.White,
                            RoundedCornerShape(
                                topStart = 20.dp,
                                topEnd = 20.dp
                            )
                        )
                        .clip(
                            RoundedCornerShape(
                                topStart = 20.dp,
                                topEnd = 20.dp
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The list holds a single item; all history content is laid out inside
                    // BannerHistory.
                    item {
                        BannerHistory(model, uiState.value)
                    }
                }

            }

            // Composed after the Column so its full-screen dim overlay covers the header and list
            // when shown.
            BottomSheet(model, uiState.value, pageType, onBackClick)


            // zIndex 201 keeps the snackbar layer above the other children of the enclosing Box,
            // including the modal sheet overlay.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(201f)
                    .padding()
            ) {
                // The snackbar lambda ignores the snackbar data it receives and draws
                // ScaffoldSnackbarContent from the UI state, so the shown text follows uiState
                // rather than the message passed to the host state.
                SnackbarHost(
                    hostState = model.snackBarHostState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    snackbar = {
                        ScaffoldSnackbarContent(uiState.value)
                    }
                )
            }
        }

    }
}


/**
 * Tall white header with rounded, shadowed bottom corners holding a filter button, the title and a
 * back button.
 */
@Composable
private fun TopBarTrips(
    title: String,
    model: ReportsViewModel,
    onBackClick: () -> kotlin.Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Lays out the header under the composition local value AppDirection supplies for "fa",
    // whatever the surrounding direction is.
    CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
        // The 45dp top padding pushes the row below the area at the top of the 120dp box, and the
        // shadow is applied before the clip so it is not cut off by the rounded shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .background(
                    Color.White,
                    RoundedCornerShape(
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .clip(
                    RoundedCornerShape(
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .padding(5.dp, 45.dp, 5.dp, 5.dp)
        ) {
            // SpaceBetween puts the filter button at the start, the title in the middle and the
            // back button at the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp, 10.dp), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Asks the view model to show the sheet tagged "filter"; the context is passed
                    // along for the view model's own use.
                    AppCircularIconButton(
                        iconSize = 22.dp,
                        containerColor = appNewUiGrayColor2,
                        painter = painterResource(R.drawable.ref_filter),
                        iconColor = appNewUiIconColor2,
                        onClick = { model.toggleBottomSheet("filter", context) }
                    )
                }

                AppText(text = title, color = Color.DarkGray, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)


                // Only invokes the caller's callback; it does not touch either sheet first.
                AppCircularIconButton(
                    iconSize = 22.dp,
                    containerColor = appNewUiGrayColor2,
                    imageVector = Icons.Rounded.ChevronLeft,
                    iconColor = appNewUiIconColor2,
                    onClick = {
                        onBackClick.invoke()
                    }
                )
            }
        }
    }
}


/**
 * Shorter gradient header variant with back arrow, title and filter icon in one row.
 */
@Composable
private fun TopBar(
    title: String,
    model: ReportsViewModel,
    onBackClick: () -> kotlin.Unit,
) {
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .height(55.dp)
            .background(
                brush = gradientBrushAppBar,
                shape = RoundedCornerShape(
                    bottomEnd = 15.dp,
                    bottomStart = 15.dp
                )
            )
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp, 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // mirror() flips the chevron's drawing, while clickable makes only this 28dp icon a
            // back target.
            Icon(
                imageVector = Icons.Default.ChevronLeft,
                contentDescription = "ArrowBack",
                modifier = Modifier
                    .size(28.dp)
                    .mirror()
                    .clickable { onBackClick.invoke() },
                tint = Color.White
            )


            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )


            // The fillMaxWidth box takes the remaining row width and aligns its content to
            // CenterEnd, pushing the filter icon to the row's far end.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Same "filter" toggle as the taller header's filter button.
                Box(modifier = Modifier.clickable { model.toggleBottomSheet("filter", context) })
                {
                    AppIconFilter()
                }
            }
        }

    }
}

/**
 * Shows the modal filter sheet only while state.showBottomSheet is true; hiding it removes both
 * the overlay and the sheet from composition.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun BottomSheet(
    model: ReportsViewModel,
    state: ReportsUiState,
    pageType: String,
    onBackClick: () -> kotlin.Unit,
) {
    val context = LocalContext.current
    // skipPartiallyExpanded makes the sheet go straight between hidden and fully expanded, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Read as a snapshot value, so changing showBottomSheet in the view model recomposes this
    // block and opens or removes the sheet.
    if (state.showBottomSheet.value) {
        Box(modifier = Modifier) {
            // Obscure Background Overlay
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Color.Black
                            .copy(alpha = 0.6f)
                    )

            ) {}
            // The sheet's own scrim is transparent because the 60% black Box above already dims
            // the screen; outside taps and back presses route through toggleBottomSheet with null
            // and onBackClick.
            ModalBottomSheet(
                onDismissRequest = { model.toggleBottomSheet(null, context, onBackClick) },
                sheetState = sheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent
            ) {
                val isOpen by keyboardAsState()
                val screenHeight = LocalConfiguration.current.screenHeightDp.dp
                val halfHeight = screenHeight / 2
                val paddingValues = WindowInsets.navigationBars.asPaddingValues()    // Get bottom Device inset padding
                // wrapContentHeight lets the sheet take the height of BottomSheetReportsScreen
                // rather than filling the screen.
                Box(modifier = Modifier.wrapContentHeight()) {
                    BottomSheetReportsScreen(model, state, pageType)
                }
            }
        }
    }
}

/** to track backButton press for composable functions */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainScreenLiveLocationBackHandler(model: ReportsViewModel) {
    // BackHandler's callback is not a suspend function, so the suspending sheet call needs this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()

    // Enabled only while the scaffold sheet is fully expanded; in any other sheet state the back
    // press goes to the next handler.
    BackHandler(
        enabled = model.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded
    ) {
        // With TripsScreen's 0dp peek height, partialExpand leaves 0dp of the sheet visible, so
        // one back press hides the expanded sheet completely.
        coroutineScope.launch {
            model.bottomSheetScaffoldState.bottomSheetState.partialExpand()
        }
    }
}
