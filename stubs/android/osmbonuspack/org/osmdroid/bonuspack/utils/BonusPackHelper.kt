// A small stand-in for osmbonuspack's BonusPackHelper (not the library), which Maven Central does
// not serve. Written from the app's calls: getBitmapFromVectorDrawable.
package org.osmdroid.bonuspack.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat

object BonusPackHelper {

    /** Draws the drawable [drawableId] (a vector or any other drawable) into a bitmap of its own size. */
    @JvmStatic
    fun getBitmapFromVectorDrawable(context: Context?, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context!!, drawableId)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
