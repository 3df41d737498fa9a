/*
 * Leaves a blank 100 dp gap as an item in a lazy list.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.BlankSpacerItem() {
    // Only the height is set, so the spacer has zero width and draws nothing.
    Spacer(modifier = Modifier.height(100.dp))
}
