// A small stand-in for com.aminography:primedatepicker's ThemeFactory (not the library), which
// Maven Central does not serve. Written from the values the app's theme overrides.
package com.aminography.primedatepicker.picker.theme.base

import android.util.SparseIntArray

/** The look of a picker: colours are ARGB ints. */
abstract class ThemeFactory {

    /** Asset path of the font of every label; null for the system font. */
    abstract val typefacePath: String?

    /** Whether the month grid also shows the days of the months before and after. */
    abstract val calendarViewShowAdjacentMonthDays: Boolean

    /** The month/year chooser opened from the month label. */
    abstract val gotoViewBackgroundColor: Int
    abstract val gotoViewTextColor: Int

    /** The action bar: today, cancel and confirm. */
    abstract val actionBarTodayTextColor: Int
    abstract val actionBarNegativeTextColor: Int
    abstract val actionBarPositiveTextColor: Int

    /** Days that cannot be picked (in the grid: the adjacent months' days). */
    abstract val calendarViewDisabledDayLabelTextColor: Int
    abstract val calendarViewPickedDayBackgroundColor: Int
    abstract val calendarViewPickedDayLabelTextColor: Int
    abstract val calendarViewTodayLabelTextColor: Int
    abstract val calendarViewMonthLabelTextColor: Int

    /** Weekday label colours keyed by Calendar.SUNDAY..Calendar.SATURDAY. */
    abstract val calendarViewWeekLabelTextColors: SparseIntArray

    /** The bar above the month showing the picked day. */
    abstract val selectionBarBackgroundColor: Int
    abstract val selectionBarSingleDayItemTopLabelTextColor: Int
    abstract val selectionBarSingleDayItemBottomLabelTextColor: Int

    /** Range-pick items of the selection bar (range picking is not part of this stand-in). */
    abstract val selectionBarRangeDaysItemBackgroundColor: Int
    abstract val selectionBarRangeDaysItemTopLabelTextColor: Int
    abstract val selectionBarRangeDaysItemBottomLabelTextColor: Int
}
