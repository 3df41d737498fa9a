// A small stand-in for com.aminography:primedatepicker's screen utility (not the library), which
// Maven Central does not serve. Written from its caller picker/base/BaseDialogFragment.kt.
package com.aminography.primedatepicker.utils

import android.content.Context
import android.graphics.Point

/** The screen's width (x) and height (y) in pixels. */
fun getScreenSize(context: Context): Point {
    val metrics = context.resources.displayMetrics
    return Point(metrics.widthPixels, metrics.heightPixels)
}
