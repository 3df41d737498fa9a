/*
 * Supplies a composable that can run only inside a lazy list item scope and inserts 20dp of empty
 * vertical space.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object FilterFooterSpacer {
    /**
     * This is twice the gap of ItemGapSpacer.
     */
    @JvmField
    val INSTANCE: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
