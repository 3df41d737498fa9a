package com.seltenix.asanservice.ui.screen.reports.screen

import androidx.compose.runtime.Composable

/**
 * Emits no UI; as a top-level val, all callers share one instance.
 */
val lambda1: @Composable () -> Unit = {  }
