package com.seltenix.asanservice.utils.app

import android.graphics.Color

/**
 * Colours as "#RRGGBB" text (the form barriers and pickers keep) and as Android colour ints.
 */
object ColorController {

    /** "#339AF0" (or "#AARRGGBB") to a colour int; throws IllegalArgumentException on other text. */
    fun hexColorToIntColor(hexColor: String): Int = Color.parseColor(hexColor)

    /** A colour int to "#RRGGBB"; the alpha is dropped. */
    fun intColorToHexColor(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    /** "#339AF0" to "339AF0", the form the server stores. */
    fun removeHashFromColorCode(hexColor: String): String = hexColor.replace("#", "")
}
