/*
 * Groups audit screen state in a data class; its MutableState fields let Compose observe date,
 * query, type and sheet changes in place. copy() shares those holders, so a copy and its source
 * see the same values.
 */
package com.seltenix.asanservice.ui.screen.operations.audits

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.audits.AuditsData
import kotlinx.coroutines.flow.Flow

data class AuditsUiState(
    val status: String = "ok",
    val message: String = "err",
    val defaultFromDateText: MutableState<String> = mutableStateOf(value = ""),
    val defaultToDateText: MutableState<String> = mutableStateOf(value = ""),
    val enableCustomSearchFilterList: Boolean = false,
    val userId: Int? =null,
    var closeDrawableMenu: Boolean = true,
    val querySearch: MutableState<String> = mutableStateOf(value = ""),
    val typeAudits: MutableState<String> = mutableStateOf(value = ""),
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(
        value = false
    ),
    val lazyPagingAudit: Flow<PagingData<AuditsData>>?=null,
)
