package com.seltenix.asanservice.ui.screen.base.devices.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.utils.extension.gridItems

// Shows the info sheet, or otherwise the grid of selectable map layers.
@Composable
fun ModalBottomSheetContent(
    viewModel: LiveLocationViewModel,
    uiState: LiveLocationUiState
) {
    // Only the exact value "info" shows the info window; any other value falls through to the
    // layer grid.
    if (uiState.typeOfBottomSheet.value=="info") {
        InfoWindowsBottomSheet(viewModel, uiState)
    } else {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            LazyColumn {
                item {
                    SheetSpacer()
                }
                item {
                    SheetLabel(text = stringResource(id = R.string.type_of_map))
                }
                // Each map layer entry needs a non-null image and description, or the non-null
                // assertions throw while composing. The entry whose key equals selectedMapLayer is
                // highlighted. Picking one stores its id and resets typeOfBottomSheet to "", so
                // the grid, not the info view, shows next time.
                gridItems(
                    data = AppListMapLayer.mapLayerIcon.toList(),
                    nColumns = 3,
                    horizontalArrangement = Arrangement.Center,
                    language = "fa",
                    itemContent = {
                        val imageResource = it.second.first!!
                        val resIdDescription = it.second.second!!
                        SheetMapLayerButton(
                            imageRes = imageResource,
                            resId = resIdDescription,
                            isSelected = it.first == uiState.selectedMapLayer.value
                        ) { id ->
                            viewModel.updateUiState(
                                selectedMapLayer = id,
                                typeOfBottomSheet ="",
                            )
                        }
                    }
                )
            }
        }
    }

}
