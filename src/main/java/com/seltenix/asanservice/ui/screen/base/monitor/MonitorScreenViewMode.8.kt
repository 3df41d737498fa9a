package com.seltenix.asanservice.ui.screen.base.monitor

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.utils.app.ImageController
import com.seltenix.asanservice.utils.osm.OsmCalculations
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.sin
import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon

/**
 * Map-side logic for the monitor screen. It holds the map, its controller and one reusable circle
 * polygon, and publishes results through _uiState.
 */
class MonitorScreenViewMode : ViewModel(), MapEventsReceiver {

    private val _uiState = MutableStateFlow(MonitorScreenUiState())

    private var map: MapView? = null
    private var mapController: IMapController? = null
    private var polygon: Polygon? = null

    /**
     * Draws a circle around startPoint whose radius is the distance to endPoint. Nothing happens
     * unless the map and both points are non-null.
     */
    fun drawCircleBarrier(startPoint: GeoPoint?, endPoint: GeoPoint?) {

        if (map != null && startPoint != null && endPoint != null) {

            // Distance and radius are cleared before recomputing, so observers see null until the
            // new circle has been placed.
            _uiState.update {
                it.copy(
                    distanceFromStartPoint = null,
                    radiusCircleFromStartPointInMeter = null,
                )
            }


            val distanceInMeters =
                OsmCalculations.calculateDistance(
                    startPoint,
                    endPoint
                )

            map?.let { mapView ->
                val startGeoPoint = startPoint


                // Calculate the center of the circle
                val centerGeoPoint = startGeoPoint

                // Calculate the radius in pixels using the map's projection
                val centerPixelPoint: Point =
                    mapView.projection.toPixels(centerGeoPoint, null)
                // The radius is turned into screen pixels at the current zoom. The circle is
                // therefore built on screen and only matches the metre distance at this zoom
                // level.
                val radiusInPixelsN: Float =
                    mapView.projection.metersToPixels(
                        distanceInMeters.toFloat()
                    )


                // Create a list of GeoPoints to form the circle
                val points: MutableList<GeoPoint> = ArrayList()
                // One vertex per degree, so 360 points close the ring with no gap.
                val numberOfPoints = 360
                val angleStep = 360.0 / numberOfPoints
                for (i in 0 until numberOfPoints) {
                    val angleInDegrees = i * angleStep
                    // With a 100 px radius, angle 90 gives dx ≈ 0 and dy = 100. Screen y grows
                    // downward, so that vertex sits below the center. toInt truncates, so vertices
                    // can shift by up to a pixel.
                    val dx = radiusInPixelsN * cos(Math.toRadians(angleInDegrees))
                    val dy = radiusInPixelsN * sin(Math.toRadians(angleInDegrees))
                    val pixelPoint: Point = Point(
                        centerPixelPoint.x + dx.toInt(),
                        centerPixelPoint.y + dy.toInt()
                    )
                    // Each pixel vertex is projected back to a GeoPoint so the polygon stays
                    // anchored to the map when it pans.
                    val geoPoint =
                        mapView.projection.fromPixels(
                            pixelPoint.x,
                            pixelPoint.y
                        ) as GeoPoint
                    points.add(geoPoint)
                }

                // Add polygon overlay to the map
                if (polygon != null) {
                    // The previous circle is removed first so repeated calls leave a single circle
                    // overlay.
                    map!!.overlays.remove(polygon)
                }

                polygon!!.fillPaint.color = Color.parseColor("#80FFFFFF")
                polygon!!.outlinePaint.color = Color.parseColor("#23A7FF")
                polygon!!.outlinePaint.strokeWidth = 5f
                polygon!!.points = points

                map!!.overlays.add(polygon)
                // Forces a redraw so the new overlay shows without waiting for a map gesture.
                map!!.invalidate()


                // These fields are set only after the overlay is in place.
                _uiState.update {
                    it.copy(
                        distanceFromStartPoint = distanceInMeters,
                        radiusCircleFromStartPointInMeter = radiusInPixelsN.toDouble(),
                        startBarrierPoint = startPoint,
                    )
                }
            }
        }
    }

    fun mapMoveToTarget(targetLatitude: Double, targetLongitude: Double, zoomLevel: Double) {
        val targetGeoPoint = GeoPoint(targetLatitude, targetLongitude)

        // Does nothing if no controller has been set.
        mapController?.animateTo(targetGeoPoint, zoomLevel, null)
    }

    /**
     * Rebuilds one marker per device from listUpdatedGroupDevice. On the first call that yields
     * any location, it also frames the map around the devices.
     */
    private fun addCarMarkerMap(
        mapView: MapView,
        mapController: IMapController?,
        resources: Resources,
        originalDrawable: Drawable?
    ) {

        viewModelScope.launch {

            val listOfPoint2 = mutableListOf<GeoPoint>()

            // Every marker gets this same id, so this single removal clears all markers from the
            // previous call before they are re-added.
            removeMarkerById("MainPointMarker")
            _uiState.value.listUpdatedGroupDevice.forEach { listDevicesResult ->
                if (listDevicesResult.devices.isNotEmpty()) {

                    listDevicesResult.devices.forEach { itList ->// take each element in list
                        try {
                            if (itList.data != null) {
                                if (itList.data?.location?.latitude != null && itList.data?.location?.longitude != null) {
                                    listOfPoint2.add(
                                        GeoPoint(
                                            itList.data?.location?.latitude!!.toDouble(),
                                            itList.data?.location?.longitude!!.toDouble()
                                        )
                                    )

                                    // After each located device, the bounding list is replaced
                                    // with all points collected so far.
                                    if (listOfPoint2.size >= 1) {

                                        _uiState.value.listGeoPointForBoundingBox.clear()
                                        _uiState.value.listGeoPointForBoundingBox.addAll(
                                            listOfPoint2
                                        )
                                    }
                                }

                                // A marker is still created when the location is missing. Its
                                // position then falls back to 0.0, 0.0 below.
                                val marker = Marker(mapView)

                                // Status picks the icon: moving is green, parked and idle are
                                // yellow, and no_data, offline or any other status is gray.
                                if (itList.data?.status?.name == "no_data") {

                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_gray,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GRAY)
                                    // The icon is rotated by course. When course is null, the icon
                                    // is set to null.
                                    marker.icon = itList.data?.course?.let {
                                        ImageController.rotateDrawable(
                                            resources,
                                            drawable,
                                            it.toFloat()
                                        )
                                    }

                                } else if (itList.data?.status?.name == "offline") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_gray,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GRAY)
                                    marker.icon = itList.data?.course?.let {
                                        ImageController.rotateDrawable(
                                            resources,
                                            drawable,
                                            it.toFloat()
                                        )
                                    }
                                } else if (itList.data?.status?.name == "online_parked") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_yellow,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.YELLOW)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }

                                } else if (itList.data?.status?.name == "online_idle") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_yellow,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.YELLOW)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }
                                } else if (itList.data?.status?.name == "online_moving") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_green,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GREEN)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }
                                } else {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_gray,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GRAY)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }

                                }

                                marker.title =
                                    itList.name
                                // This shared id is what removeMarkerById relies on at the start
                                // of the next call.
                                marker.id = "MainPointMarker"
                                marker.position = GeoPoint(
                                    itList.data?.location?.latitude ?: 0.0,
                                    itList.data?.location?.longitude ?: 0.0
                                )
                                // Centre anchoring keeps the rotated icon centred on the device
                                // position.
                                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                                // No info window, so a tap only runs the click listener.
                                marker.infoWindow = null
                                marker.setOnMarkerClickListener { marker, mapView ->

                                    if (mapView != null) {

                                        // A tap clears the current state and loads details for
                                        // this device.
                                        viewModelScope.launch {
                                            clear()
                                            getDevices(itList.id.toString())
                                        }

                                    }
                                    // Returning true consumes the tap so the map does not handle
                                    // it too.
                                    return@setOnMarkerClickListener true
                                }

                                getMap()!!.overlays.add(marker)
                                mapView.invalidate() // Refresh map
                            }
                        } catch (e: Exception) {
                        }
                    }

                }


            }





            // Calculate the bounding box that includes all markers
            if (!getInitizlizeBondingBox() && listOfPoint2.size > 1) {

                _uiState.value.listGeoPointForBoundingBox.clear()
                _uiState.value.listGeoPointForBoundingBox.addAll(
                    listOfPoint2
                )

                val boundingBox = BoundingBox.fromGeoPoints(
                    _uiState.value.listGeoPointForBoundingBox
                )
                // The box is scaled by 1.5 so markers at the edge stay visible rather than
                // touching the border.
                getMap()!!.zoomToBoundingBox(
                    boundingBox.increaseByScale(1.5f),
                    true
                )

                setInitizlizeBondingBox(true)
            } else if (!getInitizlizeBondingBox() && listOfPoint2.size == 1) {

                _uiState.value.listGeoPointForBoundingBox.clear()
                _uiState.value.listGeoPointForBoundingBox.addAll(
                    listOfPoint2
                )


                // A single point gives a degenerate box, so the map animates to that point at zoom
                // 18 instead.
                mapController?.animateTo(
                    _uiState.value.listGeoPointForBoundingBox.firstOrNull(),
                    18.0,
                    null
                )

                setInitizlizeBondingBox(true)
            }
        }
    }


}
