package com.seltenix.asanservice.ui.screen.base.monitor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.Coordinates
import com.seltenix.asanservice.data.model.devices_detail.EditGeoFenceRequest
import com.seltenix.asanservice.data.model.map.DrawCirclePolygonRequest
import com.seltenix.asanservice.data.model.map.DrawPolygonRequest
import com.seltenix.asanservice.data.model.map.EditBarrierRequest
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.utils.app.ColorController
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Holds the map drawing state for barriers and geofences and receives map tap events. Mode 4 in
 * activeButtonMapController places linear barrier points by tapping, and mode 44 draws a circular
 * barrier by dragging.
 */
class MonitorScreenViewMode
@Inject
constructor(
    internal val remoteDevicesRepository: RemoteDevicesRepository,
) : ViewModel(), MapEventsReceiver {

    // Held weakly. Code that calls get()!! throws once the context has been collected.
    internal lateinit var contextRef: WeakReference<Context>

    internal lateinit var _uiState: MutableStateFlow<MonitorScreenUiState>

    private lateinit var uiState: StateFlow<MonitorScreenUiState>

    private var map: MapView? = null

    private var resources: WeakReference<Resources>? = null

    private var polygon: Polygon? = null

    private var isDrawingCircleBarrier: Boolean = false

    private var startPointCircleBarrier: GeoPoint? = null

    private var endPointCircleBarrier: GeoPoint? = null


    fun removeAllMapOverly() {
        try {
            map?.let {

                it.overlays.remove(polygon)

                // This removes every Polygon and Polyline on the map, not only the ones drawn
                // here.
                it.overlays.removeAll { overlay -> overlay is Polygon }

                it.overlays.removeAll { overlay -> overlay is Polyline }

                // The tracked overlays must be taken off the map before the lists are cleared
                // below. Otherwise they would stay on the map with nothing left referring to them.
                _uiState.value.listTextOverlay.forEach { text ->

                    map!!.overlays.remove(text)
                }

                _uiState.value.listCircleOverlay.forEach { marker ->

                    map!!.overlays.remove(marker)

                }

                map!!.invalidate()

                _uiState.value.listTextOverlay.clear()

                _uiState.value.listCircleOverlay.clear()

                _uiState.update {
                    it.copy(
                        listAreaPolygon = null,
                        polyGunMarker = null,
                        polyGunLinear = null
                    )
                }

                _uiState.value.listLocalGeoPointLinearBarrier.clear()

                _uiState.value.listLocalMarkerLinearBarrier.clear()
            }

        } catch (ex: Exception) {
            Log.i("EXCEPTIONLOG", ex.toString())
        }
    }

    private fun removeMarkerById(markerId: String) {

        // This matches every Marker with this id, so duplicates are all removed. It throws if the
        // map is null.
        map!!.overlays.removeAll { overlay ->
            if (overlay is Marker) {
                overlay.id == markerId
            } else {
                false
            }
        }

        map?.invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun mapTouchListener() {

        // Returning true only in mode 44 consumes the touch, so a drag draws the circle instead of
        // panning the map. In every other mode the map keeps its normal gestures.
        map?.setOnTouchListener { _, event ->
            if (_uiState.value.activeButtonMapController == 44) {
                handleTouchEventForDrawBarrier(event)
                true
            } else {
                false
            }
        }
    }

    private fun handleTouchEventForDrawBarrier(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
            // Start drawing: Set the drawing flag and store the initial touch position
            {
                isDrawingCircleBarrier = true
                startPointCircleBarrier =
                    GeoPoint(
                        map?.projection?.fromPixels(
                            event.x.toInt(),
                            event.y.toInt(),
                        ),
                    )
            }

            MotionEvent.ACTION_MOVE -> {
                // Continue drawing: Update the ending point of the circle and redraw
                endPointCircleBarrier =
                    GeoPoint(
                        map?.projection?.fromPixels(
                            event.x.toInt(),
                            event.y.toInt(),
                        ),
                    )
                drawCircleBarrier(startPointCircleBarrier, endPointCircleBarrier)
            }

            MotionEvent.ACTION_UP -> {
                // Stop drawing: Clear the drawing flag and finalize the ending point of the circle
                isDrawingCircleBarrier = false
                endPointCircleBarrier =
                    GeoPoint(
                        map?.projection?.fromPixels(
                            event.x.toInt(),
                            event.y.toInt(),
                        ),
                    )

                // A touch that ends on the same point where it started gives no circle and opens
                // no sheet, so a plain tap in circle mode does nothing.
                if (startPointCircleBarrier != endPointCircleBarrier) {
                    // Draw the circle with the final points
                    drawCircleBarrier(startPointCircleBarrier, endPointCircleBarrier)

                    toggleModalBottomSheet("barrier")
                }
            }
        }
    }

    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
        // Every tap is consumed. Outside mode 4, a tap only closes the open info windows.
        if (_uiState.value.activeButtonMapController == 4) {
            if (p != null) {
                val (latitude, longitude) =
                    Pair(
                        p.latitude,
                        p.longitude,
                    )
                // The resources are held weakly, so the tap is ignored once they have been
                // collected.
                if (resources?.get() != null) {
                    val tapPoint =
                        GeoPoint(
                            latitude,
                            longitude,
                        )
                    drawLinearBarrier(
                        tapPoint,
                        resources?.get()!!,
                    )
                }
            }
        } else {
            InfoWindow.closeAllInfoWindowsOn(map)
        }
        return true
    }

    override fun longPressHelper(p: GeoPoint?): Boolean {
        p?.let {
            Log.i(
                "LATLANG",
                "${
                    it.latitude
                },${
                it.longitude
                }",
            )
        }
        // A long press is consumed and only logs the point.
        return true
    }

    fun submitPolyGunArea() {
        // The form values are read into locals first, so the requests below keep them even after
        // clearBarrierData resets the fields.
        val id = _uiState.value.idBarrier.value as String
        val name = _uiState.value.nameBarrier.value as String
        val desc = _uiState.value.descriptionBarrier.value as String
        val hexColor: String = _uiState.value.hexColor.value as String

        Log.i("SADJHSAKJDKLXZZX", hexColor)

        if (name.isEmpty()) {
            showSnackBar(
                StringResource
                    .updateResources(
                        contextRef.get()!!,
                    ).resources
                    .getString(
                        R.string.enter_geofence_name,
                    ),
                "error",
            )
        } else {
            // Editing needs both a loaded barrier model and a non-empty id. If either is missing,
            // a new barrier is created instead.
            if (_uiState.value.editableBarrierModel != null && id.isNotEmpty()) {
                editBarriers(
                    idBarrier = id,
                    editFences =
                    EditBarrierRequest(
                        color = ColorController.removeHashFromColorCode(
                            hexColor
                        ),
                        description = desc,
                        name = name,
                    ),
                )
            } else {
                // If no circle was drawn, the centre and both radii fall back to 0.0.
                if (_uiState.value.activeButtonMapController == 44) {
                    addDrawCircleBarrier(
                        DrawCirclePolygonRequest(
                            color = ColorController.removeHashFromColorCode(
                                hexColor
                            ),
                            description = desc,
                            name = name,
                            lat = _uiState.value.centerGeoPointCircularBarrier?.latitude ?: 0.0,
                            lng = _uiState.value.centerGeoPointCircularBarrier?.longitude ?: 0.0,
                            radius = _uiState.value.radiusInPixels ?: 0.0,
                            radiusinmeters = _uiState.value.radiusInMeters ?: 0.0,
                        ),
                    )

                } else {
                    if (uiState.value.listLocalGeoPointLinearBarrier.isNotEmpty()) {
                        val arrayList = ArrayList<Coordinates>()

                        uiState.value.listLocalGeoPointLinearBarrier.forEach { point ->
                            arrayList.add(Coordinates(point.latitude, point.longitude))
                        }

                        // Close the polygon by repeating the first point
                        arrayList.add(arrayList[0])

                        addDrawPolygonBarrier(
                            DrawPolygonRequest(
                                color = ColorController.removeHashFromColorCode(
                                    hexColor
                                ),
                                description = desc,
                                name = name,
                                coordinates = arrayList,
                            ),
                        )
                    } else {
                        showSnackBar(
                            StringResource
                                .updateResources(
                                    contextRef.get()!!,
                                ).resources
                                .getString(
                                    R.string.data_processing_error,
                                ),
                            "error",
                        )
                    }
                }
            }
            // This cleanup runs whenever the name is present, even after the empty-point error.
            // The drawing and the form are reset in every such case.
            clearBarrierData()
            activeButtonMapController(-1)
            toggleModalBottomSheet(null)
            removeAllMapOverly()
        }
    }

    fun clearBarrierData() {
        _uiState.update { state ->
            state.copy(
                editableBarrierModel = null,
            )
        }
        // Resets the form fields and sets the colour back to black.
        _uiState.value.idBarrier.value = ""
        _uiState.value.nameBarrier.value = ""
        _uiState.value.descriptionBarrier.value = ""
        _uiState.value.hexColor.value =
            ColorController.intColorToHexColor(Color.parseColor("#000000"))
    }

    private fun getGeoFenceDevice() {
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.fenceDevice(_uiState.value.userId.toString()).collect {
            }
        }
    }

    fun editGeoFenceDevices() {
        // The counter advances as each request is launched, not as it finishes. The sheet
        // therefore closes once all requests have started. With 3 devices it closes on the third
        // pass. With no devices the loop never runs, so the sheet stays open.
        val length = _uiState.value.listDevices.size
        var counter = 0
        _uiState.value.listDevices.forEach { devices ->

            viewModelScope.launch(Dispatchers.IO) {
                // The list is copied when the coroutine runs. Every device gets the same geofence
                // list as it stands at that moment.
                val geofences = ArrayList(
                    _uiState.value.listRequestEditGeoFence.toList()
                )
                val editFence = EditGeoFenceRequest(geofences)

                geofences.forEach {
                    Log.i(
                        "editGeoFenceDevices",
                        "${
                        it.enter
                        }--${
                        it.exit
                        }--${
                        it.id
                        }--"
                    )
                }

                remoteDevicesRepository.editFenceDevice(
                    devices.id.toString(), editFence
                ).collect {
                }

            }

            counter += 1
            if (length == counter) {
                toggleModalBottomSheet(null)
            }
        }
    }
}
