/*
 * Sets the map view's tile source from the UI state: Mapnik when `mapName` is "open_street_map",
 * otherwise a `CustomTileSource` built from `mapName` and `mapUrl`.
 */
package com.seltenix.asanservice.ui.screen.map.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.seltenix.asanservice.ui.screen.map.MapActivityUiState

import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.views.MapView

internal fun updateMapTileSource(
    uiState: State<MapActivityUiState>,
    map: MutableState<MapView?>,
) = if (uiState.value.mapName == "open_street_map") {
    map.value?.setTileSource(TileSourceFactory.MAPNIK)
} else if (map.value != null) {
    map.value!!.setTileSource(
        CustomTileSource(uiState.value.mapName, arrayOf(uiState.value.mapUrl))
    )
} else Unit
