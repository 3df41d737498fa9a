/*
 * Text helpers: the last slash-separated segment of a URL, and numbers grouped in thousands by
 * DecimalFormat "#,###", which drops fraction digits by rounding.
 */
package com.seltenix.asanservice.utils.formatter

import java.text.DecimalFormat

object StringFormatter {
    fun extractUrlType1(url: String?): String? {
        return url?.split("/")?.lastOrNull()
    }

    fun formatNumberWithCommas(number: Int): String {
        val formatter = DecimalFormat("#,###")
        return formatter.format(number)
    }

    fun formatDoubleNumberWithCommas(number: Double): String {
        val formatter = DecimalFormat("#,###")
        return formatter.format(number)
    }
}
