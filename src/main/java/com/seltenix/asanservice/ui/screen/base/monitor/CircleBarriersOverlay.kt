/*
 * Draws one circular barrier on an osmdroid map as a translucent disk with a solid outline in the
 * barrier's color, with its name centered on the center point. The radius in meters is converted
 * to pixels through the map projection on every draw, so the circle keeps its ground size as the
 * zoom changes.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.graphics.ColorUtils
import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.utils.app.ColorController
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

class CircleBarriersOverlay(
    centerGeoPoint: GeoPoint,
    barriersResult: BarriersResult
) : Overlay() {

    private val centerGeoPoint: GeoPoint
    private val barriersResult: BarriersResult

    init {
        this.centerGeoPoint = centerGeoPoint
        this.barriersResult = barriersResult
    }

    override fun draw(canvas: Canvas?, mapView: MapView?, shadow: Boolean) {
        // The shadow pass is skipped, so the shapes are drawn once per frame.
        if (canvas == null || mapView == null || shadow)
            return

        val projection = mapView.getProjection()
        val centerPixels = projection.toPixels(centerGeoPoint, null)

        val radiusPx = projection.metersToPixels(barriersResult.radius.toFloat())


        val fillPaint = Paint().apply {
            // An alpha of 50 out of 255 gives the fill about 20% opacity. The code adds the
            // leading #, so the color field is expected as bare hex digits.
            color = ColorUtils.setAlphaComponent( ColorController.hexColorToIntColor(
                "#${barriersResult.color}"), 50)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val strokePaint = Paint().apply {
            color = ColorController.hexColorToIntColor("#"+barriersResult.color)
            style = Paint.Style.STROKE
            strokeWidth = 5f

            isAntiAlias = true
        }
        val textPaint = Paint().apply {
            color = ColorController.hexColorToIntColor("#"+barriersResult.color)
            textSize = 34f
            isAntiAlias = true

        }

        val textToDraw = barriersResult.name
        val textWidth = textPaint.measureText(textToDraw)
        val textHeight = textPaint.textSize


        canvas.drawCircle(centerPixels.x.toFloat(), centerPixels.y.toFloat(), radiusPx, fillPaint)

        canvas.drawCircle(centerPixels.x.toFloat(), centerPixels.y.toFloat(), radiusPx, strokePaint)

        // drawText puts the baseline at y. Moving x left by half the measured width and y down by
        // half the text size roughly centers the label on the point.
        canvas.drawText(
            textToDraw,
            centerPixels.x.toFloat() - textWidth / 2,
            centerPixels.y.toFloat() + textHeight / 2,
            textPaint
        )
    }
}
