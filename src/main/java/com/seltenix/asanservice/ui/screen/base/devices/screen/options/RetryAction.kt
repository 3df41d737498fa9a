/*
 * Wraps a paging list as a no-argument callback that asks Paging to retry that list's failed
 * loads.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.paging.compose.LazyPagingItems
import com.seltenix.asanservice.data.model.devices_configuration.DevicesConfigurationData

internal class RetryAction(
    private val lazyPagingItems: LazyPagingItems<DevicesConfigurationData>
) : () -> Unit {
    override fun invoke() {
        lazyPagingItems.retry()
    }
}
