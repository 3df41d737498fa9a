package com.seltenix.asanservice.ui.screen.base.monitor

import android.content.Context
import android.content.res.Resources
import android.util.Log
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.data.repository.map.RemoteMapRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.Polygon

/**
 * ViewModel for the monitor screen that also receives osmdroid map events. The Context is held
 * through a WeakReference so this longer-lived object does not keep it reachable.
 */
class MonitorScreenViewMode @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    internal val remoteDevicesRepository: RemoteDevicesRepository,
    private val userRepository: RemoteUserRepository,
    private val remoteMapRepository: RemoteMapRepository,
    internal val dataStore: DataStoreController,
    private val remoteFcmRepository: RemoteFcmRepository
) : ViewModel(), MapEventsReceiver {

    private var initialized = false
    private var resources: WeakReference<Resources?>? = null

    private var initizlizeBondingBox: Boolean = false
    private var startPointCircleBarrier: GeoPoint? = null
    private var endPointCircleBarrier: GeoPoint? = null
    private var initializeExpirationTimeCheck = false
    private var isDrawingCircleBarrier = false
    private var firstGetCurrentLocation = false
    private var map: MapView? = null
    private var mapController: IMapController? = null
    private var polygon: Polygon? = null
    private var circleOverlay: Overlay? = null
    private var textOverlayLinear: Overlay? = null
    private var deviceRequestJob: Job? = null
    private var profileRequestJob: Job? = null

    var monitorApiStatus by mutableStateOf<MonitorApiStatus>(MonitorApiStatus.Idle)


    private val _uiState: MutableStateFlow<MonitorScreenUiState> =
        MutableStateFlow(MonitorScreenUiState())

    private val uiState = _uiState
        .asStateFlow()

    private val snackBarHostState = SnackbarHostState()

    /**
     * Starts Hidden, and the partially expanded state stays reachable.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    private var bottomSheetScaffoldState =
        BottomSheetScaffoldState(
            SheetState(
                initialValue = SheetValue.Hidden,
                skipPartiallyExpanded = false
            ),
            androidx.compose.material3.SnackbarHostState()
        )

    init {

        // Runs in viewModelScope, so the reads are cancelled when the ViewModel is cleared.
        viewModelScope.launch {

            // Each userModel() call collects the flow again, so the three fields come from
            // separate reads. first() throws if the flow ends without emitting, whereas
            // firstOrNull() yields null. update may rerun this block if the state changes
            // concurrently.
            _uiState.update { st ->
                st.copy(
                    emergencyState = dataStore.userModel().firstOrNull()?.id.toString(),
                    messages = dataStore.userModel().first()?.messages ?: 0,
                    alerts = dataStore.userModel().first()?.alerts ?: 0
                )
            }
            // distanceUnit is a holder inside the state, so this assignment mutates it without
            // emitting a new uiState. Falls back to "km" when there is no user or no distance
            // setting.
            _uiState.value.distanceUnit.value =
                dataStore.userModel().firstOrNull()?.settings?.units?.distance ?: "km"

        }

        // Get new FCM registration token
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The token request runs independently of the coroutine above, so neither order
                // nor timing between them is fixed.
                task.result.let {
                    updateFcmToken(it)
                }
            } else {
                // Failure is only logged, and no token update is sent.
                Log.w("FIREBASE_TAG", "Fetching FCM registration token failed", task.exception)

            }
        }
    }


}
