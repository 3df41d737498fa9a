// A small stand-in for com.aminography:primedatepicker's LightThemeFactory (not the library),
// which Maven Central does not serve. Written from the values the app's theme overrides.
package com.aminography.primedatepicker.picker.theme

import android.graphics.Color
import android.util.SparseIntArray
import com.aminography.primedatepicker.picker.theme.base.ThemeFactory

/** Dark labels on white, blue accents. */
open class LightThemeFactory : ThemeFactory() {

    override val typefacePath: String? get() = null

    override val calendarViewShowAdjacentMonthDays: Boolean get() = false

    override val gotoViewBackgroundColor: Int get() = Color.rgb(0xEE, 0xEE, 0xEE)

    override val gotoViewTextColor: Int get() = Color.rgb(0x21, 0x21, 0x21)

    override val actionBarTodayTextColor: Int get() = Color.rgb(0x19, 0x76, 0xD2)

    override val actionBarNegativeTextColor: Int get() = Color.rgb(0x75, 0x75, 0x75)

    override val actionBarPositiveTextColor: Int get() = Color.rgb(0x19, 0x76, 0xD2)

    override val calendarViewDisabledDayLabelTextColor: Int get() = Color.rgb(0xBD, 0xBD, 0xBD)

    override val calendarViewPickedDayBackgroundColor: Int get() = Color.rgb(0x19, 0x76, 0xD2)

    override val calendarViewPickedDayLabelTextColor: Int get() = Color.WHITE

    override val calendarViewTodayLabelTextColor: Int get() = Color.rgb(0x19, 0x76, 0xD2)

    override val calendarViewMonthLabelTextColor: Int get() = Color.rgb(0x21, 0x21, 0x21)

    override val calendarViewWeekLabelTextColors: SparseIntArray
        get() = SparseIntArray(7).also {
            for (day in 1..7) it.put(day, Color.rgb(0x75, 0x75, 0x75))
        }

    override val selectionBarBackgroundColor: Int get() = Color.rgb(0x19, 0x76, 0xD2)

    override val selectionBarSingleDayItemTopLabelTextColor: Int get() = Color.rgb(0xE0, 0xE0, 0xE0)

    override val selectionBarSingleDayItemBottomLabelTextColor: Int get() = Color.WHITE

    override val selectionBarRangeDaysItemBackgroundColor: Int get() = Color.rgb(0x15, 0x65, 0xC0)

    override val selectionBarRangeDaysItemTopLabelTextColor: Int get() = Color.rgb(0xE0, 0xE0, 0xE0)

    override val selectionBarRangeDaysItemBottomLabelTextColor: Int get() = Color.WHITE
}
