/*
 * Builds the speeds report screen from ReportsViewModel: SpeedsScreen collects the model's UI
 * state and passes it to a bottom-sheet scaffold, a white speed list, a modal filter sheet and a
 * snackbar layer. The filter buttons call toggleBottomSheet("filter", context), and dismissing the
 * modal calls toggleBottomSheet(null, context, onBackClick). The modal and its dimming layer are
 * drawn only while state.showBottomSheet is true. The scaffold's sheet is driven by the scaffold
 * state that the view model holds, and its content type comes from uiState.typeOfBottomSheet.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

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
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun SpeedsScreen(
    pageType: String,
    onBackClick: () -> Unit,
    model: ReportsViewModel = hiltViewModel()
){
    // collectAsState subscribes to the model's state flow, so each new emission recomposes this
    // screen with the new value.
    val uiState by model.uiState.collectAsState()
    // This call sits directly in the composable body, not inside an effect, so it runs on every
    // recomposition of SpeedsScreen, not only the first.
    model.initializeData()
    // The scaffold state belongs to the view model, so it outlives this composition, and the view
    // model can expand or hide the sheet from outside this function.
    val bottomSheetScaffoldState = model.bottomSheetScaffoldState

    // With a peek height of 0.dp and swiping off, the sheet stays fully hidden and can only be
    // opened or closed through the scaffold state. The transparent container and the empty drag
    // handle leave the sheet's look to ScaffoldBottomSheetReports.
    BottomSheetScaffold(
        sheetContent = {
            ScaffoldBottomSheetReports(
                pageType,
                model.bottomSheetScaffoldState, uiState.typeOfBottomSheet.value, model, uiState
            )
        },
        scaffoldState = bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = Color.Transparent,
        sheetShadowElevation = 5.dp,
        sheetDragHandle = {},
        sheetSwipeEnabled = false,
    )
    {
        // This box paints the app background behind the header and the list, so it shows in the
        // 15.dp gap and around the list's rounded top corners.
        Box(
            modifier = Modifier
                .background(appNewUiBackgroundColor)
        ) {
            Column() {
                TopBarSpeeds(
                    stringResource(id = R.string.speed),
                    model,
                    onBackClick
                )
                Spacer(modifier = Modifier.height(15.dp))
                // The clip comes after the background and uses the same 20.dp top corners, so list
                // items that scroll under the corners are cut to the white shape.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color.White,
                            RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                        )
                        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                )
                {
                    // speedsScreenItems adds the list's items from the model and the current
                    // uiState inside the LazyColumn's item scope.
                    speedsScreenItems(model, uiState)
                }
            }
        }
        // It is declared after the content box, so when it is shown it is drawn over the header
        // and the list.
        BottomSheet(model, uiState, pageType, onBackClick)
        // The zIndex of 201f keeps this full-screen layer, and so the snackbar, above its sibling
        // composables in the scaffold content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(201f)
                .padding(horizontal = 0.dp, vertical = 0.dp)
        ) {
            // The snackbar lambda ignores the SnackbarData it receives and draws
            // ScaffoldSnackbarContent from uiState, so the visible content comes from the UI
            // state. The host state only decides when a snackbar shows.
            SnackbarHost(
                hostState = model.snackBarHostState,
                modifier = Modifier.align(Alignment.TopCenter),
                snackbar = {
                    ScaffoldSnackbarContent(uiState)
                }
            )
        }
    }
}
/**
 * Draws a 55.dp gradient bar with rounded bottom corners that holds a back chevron, the title and
 * a filter icon.
 */
@Composable
private fun TopBar(
    title: String,
    model: ReportsViewModel,
    onBackClick: () -> Unit
){
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .height(55.dp)
            .background(
                gradientBrushAppBar,
                RoundedCornerShape(bottomEnd = 15.dp, bottomStart = 15.dp)
            ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.ChevronLeft,
                contentDescription = "ArrowBack",
                modifier = Modifier
                    .size(28.dp)
                    .mirror()
                    .clickable { onBackClick() },
                tint = Color.White
            )
            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // This box fills the width that the chevron and the title leave free, so CenterEnd
            // pushes the filter icon to the far end of the row.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ){
                //End
                Box(
                    modifier = Modifier
                        .clickable {
                            // "filter" is passed as the sheet type; the same call is used by the
                            // filter button in TopBarSpeeds.
                            model.toggleBottomSheet("filter",context)
                        }
                ) {
                    AppIconFilter()
                }
            }
        }
    }
}

@Composable
private fun BottomSheet(
    model: ReportsViewModel,
    state: ReportsUiState,
    pageType: String,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no
    // half-expanded stop. The state is remembered outside the if, so it is kept while the sheet is
    // hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (state.showBottomSheet.value) {
        Box{
            // The modal's own scrim is transparent, so this 60% black box is the only dimming
            // behind the sheet.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
            )
            // Any dismissal, whether from a tap outside or a back press, goes through
            // toggleBottomSheet with a null type and onBackClick. The view model decides what
            // happens from there.
            ModalBottomSheet(
                onDismissRequest = {
                    //when click anywhere on the screen the bottomSheet will close
                    model.toggleBottomSheet(null, context, onBackClick)
                },
                sheetState = sheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent
            ) {
                val isKeyboardOpen by keyboardAsState()
                LaunchedEffect(isKeyboardOpen) {
                    isKeyboardOpen
                }
                val configuration = LocalConfiguration.current
                val screenHeight = configuration.screenHeightDp.dp
                val halfScreen = screenHeight / 2
                // wrapContentHeight lets the sheet size itself to what BottomSheetReportsScreen
                // draws.
                Box(modifier = Modifier.wrapContentHeight()){
                    BottomSheetReportsScreen(model, state, pageType)
                }
            }
        }
    }
}
/**
 * Draws the 120.dp white speeds header: a filter button at the start, the title, and a back button
 * at the end.
 */
@Composable
private fun TopBarSpeeds(
    title: String,
    model: ReportsViewModel,
    onBackClick: () -> Unit
){
    val context = LocalContext.current
    // The content is wrapped in the composition locals that
    // AppDirection.appDirectionLayoutProperty returns for "fa", so the start and end of this
    // header follow that direction.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {
        // The shadow comes before the background and the clip, so it is drawn outside the rounded
        // white shape and is not cut off. The 45.dp top padding pushes the row toward the bottom
        // of the 120.dp header.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp, // Shadow elevation
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp),
                )
                .background(
                    Color.White,
                    RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .clip(RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp))
                .padding(start = 5.dp, top = 45.dp, end = 5.dp, bottom = 5.dp)
        ) {
            // SpaceBetween with three children places the filter button at the start and the back
            // button at the end, with equal gaps on each side of the title.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Start
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // This opens the same filter sheet as the icon in TopBar, using the same
                    // "filter" type and the same context.
                    AppCircularIconButton(
                        painter = painterResource(R.drawable.ref_filter),
                        tint = appNewUiIconColor2,
                        size = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        onClick = {
                            model.toggleBottomSheet("filter",context)
                        }
                    )
                }
                
                // Center
                AppText(
                    text = title,
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                
                // End
                AppCircularIconButton(
                    icon = Icons.Rounded.ChevronLeft,
                    tint = appNewUiIconColor2,
                    size = 22.dp,
                    backgroundColor = appNewUiGrayColor2,
                    onClick = {
                        onBackClick()
                    }
                )
            }
        }
    }
}
