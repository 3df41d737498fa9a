/*
 * Holds the sessions screen state. Every field is a val except closeDrawableMenu, and the paged
 * session flow defaults to null.
 */
package com.seltenix.asanservice.ui.screen.operations.sessions

import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.sessions.SessionsData
import kotlinx.coroutines.flow.Flow

data class SessionsUiState(
    val status: String = "ok",
    val message: String = "err",
    val userId: Int? = null,
    var closeDrawableMenu: Boolean = true,
    val lazyPagingSession: Flow<PagingData<SessionsData>>? = null,
)
