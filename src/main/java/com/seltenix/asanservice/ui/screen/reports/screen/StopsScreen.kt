/*
 * Builds the stops report screen: a bottom-rounded top bar, a white list of stops, a scaffold
 * bottom sheet, a modal bottom sheet and a snackbar overlay. All of it is driven by one
 * ReportsViewModel and its ReportsUiState, collected once in StopsScreens and passed down. The
 * filter button and the back handling call back into the view model. The view model then changes
 * either the scaffold sheet state or the showBottomSheet flag, and the matching sheet recomposes
 * into view. The screen reads the ui state and holds no state of its own, apart from a remembered
 * modal sheet state and coroutine scopes.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import android.app.Activity
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.material.SnackbarHost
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
 * Entry composable for the stops page. pageType is passed unchanged to both sheet contents, and
 * onBackClick is shared by the top bar and the modal sheet's dismiss path. The view model defaults
 * to the Hilt-scoped instance, so these composables share its scaffold state and snackbar host.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StopsScreens(
    pageType: String,
    onBackClick: () -> Unit,
    model: ReportsViewModel = hiltViewModel()
) {
    // Every composable below gets this snapshot of the state flow, and each new emission
    // recomposes the screen.
    val uiState by model.uiState.collectAsState()
    model.initializeData()
    MainScreenLiveLocationBackHandler(model)

    // Peek height is 0 and swiping is disabled, so this sheet stays hidden until the view model
    // expands model.bottomSheetScaffoldState in code. typeOfBottomSheet.value must hold a non-null
    // String, because the unchecked cast throws on anything else.
    BottomSheetScaffold(
        sheetContent = {
            ScaffoldBottomSheetReports(
                pageType,
                model.bottomSheetScaffoldState,
                uiState.typeOfBottomSheet.value as String,
                model, uiState
            )
        },
        scaffoldState = model.bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = Color.Transparent,
        sheetShadowElevation = 5.dp,
        sheetDragHandle = {},
        sheetSwipeEnabled = false,
        contentColor = appNewUiBackgroundColor,
    ) {
        // Background layer holding the top bar and the list; the modal sheet and the snackbar box
        // are drawn after it, so they sit on top.
        Box(
            modifier = Modifier.background(
                appNewUiBackgroundColor
            )
        ) {
            Column() {
                TopBarStops(stringResource(R.string.stops), model, onBackClick)
                Spacer(modifier = Modifier.height(15.dp))
                // background and then clip use the same top-rounded shape, so the white fill and
                // the scrolled items are both cut to the 20dp top corners.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .background(
                            Color.White,
                            RoundedCornerShape(
                                20.dp,
                                20.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                        .clip(
                            RoundedCornerShape(
                                20.dp,
                                20.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Items come from StopsList, which reads the same view model and state as the
                    // rest of the screen.
                    StopsList(model,uiState)
                }
            }


        }
        // Drawn after the content box, so its dimmed backdrop covers the list and the top bar
        // whenever state.showBottomSheet is true.
        BottomSheet(
            model,
            uiState,
            pageType,
            onBackClick = onBackClick
        )
        // zIndex 201 lifts this full-size box above its siblings, so snackbars appear over the
        // modal backdrop as well.
        Box(
            Modifier
                .fillMaxSize(1f)
                .zIndex(201f)
                .padding(horizontal = 0.dp, vertical = 0.dp)
        ) {
            // Snackbars are posted through model.snackBarHostState. Their look comes from
            // ScaffoldSnackbarContent, which reads the current ui state instead of the snackbar
            // data.
            SnackbarHost(
                hostState = model.snackBarHostState,
                modifier = Modifier
                    .align(Alignment.TopCenter)
            ) {
                ScaffoldSnackbarContent(uiState)
            }
        }
    }

}


/**
 * Catches system back only while the scaffold sheet is fully expanded. In every other sheet state
 * the back press goes on to the next handler, such as navigation or the activity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainScreenLiveLocationBackHandler(
    model: ReportsViewModel,
) {
    val scope = rememberCoroutineScope()
    // currentValue is read during composition, so the handler is switched on and off again each
    // time the sheet state settles.
    BackHandler(enabled = model.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
        // backHandlerAction runs in a coroutine scope tied to this composable, so it may suspend,
        // for example to animate the sheet closed.
        scope.launch { backHandlerAction(model) }
    }
}

/**
 * Top bar for the stops page: filter button, centered title and back button, spread across the
 * width with SpaceBetween.
 */
@Composable
private fun TopBarStops(title: String, model: ReportsViewModel, onBackClick: () -> Unit) {
    val scope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Layout inside the bar uses the composition local that AppDirection returns for "fa",
    // whatever direction the rest of the screen has. This fixes which side the filter and back
    // buttons land on.
    CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
        // shadow, background and clip all use the same bottom-rounded shape, so the shadow follows
        // the visible outline. The 45dp top padding keeps the buttons below the top inset of the
        // 120dp bar.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(120.dp)
                .shadow(
                    4.dp,
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .background(
                    Color.White,
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .padding(start = 5.dp, end = 5.dp, top = 45.dp, bottom = 5.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Asks the view model to open or close the "filter" sheet. Which sheet shows,
                    // and whether it closes, is decided by toggleBottomSheet.
                    AppCircularIconButton(
                        size = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        painter = painterResource(R.drawable.ref_filter),
                        tint = appNewUiIconColor2,
                        onClick = { model.toggleBottomSheet("filter", context) }
                    )
                }

                AppText(
                    text = title,
                    color = Color.DarkGray,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )

                // Back goes straight to the caller's onBackClick, without asking the view model
                // first.
                AppCircularIconButton(
                    size = 22.dp,
                    backgroundColor = appNewUiGrayColor2,
                    imageVector = Icons.Rounded.ChevronLeft,
                    tint = appNewUiIconColor2,
                    onClick = { onBackClick() }
                )
            }
        }
    }
}


/**
 * Gradient title bar with a back icon, title and filter icon. It opens the same "filter" sheet
 * through toggleBottomSheet as TopBarStops does.
 */
@Composable
private fun TopBar2(title: String, model: ReportsViewModel, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity

    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .zIndex(1f)
            .height(55.dp)
            .background(
                gradientBrushAppBar, RoundedCornerShape(0.dp, 0.dp, 15.dp, 15.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 15.dp, vertical = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.ChevronLeft,
                contentDescription = "ArrowBack",
                modifier = Modifier
                    .size(28.dp)
                    .mirror()
                    .clickable { onBackClick() },
                tint = Color.White,
            )
            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // fillMaxWidth with CenterEnd alignment takes up the rest of the row, which pushes the
            // filter icon to the far end after the title.
            Box(
                modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd
            ) {
                Box(modifier = Modifier
                    .clickable {
                        model.toggleBottomSheet("filter", context)
                    }
                ) {
                    AppIconFilter()
                }
            }
        }
    }
}

/**
 * Modal sheet holding BottomSheetReportsScreen. It is shown only while state.showBottomSheet is
 * true and is laid over a manual dimmed backdrop.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheet(
    model: ReportsViewModel,
    state: ReportsUiState,
    pageType: String,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    // Remembered outside the if, so it survives while the sheet is hidden. skipPartiallyExpanded
    // makes the sheet open straight to its full content height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scrim below is transparent, so the black box at 0.6 alpha is the only dimming. It
    // appears and disappears together with the sheet.
    if (state.showBottomSheet.value) Box {
        // Dimmed backdrop behind the modal sheet
        Box(
            Modifier
                .fillMaxSize(1f)
                .background(
                    Color.Black.copy(.6f)
                )
        ) {}
        // A swipe down or a tap outside the sheet calls toggleBottomSheet with a null type and the
        // back callback, so the view model decides whether to close the sheet or leave the page.
        ModalBottomSheet(
            onDismissRequest = {
                model.toggleBottomSheet(null, context, onBackClick)
            },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            scrimColor = Color.Transparent,
        ) {
            val keyboard by keyboardAsState()
            val configuration = LocalConfiguration.current
            val screenHeight = configuration.screenHeightDp.dp / 2
            // wrapContentHeight sizes the sheet to the report content instead of filling the
            // screen.
            Box(
                modifier = Modifier
                    .wrapContentHeight()
            ) {
                BottomSheetReportsScreen(model, state, pageType)
            }

        }
    }
}
