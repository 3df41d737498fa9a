/*
 * Builds the paged device search for DevicesFragmentViewModel as an extension on a flow collector.
 * It calls the repository's pagination query with the current user id and the search text, passing
 * the remaining arguments positionally as fixed literals or null. It forwards every page it gets.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seltenix.asanservice.data.model.devices.DevicesData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<PagingData<DevicesData>>.emitSearchQueryDevices(
    viewModel: DevicesFragmentViewModel,
    value: String?,
) {
    // cachedIn ties the paging flow to viewModelScope, so its pages stay cached while the view
    // model is alive. emitAll suspends until that upstream flow completes.
    emitAll(
        viewModel.devicesRepository.getPaginationDevices(
            viewModel._uiState.value.userId.toString(),
            value,
            null,
            null,
            "1",
            "25",
            null,
            null,
            null,
            "1",
            null,
            null,
            null,
            null
        ).cachedIn(viewModel.viewModelScope)
    )
}
