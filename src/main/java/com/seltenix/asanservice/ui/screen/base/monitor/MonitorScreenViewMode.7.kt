package com.seltenix.asanservice.ui.screen.base.monitor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.utils.app.ColorController
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.Polygon

/**
 * Keeps the map, its controller and the overlays drawn on it, and handles the map toolbar buttons.
 * Overlays drawn here are also recorded in the UI state lists.
 */
class MonitorScreenViewMode : ViewModel(), MapEventsReceiver {

    private val _uiState: MutableStateFlow<MonitorScreenUiState> =
        MutableStateFlow(MonitorScreenUiState())

    private var initizlizeBondingBox: Boolean = false

    private var circleOverlay: Overlay? = null

    /**
     * Must be assigned before the snackbar buttons (4 and 44) are pressed, and the Context must
     * still be alive. Otherwise these throw.
     */
    private lateinit var contextRef: WeakReference<Context>

    private var textOverlayLinear: Overlay? = null

    private var map: MapView? = null

    private var mapController: IMapController? = null

    private var polygon: Polygon? = null

    
    fun drawRemoteBarriers() {
        // Nothing is drawn unless the map and the local polygon are both set and barriers are
        // already loaded.
        if (map != null && polygon != null && _uiState.value.listBarrier.isNotEmpty()) {

            _uiState.value.listBarrier.forEachIndexed { _, item ->

                val polygon: Polygon = Polygon()

                // A circle with no center is drawn at 0.0, 0.0.
                if (item.type == "circle") {

                    provideDrawCircleBarriers(
                        polygon,
                        item,
                        GeoPoint(item.center?.latitude ?: 0.0, item.center?.longitude ?: 0.0)
                    )

                } else {

                    // Non-circle barriers without a shape are skipped.
                    if (item.shape != null) {
                        val geoPointList = item.shape!!.map {
                            GeoPoint(it.latitude, it.longitude)
                        }

                        provideDrawLinearBarriers(polygon, item, geoPointList)
                    }

                }

            }

        }
    }

    @SuppressLint("LogNotTimber")
    private fun provideDrawCircleBarriers(
        polygon: Polygon,
        item: BarriersResult,
        centerGeoPoint: GeoPoint
    ) {
        try {
            // The field only holds the newest circle. The state list keeps all of them.
            circleOverlay = CircleBarrierOverlay(centerGeoPoint, item)
            map!!.overlays.add(circleOverlay)
            map!!.invalidate()
            _uiState.value.listCircleOverlay.add(circleOverlay!!)
        }catch (e : Exception){
            Log.i("EXCEPTION" , e.toString())
        }
    }

    @SuppressLint("LogNotTimber")
    private fun provideDrawLinearBarriers(
        polygon: Polygon,
        item: BarriersResult,
        mutableListGeoPoint: List<GeoPoint>
    ) {
        try {
            polygon.title = item.name
            // An alpha of 50 out of 255 gives a fill of about 20% opacity, while the outline stays
            // opaque.
            polygon.fillPaint.color =
                ColorUtils.setAlphaComponent(
                    ColorController.hexColorToIntColor("#${item.color}"),
                    50
                )
            polygon.outlinePaint.color = ColorController.hexColorToIntColor("#${item.color}")
            polygon.outlinePaint.strokeWidth = 5.0f
            polygon.id = "remote_polygon"
            polygon.setPoints(mutableListGeoPoint)

            // The label goes at the plain mean of the vertices, not the area centroid. For
            // example, (0,0), (0,2), (2,2), (2,0) gives (1,1). An empty shape averages to NaN.
            val centerLat: Double = item.shape!!.map {
                it.latitude
            }.average()

            val centerLng: Double = item.shape!!.map {
                it.longitude
            }.average()

            textOverlayLinear = LinearBarrierTextOverlay(item, centerLat, centerLng)
            map!!.overlays.add(polygon)
            map!!.overlays.add(textOverlayLinear)
            map!!.invalidate()
            _uiState.value.listTextOverlay.add(textOverlayLinear!!)
        }catch (e : Exception){
            Log.i("EXCEPTION" , e.toString())
        }
    }

    fun activeButtonMapController(itemId: Int) {

        // Every button press clears the map overlays before acting.
        removeAllMapOverly()

        // Pressing the active button again deactivates it (-1). Buttons 0, 1, 2 and 22 never
        // deactivate this way.
        if (_uiState.value.activeButtonMapController == itemId && itemId != 0 && itemId != 1 && itemId != 2 && itemId != 22) {

            _uiState.update {
                it.copy(
                    activeButtonMapController = -1
                )
            }

        } else {

            _uiState.update {
                it.copy(
                    activeButtonMapController = run part@{
                        // These ids are one-shot actions, so no button stays highlighted after
                        // them.
                        if (itemId == 0 ||
                            itemId == 2 ||
                            itemId == 5 ||
                            itemId == 22 ||
                            itemId == 55 ||
                            itemId == 100 ||
                            itemId == 200 ||
                            itemId == 444
                        ) {
                            return@part -1
                        }
                        itemId
                    })
            }

            if (itemId == 100) {
                clear()
                getDevices(null)
            }

            if (itemId == 200) {
                navigateToNextActivity(true)
            }

            if (itemId == 0) {
                showMapLayer()
            }

            if (itemId == 1) {
                toggleExpandedMapScreen()
            }

            if (itemId == 2) {
                // Needs mapController to be set, or this throws.
                mapZoomIn(mapController!!)
            }

            if (itemId == 22) {
                mapZoomOut(mapController!!)
            }

            if (itemId == 3) {
                getBarriers()
                drawRemoteBarriers()
            }

            if (itemId == 444) {
                _uiState.value.showFenceIcon.value = !_uiState.value.showFenceIcon.value
            }

            if (itemId == 4) {//PolyFence
                showSnackBar(
                    StringResource.updateResources(contextRef.get()!!).resources
                        .getString(R.string.alert_polyfence), "help.txt"
                )
            }

            if (itemId == 44) {//PolyCircle

                showSnackBar(
                    StringResource.updateResources(contextRef.get()!!).resources
                        .getString(R.string.alert_polycircle), "help.txt"
                )
            }

            if (itemId == 5) {
                // With two or more points, the view fits their box scaled by 1.5 so edge points
                // keep a margin. A single point is centered at zoom 18 instead.
                if (_uiState.value.listGeoPointForBoundingBox.isNotEmpty() && _uiState.value.listGeoPointForBoundingBox.size > 1) {
                    val bondingBox = BoundingBox.fromGeoPoints(_uiState.value.listGeoPointForBoundingBox)
                    map!!.zoomToBoundingBox(bondingBox.increaseByScale(1.5f), true)

                    initizlizeBondingBox = true

                } else if (_uiState.value.listGeoPointForBoundingBox.isNotEmpty() && _uiState.value.listGeoPointForBoundingBox.size == 1) {

                    if (_uiState.value.listGeoPointForBoundingBox.firstOrNull()?.latitude != null && _uiState.value.listGeoPointForBoundingBox.firstOrNull()?.longitude != null) {
                        mapController?.animateTo(
                            _uiState.value.listGeoPointForBoundingBox.firstOrNull(),
                            18.0,
                            null
                        )
                        initizlizeBondingBox = true
                    }
                }
            }
        }
    }

    fun navigateToNextActivity(boolean: Boolean) {
        _uiState.update {
            it.copy(
                onNavigateToNextActivity = boolean
            )
        }
    }

    fun changeMapLayer(mapName: String) {
        _uiState.update {
            it.copy(
                mapName = mapName
            )
        }
    }

    fun toggleExpandedMapScreen() {
        if (_uiState.value.toggleZoomInMapScreen) _uiState.update {
            it.copy(
                toggleZoomInMapScreen = false
            )

        } else _uiState.update {
            it.copy(
                toggleZoomInMapScreen = true
            )
        }
    }

    fun mapZoomIn(mapController: IMapController) {
        _uiState.update {
            it.copy(
                mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) + 1.0
            )
        }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    fun mapZoomOut(mapController: IMapController) {
        _uiState.update {
            it.copy(
                mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) - 1.0
            )
        }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    fun drawLinearBarrier(geoPoint: GeoPoint, resources: Resources) {
        if (map != null && polygon != null) {

            // The polygon and the old markers are taken off so they can be re-added in order. Only
            // a marker for the newest point remains.
            map!!.overlays.remove(polygon)

            _uiState.value.listLocalMarkerLinearBarrier.forEach {
                map!!.overlays.remove(it)
            }
            _uiState.value.listLocalMarkerLinearBarrier.clear()

            val marker = Marker(map)
            marker.icon =
                resources.getDrawable(R.drawable.ic_baseline_lens_24, null)
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
            marker.position = GeoPoint(geoPoint)
            marker.id = "dote"
            // Opens the barrier sheet only once at least two points exist. Returning true consumes
            // the click.
            marker.setOnMarkerClickListener { _marker: Marker?, _mapView: MapView? ->
                if (_uiState.value.listLocalGeoPointLinearBarrier.size > 1) {
                    toggleModalBottomSheet(type = "barrier")
                }
                true
            }

            _uiState.value.listLocalMarkerLinearBarrier.add(marker)

            val listLocalGeoPointLinearBarrier = _uiState.value.listLocalGeoPointLinearBarrier
            listLocalGeoPointLinearBarrier.add(geoPoint)

            _uiState.update {
                it.copy(
                    listLocalGeoPointLinearBarrier = listLocalGeoPointLinearBarrier
                )
            }

            polygon!!.title = ""
            // 0x80 alpha makes the fill about 50% opaque white.
            polygon!!.fillPaint.color = Color.parseColor("#80FFFFFF")
            polygon!!.outlinePaint.color = Color.parseColor("#23A7FF")
            polygon!!.outlinePaint.strokeWidth = 5.0f
            polygon!!.setPoints(_uiState.value.listLocalGeoPointLinearBarrier)

            // The polygon is added before the marker, so the marker draws on top.
            map!!.overlays.add(polygon)
            map!!.invalidate()

            map!!.overlays.add(marker)
            map!!.invalidate()
        }
    }

}
