package com.seltenix.asanservice.ui.screen.operations.commands

import android.content.Context
import android.util.Log
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.commands.CommandsData
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CommandsViewModel @Inject constructor(
    private val contextRef: WeakReference<Context>,
    private val userRepository: RemoteUserRepository,
    private val dataStore: DataStoreController
) : ViewModel() {

    private val _uiState = MutableStateFlow(value = CommandsUiState())
    val uiState: StateFlow<CommandsUiState> = _uiState.asStateFlow()

    val snackBarHostState = SnackbarHostState()

    /**
     * The filtered list the sheet's search builds; null until a search with a filter set. Its JVM
     * getter is renamed so it does not clash with getCustomFilteredCommands().
     */
    @get:JvmName("customFilteredCommandsState")
    var customFilteredCommands: Flow<PagingData<CommandsData>>? by mutableStateOf(null)
        private set

    init {
        getUserData()
    }

    fun toggleBottomSheet(type: String?) {
        // Flips the Compose state in place inside the current state object instead of emitting a
        // new one.
        _uiState.value.showBottomSheet.value = !_uiState.value.showBottomSheet.value
    }

    fun getUserData() {
        viewModelScope.launch {
            // Balance is rounded to a whole number and kept as text; with no stored user this
            // gives the string "null".
            _uiState.update {
                it.copy(
                    userId = dataStore.userModel().first()?.id,
                    balance = dataStore.userModel().first()?.balance?.roundToInt().toString()
                )
            }
            // The default list is asked for the stored user's id, so it is built once that id is
            // read.
            getDefaultFilteredCommands()
        }
    }

    private fun getDefaultFilteredCommands() {
        val defaultCommands = userRepository.getPaginationCommands(
            id = _uiState.value.userId.toString(),
            from = null,
            to = null,
            orderBy = null,
            orderType = null,
            page = "1",
            perPage = "25",
            query = null,
            type = null
        ).cachedIn(viewModelScope)
        // cachedIn keeps loaded pages in viewModelScope, so they survive recomposition and
        // configuration changes.
        _uiState.update {
            it.copy(lazyPagingCommand = defaultCommands)
        }
    }

    fun getCustomFilteredCommands(): Flow<PagingData<CommandsData>>? {
        _uiState.update {
            it.copy(enableCustomSearchFilterList = true)
        }

        // Empty text means no IMEI filter.
        val imeiSearch = if (_uiState.value.imeiSearch.value != "") _uiState.value.imeiSearch.value else null

        // Reverse lookup from the selected translated label to its status key. Yields null when no
        // label matches, which leaves status unfiltered.
        val selectedStatusKey = AppListDevices.commandsTypePersianTranslate(contextRef.get()!!).filterValues { it == _uiState.value.typeCommands.value }.keys.firstOrNull()

        // The start date is taken from the beginning of its day: "date 00:00" is converted, then
        // ":00" seconds are appended. The end date uses "23:59" plus ":59", so the whole last day
        // is included.
        val startDate = if (_uiState.value.defaultFromDateText.value != "") "${CalenderController.convertPersianDateToGregorian("${_uiState.value.defaultFromDateText.value} 00:00")}:00" else null
        val endDate = if (_uiState.value.defaultToDateText.value != "") "${CalenderController.convertPersianDateToGregorian("${_uiState.value.defaultToDateText.value} 23:59")}:59" else null

        Log.i("onSearchClickListener", imeiSearch ?: "")
        Log.i("onSearchClickListener", selectedStatusKey ?: "")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian("$startDate 00:00") + ":00")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian("$endDate 23:59") + ":59")

        // Returns null when no filter is set, so there is no custom flow to collect;
        // enableCustomSearchFilterList was already set to true above and stays true.
        if (imeiSearch == null && selectedStatusKey == null && startDate == null && endDate == null) {
            return null
        }

        // The screen shows this flow, so it is kept as well as returned.
        customFilteredCommands = userRepository.getPaginationCommands(
            id = _uiState.value.userId.toString(),
            from = startDate,
            to = endDate,
            orderBy = null,
            orderType = null,
            page = "1",
            perPage = "25",
            query = imeiSearch,
            type = selectedStatusKey
        ).cachedIn(viewModelScope)
        return customFilteredCommands
    }

    /**
     * Each filter field gets a new empty state holder and custom-filter mode is turned off;
     * lazyPagingCommand is left as it is.
     */
    fun clearFilterList() {
        _uiState.update {
            it.copy(
                defaultFromDateText = mutableStateOf(""),
                defaultToDateText = mutableStateOf(""),
                enableCustomSearchFilterList = false,
                imeiSearch = mutableStateOf(""),
                typeCommands = mutableStateOf("")
            )
        }
    }
}
