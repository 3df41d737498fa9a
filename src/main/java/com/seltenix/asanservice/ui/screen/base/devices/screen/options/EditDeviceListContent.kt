/*
 * Fills a lazy list in a fixed order: a header item, then the transportation icons as a grid of
 * four per row, then a bottom spacer. Every item reads the same `uiState`, so they all update
 * together.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.utils.extension.gridItems

class EditDeviceListContent(private val uiState: State<DevicesOptionUiState>) :
    Function1<LazyListScope,Unit> {

    override fun invoke(lazyColumn: LazyListScope) {
        with(lazyColumn){
            item {
                EditDeviceHeader(uiState)
            }
            gridItems(
                AppListDevices.deviceTransportationIcon.toList(), 4, language = "fa"
            ) { pair ->
                EditDeviceGridItem(
                    uiState,
                    pair,
                    AppListDevices.deviceTransportationIcon.toList().indexOf(pair)
                )
            }
            // Adds a trailing spacer below the grid.
            item(content = EditDeviceScreenLambdas.spacerBelow)
        }

    }
}
