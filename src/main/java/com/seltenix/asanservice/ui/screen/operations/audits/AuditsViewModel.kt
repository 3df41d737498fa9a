/*
 * Backs the audits screen with paged audit lists and filter state. On creation it reads the stored
 * user's id, then builds an unfiltered pager (page 1, 25 per page) cached in viewModelScope and
 * puts it in uiState. getCustomFilteredAudits turns the sheet's query, type label and Persian date
 * range into a second pager. clearFilterList empties those inputs. Filtered queries send the user
 * id read at start-up, so they depend on getUserData having finished.
 */
package com.seltenix.asanservice.ui.screen.operations.audits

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
import com.seltenix.asanservice.data.model.audits.AuditsData
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuditsViewModel @Inject constructor(
    private val contextRef : WeakReference<Context> ,
    private val userRepository: RemoteUserRepository ,
    private val dataStore : DataStoreController ,
) : ViewModel() {

  /**
   * Single source of screen state; callers see only the read-only uiState view.
   */
  private val _uiState = MutableStateFlow(AuditsUiState())
  val uiState = _uiState.asStateFlow()
  val snackBarHostState = SnackbarHostState()

  /**
   * The filtered list the sheet's apply builds; null until an apply with a filter set. Its JVM
   * getter is renamed so it does not clash with getCustomFilteredAudits().
   */
  @get:JvmName("customFilteredAuditsState")
  var customFilteredAudits : Flow<PagingData<AuditsData>>? by mutableStateOf(null)
    private set

  init {
    getUserData()
  }

  fun toggleBottomSheet(type : String?) {
    // Flips the sheet flag; because the test is != true, a null flag also becomes true.
    _uiState.value.showBottomSheet.value = _uiState.value.showBottomSheet.value != true
  }

  fun getUserData() {
    viewModelScope.launch {
      // first() takes the current stored user only; with no stored user, userId is null.
      _uiState.update { it.copy(userId = dataStore.userModel().first()?.id) }
      // The default list is asked for the stored user's id, so it is built once that id is read.
      getDefaultFilteredAudits()
    }
  }

  /**
   * Replaces lazyPagingAudit with a pager that has no date, type, order or target filters.
   */
  private fun getDefaultFilteredAudits() {
    val newsPager : Flow<PagingData<AuditsData>> = userRepository.getPaginationAudits(
        _uiState.value.userId.toString() ,
        from = null ,
        to = null ,
        type = null ,
        orderBy = null ,
        orderType = null ,
        page = "1",
        perPage = "25" ,
        target = null
    ).cachedIn(viewModelScope)

    _uiState.update {
      it.copy(lazyPagingAudit = newsPager)
    }
  }

  fun getCustomFilteredAudits() : Flow<PagingData<AuditsData>>? {
    // Only clearFilterList sets enableCustomSearchFilterList back to false.
    _uiState.update { it.copy(enableCustomSearchFilterList = true) }

    // An empty query becomes null, so no target filter is sent.
    val querySearch =  if (_uiState.value.querySearch.value != "") _uiState.value.querySearch.value as String else null
    // Reverse lookup: the type picker holds a display value, and the request needs the map key
    // whose value equals it; with no match this is null.
    val dataSource = AppListDevices.auditsDevicesActivity(contextRef.get()!!).filter { it.value == _uiState.value.typeAudits.value }.keys.firstOrNull()
    // Persian dates are converted to Gregorian timestamps spanning the whole selected days
    val fromDate = if (_uiState.value.defaultFromDateText.value != "") "${CalenderController.convertPersianDateToGregorian(_uiState.value.defaultFromDateText.value + " 00:00")}:00" else null
    // The end is 23:59 plus the appended ":59", so the range ends at the day's last second.
    val toDate = if (_uiState.value.defaultToDateText.value != "") "${CalenderController.convertPersianDateToGregorian(_uiState.value.defaultToDateText.value + " 23:59")}:59" else null

    Log.i("onSearchClickListener" , querySearch ?: "")
    Log.i("onSearchClickListener" , dataSource ?: "")
    Log.i("onSearchClickListener" , CalenderController.convertPersianDateToGregorian("$fromDate 00:00").toString() + ":00")
    Log.i("onSearchClickListener" , CalenderController.convertPersianDateToGregorian("$toDate 23:59").toString() + ":59")

    // With all four inputs empty, it returns before building a pager, so customFilteredAudits
    // keeps its previous value even though the custom-list flag was already set.
    if (querySearch == null && dataSource == null && fromDate == null && toDate == null) return null

    val newsPager : Flow<PagingData<AuditsData>> = userRepository.getPaginationAudits(
        _uiState.value.userId.toString() ,
        fromDate ,
        toDate ,
        dataSource ,
        orderBy = null ,
        orderType = null ,
        page = "1",
        perPage = "25",
        target = querySearch
    ).cachedIn(viewModelScope)

    // The screen shows this flow, so it is kept as well as returned.
    customFilteredAudits = newsPager
    return newsPager
  }

  fun clearFilterList() {
    // Each field gets a new state holder rather than a reset value; customFilteredAudits is left
    // as it was.
    _uiState.update { it.copy(
        querySearch = mutableStateOf(""),
        typeAudits = mutableStateOf(""),
        enableCustomSearchFilterList = false,
        defaultFromDateText = mutableStateOf(""),
        defaultToDateText = mutableStateOf("")
    ) }
  }
}
