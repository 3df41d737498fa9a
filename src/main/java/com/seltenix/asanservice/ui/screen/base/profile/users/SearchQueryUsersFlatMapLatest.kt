package com.seltenix.asanservice.ui.screen.base.profile.users

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Builds the paged user list for one search term, meant to run inside a flatMapLatest.
 */
class SearchQueryUsersFlatMapLatest(
    private val viewModel: UserActivityViewModel,
    private val userId: String
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        value: Any?
    ) {
        // value must be a String, or the cast throws. Every query starts at page 1 with 25 rows.
        // cachedIn keeps the pages only while this query is being collected.
        coroutineScope {
        val pagination = viewModel.userRepository.getPaginationUsers(
            id = userId,
            query = value as String,
            orderBy = null,
            orderType = null,
            page = "1",
            perPage = "25",
            role = null,
            include = "1"
        ).cachedIn(this)
        collector.emitAll(pagination)
        }
    }
}
