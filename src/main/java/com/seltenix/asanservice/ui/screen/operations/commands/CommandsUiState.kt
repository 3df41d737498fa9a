/*
 * Holds the commands screen state: plain values, Compose MutableState holders for dates, IMEI
 * search, command type and bottom sheet, and an optional paged CommandsData flow.
 */
package com.seltenix.asanservice.ui.screen.operations.commands

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.commands.CommandsData
import kotlinx.coroutines.flow.Flow

/**
 * copy() reuses the same MutableState holders, so writing through a copy also changes the
 * original.
 */
data class CommandsUiState(
    val status: String = "ok",
    val message: String = "err",
    val userId: Int? = null,
    val balance: String? = null,
    var closeDrawableMenu: Boolean = true,
    val defaultFromDateText: MutableState<String> = mutableStateOf(""),
    val defaultToDateText: MutableState<String> = mutableStateOf(""),
    val enableCustomSearchFilterList: Boolean = false,
    val imeiSearch: MutableState<String> = mutableStateOf(""),
    val typeCommands: MutableState<String> = mutableStateOf(""),
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(value = false),
    val lazyPagingCommand: Flow<PagingData<CommandsData>>? = null
)
