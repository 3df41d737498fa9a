package com.seltenix.asanservice.ui.screen.reports.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Adds a fixed 25 dp vertical gap as a lazy list item.
 */
val lambda2: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(25.dp)) }
