package com.seltenix.asanservice.ui.screen.reports.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * ComposableSingletons — Groups all stable lambda instances for
 * BottomSheetReportsScreen composables.
 *
 * Each lambda is created once and reused, so the same reference is passed
 * on every recomposition.
 */
internal object ComposableSingletonsBottomSheetReportsScreen {

    /**
     * "Clear Filter" content — stable reference, never recreated.
     */
    val clearFilterLabel: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.clear_filter),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * "Search" content — stable reference, never recreated.
     */
    val searchLabel: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.search),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
