package com.seltenix.asanservice.ui.screen.base.monitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.events.MapEventsReceiver

class MonitorScreenViewMode(
    private val remoteDevicesRepository: RemoteDevicesRepository,
    private val userRepository: RemoteUserRepository,
    private val dataStore: DataStoreController
) : ViewModel(), MapEventsReceiver {

    // region [[[ Properties ]]]

    private val _uiState = MutableStateFlow(MonitorScreenUiState())

    /**
     * Holds only the latest profile request; each call to getUserProfile replaces this reference.
     */
    private var profileRequestJob: Job? = null
    private var deviceRequestJob: Job? = null

    // endregion [[[ Properties ]]]

    // region [[[ Internal Methods ]]]

    // Stores the profile, then publishes the stored id, message and alert counts into the UI state.
    private fun successResultProfile(profileModel: ProfileModel) {
        // Save first so the reads below return the profile just stored; a missing model leaves
        // messages and alerts at 0.
        viewModelScope.launch {
            dataStore.saveUserModel(profileModel.result)
            _uiState.update { currentState ->
                currentState.copy(
                    userId = dataStore.userModel().firstOrNull()?.id.toString(),
                    userMessages = dataStore.userModel().first()?.messages ?: 0,
                    userAlerts = dataStore.userModel().first()?.alerts ?: 0
                )
            }
        }
    }

    // endregion [[[ Internal Methods ]]]

    // region [[[ Public Methods ]]]

    /**
     * Retrieve the current assigned user profile
     * */
    fun getUserProfile() {
        // The user id is read from the UI state when the request starts, so it reflects whatever
        // id was last published.
        profileRequestJob = viewModelScope.launch(Dispatchers.IO) {
            userRepository.getProfile(_uiState.value.userId).collect(
                UserProfileCollector(this@MonitorScreenViewMode)
            )
        }
    }

    // endregion [[[ Public Methods ]]]

    fun getUpdatedDevices() {
        deviceRequestJob = viewModelScope.launch(Dispatchers.IO) {
            // An unset user id is sent as an empty string; the second argument is passed as-is.
            remoteDevicesRepository.getUpdatedListDevices(
                _uiState.value.userId ?: "", "1"
            ).collect(
                UpdatedDevicesCollector(this@MonitorScreenViewMode)
            )
        }
    }

}
