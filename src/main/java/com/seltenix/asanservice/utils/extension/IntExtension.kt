package com.seltenix.asanservice.utils.extension

/** The number as text, or "" when there is none. */
fun Int?.toNotNullString(): String = this?.toString() ?: ""
