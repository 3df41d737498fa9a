package com.seltenix.asanservice.utils.number

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// this function use for decimal place rounding for double value for example if argument is 34.3776 so format string is "#.#" then return value is "34.4" and the DecimalFormatSymbols(Locale.ENGLISH) keeps the formatted digits and separator parseable
object NumberController {
    /**
     * Rounds half-even by default, so 0.25 gives 0.2, not 0.3.
     */
    fun roundDoubleNumber(number: Double): Double {
        return DecimalFormat(
            "#.#",
            DecimalFormatSymbols(Locale.ENGLISH)
        ).format(number).toDouble()
    }
    /**
     * Keeps up to seven fraction digits, so 1.123456789 becomes 1.1234568.
     */
    fun roundDoubleNumber6Digit(number: Double): Double {
        return DecimalFormat(
            "#.#######",
            DecimalFormatSymbols(Locale.ENGLISH)
        ).format(number).toDouble()
    }
    fun roundIntNumber6Digit(number: Int): Int {
        return DecimalFormat(
            "#.#######",
            DecimalFormatSymbols(Locale.ENGLISH)
        ).format(number).toInt()
    }

    fun roundFloatNumber(number: Float): Float {
        return DecimalFormat(
            "#.#",
            DecimalFormatSymbols(Locale.ENGLISH)
        ).format(number).toFloat()
    }
    /**
     * String.format uses the default locale, so the separator can be a comma; 1.5 gives
     * "1.500000".
     */
    fun filterDecimalNumber4Digit(number: Double): String {
        return String.format("%.6f", number)
    }
}
