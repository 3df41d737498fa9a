/*
 * Default state for the map screen: starting center point, zoom level, selected tile source and
 * layer-panel flags, with `mapName` and `mapUrl` read by `updateMapTileSource`.
 */
package com.seltenix.asanservice.ui.screen.map

import org.osmdroid.util.GeoPoint

data class MapActivityUiState(
    val status: String = "",
    val message: String = "",
    var initializePointMap: GeoPoint? = GeoPoint(35.75132642799034, 51.3714388678444),
    var mapZoomLevel: Double = 8.0,
    var activeButtonMapController: Int = -1,
    var toggleZoomInMapScreen: Boolean = false,
    var mapName: String = "open_street_map",
    var mapUrl: String = "https://mt1.google.com/vt/lyrs=m",
    val activeItemMapLayer: String? = null,
    val showMapLayer: Boolean = false,
)
