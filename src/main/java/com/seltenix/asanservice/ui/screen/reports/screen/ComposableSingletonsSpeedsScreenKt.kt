/*
 * Top-level composable lambdas, each created once when the file's values initialize, so every read
 * returns the same instance.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws nothing.
 */
val speedsEmptyContent: @Composable () -> Unit = {  }

/**
 * Adds 25 dp of blank vertical space inside a lazy list item.
 */
val speedsSpacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(25.dp)) }
