/*
 * Supplies a composable for lazy list items that inserts 10dp of empty vertical space, half the
 * height of FilterFooterSpacer.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ItemGapSpacer {
    /**
     * It is a static field for Java access.
     */
    @JvmField
    val INSTANCE: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }
}
