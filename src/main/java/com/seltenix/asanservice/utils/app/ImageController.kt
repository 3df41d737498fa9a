package com.seltenix.asanservice.utils.app

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object ImageController {

    /**
     * The drawable drawn at its intrinsic size and turned clockwise by angle degrees (a marker
     * pointing along the device's course).
     */
    fun rotateDrawable(resources: Resources, drawable: Drawable, angle: Float): Drawable {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        val matrix = Matrix()
        matrix.postRotate(angle)
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        return BitmapDrawable(resources, rotated)
    }
}
