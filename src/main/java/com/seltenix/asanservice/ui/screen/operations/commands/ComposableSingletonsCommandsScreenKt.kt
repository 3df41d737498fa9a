package com.seltenix.asanservice.ui.screen.operations.commands

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.AppPrimaryLightColor

/**
 * Shared list items used by the commands screen.
 */
object `ComposableSingletons$CommandsScreenKt` {

    /** Bottom spacer of the list. */
    internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        val modifier = Modifier.height(height = 100.dp)
        Spacer(modifier = modifier)
    }

    /** Loading indicator shown while more items are fetched. */
    internal val loadingIndicator: @Composable LazyItemScope.() -> Unit = {
        val modifier = Modifier.padding(all = 20.dp).size(size = 25.dp)
        val color = AppPrimaryLightColor
        CircularProgressIndicator(modifier = modifier, color = color)
    }
}
