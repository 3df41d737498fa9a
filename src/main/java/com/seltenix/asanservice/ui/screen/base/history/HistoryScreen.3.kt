package com.seltenix.asanservice.ui.screen.base.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.ui.theme.appColorGray0
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor
import org.osmdroid.api.IMapController

// Map control buttons, plus the map layer picker when it is shown.
@Composable
private fun MapController(
    model: HistoryScreenViewModel,
    state: HistoryScreenUiState,
    controller: IMapController?,
) {
    // Nothing is drawn while the map controller is null, so the buttons only appear once a
    // controller exists, and each one receives that non-null controller.
    controller?.let { it ->
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 12.dp, end = 4.dp)
            ) {
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        Column {
                            BottomSheetScaffoldBackHandle(viewModel = model, uiState = state)

                            SingleButtonMapController(
                                it,
                                painterResource(id = R.drawable.baseline_info_outline_24),
                                model,
                                state,
                                200,
                            )

                            SingleButtonMapController(
                                it,
                                painterResource(id = R.drawable.ref_map_layer),
                                model,
                                state,
                                0,
                            )

                            DoubleButtonMapController(
                                it,
                                painterResource(id = R.drawable.ic_baseline_add_24),
                                painterResource(id = R.drawable.ic_baseline_remove_24),
                                model,
                                state,
                                2,
                                22,
                            )
                        }

                        // The layer picker sits beside the button column in the same row,
                        // top-aligned with it, and only while showMapLayer is true. The 5dp spacer
                        // keeps it off the buttons.
                        if (state.showMapLayer) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Box(
                                modifier = Modifier
                                    .padding(top = 5.dp)
                                    .width(150.dp)
                                    .background(Color.White, shape = RoundedCornerShape(4.dp))
                            ) {
                                // Entries appear in the iteration order of the map returned by
                                // mapLayerPersianTranslate. Each key identifies a layer and each
                                // value is the label shown for it.
                                Column(
                                    modifier = Modifier
                                        .padding(2.dp)
                                ) {
                                    // The active layer is drawn with inverted colours.
                                    AppListMapLayer.mapLayerPersianTranslate(LocalContext.current)
                                        .forEach { (key: String, item: String) ->
                                            Box(
                                                modifier = Modifier
                                                    .clickable {
                                                        // The click passes the key, not the label, and
                                                        // activeItemMapLayer is compared with the same keys
                                                        // below, so both must use the same key set. Because
                                                        // clickable comes before padding in the chain, the
                                                        // 2dp padding around each entry is still part of the
                                                        // touch area.
                                                        model.mapLayerItemClick(key)
                                                    }
                                                    .padding(2.dp)
                                                    .fillMaxWidth(),
                                                contentAlignment = Alignment.CenterEnd
                                            ) {

                                                // This box fills the row so the highlight spans the
                                                // whole entry, not just the text. Its 4dp rounding
                                                // matches the picker's outer corners.
                                                Box(
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .background(
                                                            if (state.activeItemMapLayer == key)
                                                                appSecondaryLightColor
                                                            else
                                                                Color.White
                                                            ,
                                                            shape = RoundedCornerShape(4.dp)
                                                        ),
                                                    contentAlignment = Alignment.CenterEnd
                                                ) {
                                                    // The text colour is the opposite of the background
                                                    // chosen above, so the label stays readable on both
                                                    // the selected and the unselected row.
                                                    Text(
                                                        text = item,
                                                        modifier = Modifier.padding(
                                                            horizontal = 4.dp,
                                                            vertical = 5.dp,
                                                        ),
                                                        color = if (state.activeItemMapLayer == key)
                                                            Color.White
                                                        else
                                                            appSecondaryLightColor
                                                    )
                                                }

                                            }

                                            // A divider and a 2dp spacer follow every entry,
                                            // including the last one.
                                            Divider(
                                                thickness = 1.dp,
                                                color = appColorGray0
                                            )

                                            Spacer(modifier = Modifier.height(2.dp))
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }


    }
}
