package com.seltenix.asanservice.ui.screen.operations.sessions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.json.JsonConverter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The signed-in user's sessions, paged, and ending one of them.
 */
@HiltViewModel
class SessionsViewModel @Inject constructor(
    private val repository: RemoteUserRepository,
    private val dataStore: DataStoreController
) : ViewModel() {

    private val _uiState = MutableStateFlow(SessionsUiState())
    val uiState: StateFlow<SessionsUiState> = _uiState.asStateFlow()

    init {
        getSessions()
    }

    /**
     * The pager needs the stored user's id, so it is built once that id is read. Each call puts a
     * new pager in the state, which the screen collects from its first page again.
     */
    fun getSessions() {
        viewModelScope.launch {
            val userId = dataStore.userModel().first()?.id
            _uiState.update {
                it.copy(
                    userId = userId,
                    lazyPagingSession = repository.getPaginationSessions(
                        userId.toString(), null, null, null, null, "1", "25"
                    ).cachedIn(viewModelScope)
                )
            }
        }
    }

    /**
     * Ends the session with this id (not its place in the list). On success the list is loaded
     * again; otherwise the server's message, if any, is kept in the state.
     */
    fun deleteSession(idSession: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteSessions(idSession.toString()).collect { result ->
                if (result != null && result.isSuccessful && result.body() != null) {
                    _uiState.update { it.copy(status = "ok", message = result.body()!!.message) }
                    getSessions()
                } else {
                    val error = result?.errorBody()?.string()?.let {
                        JsonConverter.jsonStringConvertToResponseMessage(it)
                    }
                    _uiState.update { it.copy(status = "-1", message = error?.message ?: "") }
                }
            }
        }
    }
}
