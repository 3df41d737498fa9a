/*
 * Holds the screen state for the live-location map: bottom-sheet visibility and kind, map style,
 * zoom, starting point and loaded device data. The MutableState fields let Compose recompose when
 * they are changed in place. The plain var fields can change without notifying Compose.
 */
package com.seltenix.asanservice.ui.screen.base.devices.live

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.seltenix.asanservice.data.model.live_location.LiveLocationData
import com.seltenix.asanservice.data.model.live_location.LiveLocationModel

import org.osmdroid.util.GeoPoint

data class LiveLocationUiState(
    val status: String = "",
    val message: String = "",
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(false),
    val typeOfBottomSheet: MutableState<String> = mutableStateOf(""),
    val idOrSession: MutableState<String> = mutableStateOf(""),
    var mapName: String = "open_street_map",
    var activeButtonMapController: Int = -1,
    val showSnackBar: Boolean = false,
    var mapZoomLevel: Double = 8.0,
    var toggleZoomInMapScreen: Boolean = false,
    val activeItemMapLayer: String? = null,
    var initializePointMap: GeoPoint?= GeoPoint(35.75132642799034, 51.3714388678444),
    var modelDevices: MutableState<LiveLocationModel?> = mutableStateOf(null),
    var data: MutableState<LiveLocationData?> = mutableStateOf(null)
)
