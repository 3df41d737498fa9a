/*
 * Runs once the map layout is bound. It stores the binding's `MapView` and its controller in
 * shared Compose state. It then hands both, with the car marker drawable and the device data, to
 * the view model so it can place the device locations.
 */
package com.seltenix.asanservice.ui.screen.map.screen

import android.content.Context

import androidx.compose.runtime.MutableState

import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.databinding.MapBinding
import com.seltenix.asanservice.ui.screen.map.MapActivityViewModel

import org.osmdroid.api.IMapController
import org.osmdroid.views.MapView

internal class MapViewSetup(
    private val viewModel: MapActivityViewModel,
    private val type: String,
    private val context: Context,
    private val devicesData: DevicesData,
    private val map: MutableState<MapView?>,
    private val mapController: MutableState<IMapController?>
    ) : Function1<MapBinding, Unit> {
    override fun invoke(
        binding: MapBinding,
    ) {
        // `map` must be set first because the next steps read the view back through this state.
        map.value = binding.mapView
        binding.mapView.setTilesScaledToDpi(true)
        // The `!!` relies on the assignment just above.
        mapController.value = map.value!!.controller
        // The `type` value and the device data are passed through unchanged; the view model
        // decides how the markers are placed.
        viewModel.devicesLocationInitialize(
            map.value!!,
            mapController.value,
            type,
            context.resources,
            context.resources.getDrawable(R.drawable.car_marker, null),
            devicesData
        )
    }

}
