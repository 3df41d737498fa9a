package com.seltenix.asanservice.config.direction

import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import java.util.Locale

/**
 * Layout directions by language: "fa" lays out right to left, "en" left to right, and any other
 * value ("") follows the current default locale.
 */
object AppDirection {

    fun appDirectionLayoutProperty(lang: String): ProvidedValue<LayoutDirection> {
        val direction = when (lang) {
            "fa" -> LayoutDirection.Rtl
            "en" -> LayoutDirection.Ltr
            else -> if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                LayoutDirection.Rtl else LayoutDirection.Ltr
        }
        return LocalLayoutDirection provides direction
    }
}
