/*
 * Draws only the name of a linear barrier, in the barrier's color, at the given middle coordinate;
 * no line is drawn by this overlay. The coordinate is projected to pixels on every draw, so the
 * label follows panning and zooming.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.graphics.Canvas
import android.graphics.Paint
import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.utils.app.ColorController
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

class LinearBarriersOverlay(
    barriersResult: BarriersResult,
    middleLatitude: Double,
    middleLongitude: Double
) : Overlay() {

    private val barriersResult: BarriersResult

    private val middleLatitude: Double
    private val middleLongitude: Double

    init {
        this.barriersResult = barriersResult
        this.middleLatitude = middleLatitude
        this.middleLongitude = middleLongitude
    }

    override fun draw(canvas: Canvas?, mapView: MapView?, shadow: Boolean) {
        if (canvas == null || mapView == null)
            return
        val textPaint = Paint().apply {
            color = ColorController.hexColorToIntColor("#"+barriersResult.color)
            textSize = 34f
        }

        val textToDraw = barriersResult.name

        val middleGeoPoint = GeoPoint(middleLatitude, middleLongitude)

        val projection = mapView.getProjection()
        val textPoint = projection.toPixels(middleGeoPoint, null)

        // drawText puts the left end of the baseline at this pixel, so the label starts at the
        // middle point rather than being centered on it.
        canvas.drawText(textToDraw, textPoint.x.toFloat(), textPoint.y.toFloat(), textPaint)
    }
}
