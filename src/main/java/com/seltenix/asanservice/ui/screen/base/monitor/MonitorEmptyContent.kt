package com.seltenix.asanservice.ui.screen.base.monitor

import androidx.compose.runtime.Composable

// Composable slot that renders nothing
internal val MonitorEmptyContent: @Composable () -> Unit = {}
