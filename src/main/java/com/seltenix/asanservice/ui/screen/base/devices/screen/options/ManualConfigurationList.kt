package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.lazy.LazyListScope
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

/**
 * Adds the manual configuration list as a single lazy item, so it is composed as one unit rather
 * than one item per entry.
 */
internal class ManualConfigurationList(
    private val deviceModel: DevicesData,
    private val viewModel: DevicesOptionViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ListManualConfiguration(
                deviceModel,
                viewModel
            )
        }
    }
}
