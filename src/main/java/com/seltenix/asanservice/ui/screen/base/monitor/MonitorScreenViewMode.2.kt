package com.seltenix.asanservice.ui.screen.base.monitor

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.fcm.TokenFcmResult
import com.seltenix.asanservice.data.model.fcm.TokenFcmUpdateRequest
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.utils.DataState
import com.seltenix.asanservice.utils.calender.CalenderController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint

class MonitorScreenViewMode(
    private val dataStore: DataStoreController,
    private val remoteFcmRepository: RemoteFcmRepository,
) : ViewModel(), MapEventsReceiver {

    private val _uiState = MutableStateFlow(MonitorScreenUiState())

    var initializeExpirationTimeCheck: Boolean = false
    private fun expirationTimeControllerForOneDevice() {
        if (!initializeExpirationTimeCheck) {
            // Only the first group is examined; with exactly one device, that device alone decides
            // the dialog.
            if (_uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.size == 1) {
                _uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.firstOrNull()?.let {
                    _uiState.value.showExpirationTimeDialog.value =
                        CalenderController.expirationDateCheck(
                            it.expiration.toString()
                        )
                }
            } else if (!_uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices.isNullOrEmpty() && _uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.size!! > 1) {
                // this is a scenario that user group_0_~ have more than one device
                val groupListOverExpireTime =
                    _uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.filter {
                        CalenderController.expirationDateCheck(
                            it.expiration.toString()
                        )
                    }

                // the first list must same as groupListOverExpireTime list that contains group_0_~ devices
                if (groupListOverExpireTime != null
                    && groupListOverExpireTime.size == _uiState.value.listUpdatedGroupDevice.size
                ) {
                    _uiState.value.showExpirationTimeDialog.value = true
                }
            } else {
                // Covers an empty group list or a first group without devices.
                _uiState.value.showExpirationTimeDialog.value = false
            }
        }
        initializeExpirationTimeCheck = false
    }

    @Suppress("OPT_IN_USAGE")
    fun expandedScaffoldBottomSheet(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            bottomSheetScaffoldState.bottomSheetState.partialExpand()
        }
    }

    fun startUpdateCurrentLocation(context: Context) {
        // Nothing is set up unless permissions are granted and the state holds a location holder.
        if (_uiState.value.locationRequiredAndPermissionsGranted.value && _uiState.value.currentUserLocation != null) {

            // The client and callback are kept in state; this call does not request updates
            // itself.
            _uiState.update {
                it.copy(
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                ,locationCallback = object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            for (location in locationResult.locations) {
                                // Each location in the batch overwrites the last, so the newest
                                // one wins.
                                _uiState.value.currentUserLocation.value =
                                    GeoPoint(location.latitude, location.longitude)

                                // The first fix runs initCurrentLocation once; later fixes only
                                // update the point.
                                if (!firstGetCurrentLocation) {
                                    initCurrentLocation(context)
                                    firstGetCurrentLocation = true
                                }
                                Log.i("MYCURRENTLOCATION", "${_uiState.value.currentUserLocation.value?.latitude}--${_uiState.value.currentUserLocation.value?.longitude}")
                            }
                        }
                    }
                )
            }
        }
    }

    private fun checkFcmToken() {

        viewModelScope.launch {
            Log.d("FIREBASE_TAG", "Start-M")
            // The listener below runs outside this coroutine, so the stored token is held in a
            // mutable box it can read later.
            val dataStoreToken = Ref.ObjectRef<String?>()

            // token saved by the last successful update
            async {
                // Awaited before the listener is registered, so the comparison never sees an unset
                // value.
                dataStoreToken.element =
                    dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN).firstOrNull()
            }.await()
            // Only whether a token exists is logged; the token itself stays out of the log.
            Log.d("FIREBASE_TAG", "Data Store Tag: ${if (dataStoreToken.element.isNullOrEmpty()) "empty" else "<hidden>"}")

            val userTokenFromShared = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN).firstOrNull()
            Log.d("FIREBASE_TAG", "User Token: ${if (userTokenFromShared.isNullOrEmpty()) "empty" else "<hidden>"}")

            val userIdFromShared = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_ID).firstOrNull()
            Log.d("FIREBASE_TAG", "User Token: ${userIdFromShared}")

            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure nothing is sent and the stored token stays as it was.
                    Log.w("FIREBASE_TAG", "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                val token = task.result

                Log.d("FIREBASE_TAG", "MY TOKEN:<hidden>")
                Log.d("onNewToken", "MY TOKEN:<hidden>")

                // A missing stored token (first run, or never saved) never equals the fresh token,
                // so the server is always updated in that case; a matching token skips the network
                // call.
                if (dataStoreToken.element != token) {
                    Log.d("FIREBASE_TAG", "UPDATED")
                    updateFcmToken(token)
                }
            })
        }
    }

    private fun updateFcmToken(token: String) {
        Log.d("FIREBASE_TAG", "Start-M")
        // Network call and DataStore write run on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            remoteFcmRepository.tokenUpdate(
                dataStore.userModel().firstOrNull()?.id.toString(),
                TokenFcmUpdateRequest(token)
            ).collect(object : FlowCollector<DataState<TokenFcmResult>> {
                override suspend fun emit(value: DataState<TokenFcmResult>) {
                    when (value) {
                        is DataState.Success -> {
                            Log.d("FIREBASE_TAG", "Save to Store:<hidden>")
                            // Stores the token the server echoes back, not the one sent. A null
                            // fCMToken is saved as the text "null", which never matches a real
                            // token, so the next check sends it again.
                            dataStore.setStringPreferences(
                                DataStoreController.SHAREDPREF_KEY_USER_TOKEN,
                                value.data.data?.fCMToken.toString()
                            )
                        }
                        is DataState.Error -> {
                            Log.d(
                                "FIREBASE_TAG", "ERROR"
                            )
                        }
                        // Loading needs no action; only Success changes stored state.
                        DataState.Loading -> {}
                    }
                }
            })
        }
    }

}
