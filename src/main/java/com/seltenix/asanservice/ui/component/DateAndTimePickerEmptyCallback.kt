package com.seltenix.asanservice.ui.component

// No-op default for the value-change callback.
private val EmptyCallback = { _: String -> }
