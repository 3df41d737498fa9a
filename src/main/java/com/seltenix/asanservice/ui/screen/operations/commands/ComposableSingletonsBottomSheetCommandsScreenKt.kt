package com.seltenix.asanservice.ui.screen.operations.commands

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor

/**
 * Shared composable lambdas used by the bottom sheet of the commands screen.
 */
object `ComposableSingletons$BottomSheetCommandsScreenKt` {

    /** "Clear filter" label. */
    internal val clearFilterLabel: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.clear_filter),
            modifier = Modifier.padding(vertical = 7.dp),
            color = AppNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /** "Search" label. */
    internal val searchLabel: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.search),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
