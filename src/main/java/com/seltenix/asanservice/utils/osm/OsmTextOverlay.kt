package com.seltenix.asanservice.utils.osm

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

class OsmTextOverlay(private val geoPoint: GeoPoint, private val text: String) : Overlay() {
    private val paint: Paint = Paint()

    init {
        // Customize the paint to set the desired text style
        paint.color = Color.BLACK
        paint.textSize = 40f
    }

    override fun draw(canvas: Canvas?, mapView: MapView?, shadow: Boolean) {
        super.draw(canvas, mapView, shadow)

        // Drawing only in the non-shadow pass keeps the text from being drawn twice.
        if (canvas == null || mapView == null || shadow) {
            return
        }

        val projection = mapView.projection ?: return  // Get MapView's projection

        val pixel = projection.toPixels(geoPoint, null)  // Convert geopoint to pixel coordinates
        // Calculate position to center the text
        // Calculate bounding box of the text
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // Width comes from measureText and height from the glyph bounds: text 120px wide at pixel
        // x=300 starts at x=240.
        val textWidth = paint.measureText(text)
        val textHeight = bounds.height()

        // Center the text horizontally and vertically
        val textX = pixel.x - (textWidth / 2).toInt()
        val textY = pixel.y + textHeight / 2
        canvas.drawText(text, textX.toFloat(), textY.toFloat(), paint)
    }
}
