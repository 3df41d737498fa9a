/*
 * Draws an osmdroid marker and, above it, a white rounded box with a soft shadow that holds the
 * label in gray text. The constructor builds the paints once. Each normal draw pass renders the
 * marker itself, then measures the label and paints the box and the text over it.
 */
package com.seltenix.asanservice.utils.osm

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import com.seltenix.asanservice.R
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class OsmMarkerWithLabel(mapView: MapView?, label: String?) : Marker(mapView) {
    private val horizontalPadding = 50
    private val verticalPadding = 20
    private val marginBottom = 20
    private val cornerRadius = 10f
    private val shadowRadius = 5f
    /**
     * With both offsets at zero, the shadow blurs evenly around the box rather than falling to one
     * side.
     */
    private var shadowDx = 0f
    private var shadowDy = 0f
    private val shadowColor = Color.GRAY

    var mLabel: String? = null
    var textPaint: Paint?
    var backgroundPaint: Paint?

    init {
        mLabel = label
        textPaint = Paint()
        textPaint!!.color = shadowColor
        textPaint!!.textSize = 40f
        textPaint!!.isAntiAlias = true
        textPaint!!.textAlign = Paint.Align.CENTER
        // Resources.getFont exists only from API 26, so older devices keep the default typeface.
        textPaint!!.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mapView!!.context.resources.getFont(R.font.iransans)
        } else {
            null
        }
        backgroundPaint = Paint()
        backgroundPaint!!.color = Color.WHITE
        backgroundPaint!!.style = Paint.Style.FILL
        backgroundPaint!!.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
    }

    /**
     * Only the non-shadow pass draws, so the marker and label are painted once per frame.
     */
    override fun draw(c: Canvas, osmv: MapView?, shadow: Boolean) {
        if (!shadow) {
            draw(c, osmv)
        }
    }

    fun draw(c: Canvas, osmv: MapView?) {
        super.draw(c, osmv, false)
        val position = mPositionPixels

        val bounds = Rect()
        textPaint!!.getTextBounds(mLabel ?: "", 0, (mLabel ?: "").length, bounds)
        val textWidth = bounds.width()
        val textHeight = bounds.height()
        val textX = position.x - textWidth / 2
        // Example: a marker at (500,800) with 200x30 text gives a box from 350,630 to 650,700, so
        // its height is textHeight plus twice verticalPadding. A null label still gets a padded
        // empty box.
        val textY = position.y
        // The label box sits 100px above the marker position
        val backgroundRect = RectF(
            (textX - horizontalPadding).toFloat(),
            (textY - 100 - textHeight - marginBottom - verticalPadding).toFloat(),
            (position.x + textWidth / 2 + horizontalPadding).toFloat(),
            (textY - 100 - marginBottom + verticalPadding).toFloat()
        )
        c.drawRoundRect(
            backgroundRect, cornerRadius, cornerRadius, backgroundPaint!!
        )

        // Center alignment makes x the box center. The box center plus half the text height, 680
        // in the example, sets the baseline so the text sits roughly mid-box.
        c.drawText(
            mLabel ?: "",
            backgroundRect.centerX(),
            backgroundRect.centerY() + textHeight / 2,
            textPaint!!
        )

    }
}
