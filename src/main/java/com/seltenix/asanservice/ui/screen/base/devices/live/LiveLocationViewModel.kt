/*
 * Holds the state of a live-tracking map screen and turns streamed location responses into one
 * marker on an osmdroid MapView. The screen calls initializeData once a MapView exists, which sets
 * zoom limits, centres the map and installs a tap overlay. After that, liveLocation,
 * inAppLiveLocation or sharedLiveLocation collect a repository flow on the IO dispatcher, and
 * deviceRequestJob holds that collection. Each successful body is stored in the UI state and
 * handed to addCarMarkerMap, which replaces the marker with id "MainPointMarker" and animates to
 * it. Buttons, the bottom sheet and the map-layer choice all write the same MutableStateFlow, and
 * the button and sheet paths call cancelJob before they subscribe again.
 */
package com.seltenix.asanservice.ui.screen.base.devices.live

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.data.model.devices_list.ListDevicesAttributes
import com.seltenix.asanservice.data.model.devices_list.ListDevicesData
import com.seltenix.asanservice.data.model.devices_list.ListDevicesLocation
import com.seltenix.asanservice.data.model.devices_list.ListDevicesStatus
import com.seltenix.asanservice.data.model.live_location.LiveLocationModel
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.app.ImageController
import com.seltenix.asanservice.utils.json.JsonConverter
import com.seltenix.asanservice.utils.loading.LoadingController
import dagger.hilt.android.lifecycle.HiltViewModel

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Implements MapEventsReceiver so that the MapEventsOverlay added in initializeMap sends single
 * taps and long presses back to this object. The context is held weakly and is read only when
 * sharedLiveLocation gets a null response.
 */
@HiltViewModel
class LiveLocationViewModel @Inject constructor(
    private val contextRef: WeakReference<Context>,
    private val devicesRepository: RemoteDevicesRepository,
    private val dataStore: DataStoreController,
    private val userRepository: RemoteUserRepository
) : ViewModel(), MapEventsReceiver {

    /**
     * Single source of screen state. Some fields inside it are mutable holders such as
     * typeOfBottomSheet, showBottomSheet, idOrSession, modelDevices and data. These are written in
     * place instead of through update, so those writes keep the same state object and the flow
     * does not emit for them.
     */
    private val _liveLocationUiState = MutableStateFlow(LiveLocationUiState())
    val uiState: StateFlow<LiveLocationUiState> = _liveLocationUiState.asStateFlow()


    /**
     * The map and controller are held weakly, so the getters return null once the view has been
     * collected. The map!! uses in addCarMarkerMap and removeMarkerById rely on the view still
     * being alive when they run.
     */
    private var mapRef: WeakReference<MapView>? = null
    var map : MapView?
        get() = mapRef?.get()
        set(value) { mapRef = value?.let { WeakReference(it) } }
    private var mapControllerRef: WeakReference<IMapController>? = null
    var mapController : IMapController?
        get() = mapControllerRef?.get()
        set(value) { mapControllerRef = value?.let { WeakReference(it) } }

    /**
     * Set by initializeData. While it is unset or cleared, successLiveLocationRequest drops every
     * update.
     */
    private var resources: WeakReference<Resources>? = null

    /**
     * Compose state that starts as Loading. Nothing in this class assigns it afterwards.
     */
    var loadingHandle by mutableStateOf<LoadingController>(LoadingController.Loading)
    /**
     * initialized guards initializeData. initializedBottomSheet guards the sheet path of
     * inAppLiveLocation and is reset only by cancelJob.
     */
    var initialized = false
    var initializedBottomSheet = false

    // ----------------------- Bottom ui with job ----------------------------------
    val snackBarHostState = SnackbarHostState()
    /**
     * Each tracking launch replaces this reference, so cancelJob can reach only the most recently
     * started collection.
     */
    private var deviceRequestJob: Job? = null
    // -----------------------------------------------------------------------------
    var typePage : String = ""

    /**
     * Reads the first emission of the saved user three times. A missing user or map setting yields
     * the empty string, which then becomes both the selected layer and the tile name.
     */
    init {
        viewModelScope.launch {
            activeMapLayer(dataStore.userModel().first()?.settings?.map ?: "")
            changeMapLayer(dataStore.userModel().first()?.settings?.map ?: "")
            Log.i("MAPDATALANGUAGE", dataStore.userModel().first()?.settings?.map ?: "")
        }
    }

    /**
     * Only the first call, or a later call with a different MapView, has any effect; it binds the
     * map, controller and resources to the given ones.
     */
    fun initializeData(
        mapView: MapView,
        mapController: IMapController?,
        resources: Resources,
        originalDrawable: Drawable,
        context: Context,
        coroutineScope: CoroutineScope
    ){
        // The identity check means a recomposition that passes the same MapView does nothing. A
        // different MapView instance is rebound and goes through initializeMap again, which adds
        // another events overlay to that new view.
        if (!initialized || map !== mapView) {
            initialized = true
            map = mapView
            this.mapController = mapController
            this.resources = WeakReference(resources)

            // Initialize the map
            initializeMap(mapView, mapController)
            Log.i("ResponseSingleDevices", "START")
        }
    }

    /**
     * Limits zoom to the range 5 to 20. The controller, when present, takes its zoom and centre
     * from the current UI state, so those state values are what the map opens on.
     */
    private fun initializeMap(map: MapView, controller: IMapController? ) {
        map.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        map.setMaxZoomLevel(20.0)
        map.setMinZoomLevel(5.0)
        controller?.setZoom(_liveLocationUiState.value.mapZoomLevel)
        controller?.setCenter(GeoPoint(_liveLocationUiState.value.initializePointMap))

        // Create a MapEventsOverlay to listen for map events
        val mapEventsOverlay = MapEventsOverlay(this)

        // Add the overlay to the map's overlay list
        map.overlays.add(mapEventsOverlay)
        // Pinch zoom changes the map's own zoom level without touching mapZoomLevel, which is why
        // the zoom buttons read map.zoomLevelDouble instead of the stored value.
        map.setMultiTouchControls(true)

    }

    /**
     * The sheet type is written first and then visibility is flipped. So calling with "info" while
     * the "mapLayer" sheet is open closes the sheet rather than switching its content:
     * showBottomSheet goes from true to false.
     */
    fun toggleModalBottomSheet(type: String?) {
        _liveLocationUiState.value.typeOfBottomSheet.value = type ?: ""
        _liveLocationUiState.value.showBottomSheet.value = !_liveLocationUiState.value.showBottomSheet.value
    }

    /**
     * A second press on the already active id deselects it to -1, except for ids 0, 1, 2 and 22.
     * Otherwise the pressed id becomes active unless it is 0, 2, 5, 22, 55, 100 or 444, which
     * store -1. Example: active 3, press 3, result -1. Active 1, press 1: the else branch runs, 1
     * stays active and the expanded flag toggles again.
     */
    fun activeButtonMapController(itemId: Int) {
        if (_liveLocationUiState.value.activeButtonMapController == itemId && itemId != 0 && itemId != 1 && itemId != 2 && itemId != 22){
            _liveLocationUiState.update {
                it.copy(
                    activeButtonMapController = -1
                )
            }
        }else{
            _liveLocationUiState.update {
                it.copy(
                    activeButtonMapController = if(itemId !=0 && itemId !=2 && itemId != 5 && itemId !=22 && itemId !=55 && itemId != 100 && itemId != 444) itemId else -1
                )
            }

            // Id 100 restarts tracking for the stored id or session, choosing the endpoint from
            // typePage. Any typePage other than "live" or "share" does nothing here.
            if(itemId == 100){
                if (typePage == "live"){
                    cancelJob()
                    // idOrSession holds a String everywhere it is written in this class, so the
                    // cast matches what inAppLiveLocation and sharedLiveLocation store.
                    inAppLiveLocation(_liveLocationUiState.value.idOrSession.value as String)
                }
                if(typePage == "share")
                {
                    cancelJob()
                    sharedLiveLocation(_liveLocationUiState.value.idOrSession.value as String)
                }
            }
            if(itemId == 0) showMapLayer()
            if(itemId == 1) toggleExpandedMapScreen()
            // Both zoom buttons require a controller. initializeData accepts a null controller,
            // and in that case these calls throw.
            if(itemId == 2) mapZoomIn(mapController!!)
            if(itemId == 22) mapZoomOut(mapController!!)
        }
    }

    /**
     * The new level is derived from the map's actual zoom, not the stored one, so a pinch-zoomed
     * map at 17.4 goes to 18.4. With no map, the value is 18 + 1 = 19. The parameter shadows the
     * mapController property.
     */
    fun mapZoomIn(mapController : IMapController){
        _liveLocationUiState.update {
            it.copy(
                mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) + 1.0
            )
        }

        mapController?.zoomTo(_liveLocationUiState.value.mapZoomLevel)
    }

    /**
     * Mirror of mapZoomIn. A map at 6.0 asks for 5.0, and with no map the request is 18 - 1 = 17.
     */
    fun mapZoomOut(mapController: IMapController){

        _liveLocationUiState.update {
            it.copy(
                mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) - 1.0
            )
        }

        mapController?.zoomTo(_liveLocationUiState.value.mapZoomLevel)
    }

    /**
     * Flips toggleZoomInMapScreen through update, so unlike the sheet holders this change emits a
     * new state.
     */
    fun toggleExpandedMapScreen(){
        if ( _liveLocationUiState.value.toggleZoomInMapScreen ){
            _liveLocationUiState.update { it.copy(
                toggleZoomInMapScreen = false
            ) }
        }
        else{
            _liveLocationUiState.update { it.copy(
                toggleZoomInMapScreen = true
            ) }
        }
    }

    /**
     * Sets the tile source name the screen reads. activeMapLayer separately marks the selected
     * item, and init and updateUiState always set both together.
     */
    fun changeMapLayer(mapName: String){
        _liveLocationUiState.update { it.copy(
            mapName = mapName
        ) }
    }

    /**
     * The snackbar coroutine suspends until it is dismissed, but the state fields are set at once.
     * Status is passed as showSnackbar's action label, so an error shows "error" as its action
     * text.
     */
    fun showSnackBar(message: String, status: String) {
        viewModelScope.launch {
            snackBarHostState.showSnackbar(message, status)
        }
        _liveLocationUiState
            .update { it.copy(
                status = status,
                message = message,
                showSnackBar = true
            ) }
    }

    fun showMapLayer(){
        toggleModalBottomSheet("mapLayer")
    }

    /**
     * Marks which item in the layer list is selected. It is kept separate from mapName, which
     * changeMapLayer sets.
     */
    fun activeMapLayer(value: String) {
        _liveLocationUiState.update { it.copy(
            activeItemMapLayer = value
        ) }
    }

    /**
     * Only the exact string "share" selects the shared endpoint. Any other type tracks in-app.
     */
    fun liveLocation(type: String, idOrSession: String){
        if(type == "share")
        {
            sharedLiveLocation(idOrSession)
        } else inAppLiveLocation(idOrSession)
    }

    /**
     * With bottomSheet true, tracking starts at most once until cancelJob stops it.
     * initializedBottomSheet is set even if the launch threw. The try block covers only starting
     * the coroutine, not failures inside the collect.
     */
    fun inAppLiveLocation(idOrSession: String, bottomSheet: Boolean = false) {
        if (bottomSheet){
            if(!initializedBottomSheet){
                _liveLocationUiState.value.idOrSession.value = idOrSession
                try{
                    // Each emission is one Retrofit-style response. A null emission is skipped
                    // silently on this path, while error bodies are parsed into a message for the
                    // snackbar.
                    deviceRequestJob = viewModelScope.launch(Dispatchers.IO) {
                        devicesRepository.trackLiveLocation(idOrSession).collect { response ->
                            if (response != null){
                                // Only code 200 counts as success. Another 2xx, such as 204, takes
                                // the error branch and shows a snackbar.
                                if (response.isSuccessful && response.code() == 200) {
                                    if (response.body() != null){
                                        successLiveLocationRequest(
                                            response.body()!!

                                        )
                                    }else{
                                        // A 200 response with no body normally has no error body
                                        // either. The message is then null, and showTrackingError
                                        // falls back to the localised connection-error text.
                                        showTrackingError(response.errorBody()?.let {
                                            JsonConverter.jsonStringConvertToResponseMessage(it.string())
                                        }?.message?.toString())
                                    }
                                } else {
                                    showTrackingError(response.errorBody()?.let {
                                        JsonConverter.jsonStringConvertToResponseMessage(it.string())
                                    }?.message?.toString())
                                }

                            }
                        }
                    }
                }catch (e : Exception){
                    Log.i("inAppLiveLocation", e.toString())
                }
                initializedBottomSheet = true
            }
        }else{

            // This path has no guard. Every call starts another collection and overwrites
            // deviceRequestJob with it.
            _liveLocationUiState.value.idOrSession.value = idOrSession
            deviceRequestJob = viewModelScope.launch(Dispatchers.IO) {
                    devicesRepository.trackLiveLocation(idOrSession).collect { response ->
                        if (response != null){
                            if (response.isSuccessful && response.code() == 200) {
                                if (response.body() != null){
                                    successLiveLocationRequest(

                                        response.body()!!

                                    )
                                }else{
                                    showTrackingError(response.errorBody()?.let {
                                        JsonConverter.jsonStringConvertToResponseMessage(it.string())
                                    }?.message?.toString())
                                }

                            } else {
                                showTrackingError(response.errorBody()?.let {
                                    JsonConverter.jsonStringConvertToResponseMessage(it.string())
                                }?.message?.toString())
                            }

                        }
                    }
            }


        }
    }

    /**
     * Same collection as the in-app path against the shared endpoint. Failures here are only
     * logged, never shown to the user, and a null response logs the localised connection-error
     * string obtained through the weakly held context.
     */
    fun sharedLiveLocation(idOrSession: String) {
        _liveLocationUiState.value.idOrSession.value = idOrSession
        deviceRequestJob = viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.trackSharedLiveLocation(idOrSession).collect { response ->
                if (response != null){
                    if (response.isSuccessful && response.code() == 200) {
                        if (response.body() != null){
                            successLiveLocationRequest(

                                response.body()!!

                            )
                        }else{
                            val rawMessage = response.errorBody()?.let {
                                JsonConverter.jsonStringConvertToResponseMessage(it.string())
                            }
                            if (rawMessage != null) {
                                Log.i("ASDKXZCUUSAD", rawMessage.message.toString())
                            } else {
                                Log.i("ASDKXZCUUSAD", "ER")
                            }
                        }

                    } else {
                        val rawMessage = response.errorBody()?.let {
                            JsonConverter.jsonStringConvertToResponseMessage(it.string())
                        }
                        if (rawMessage != null) {
                            Log.i("ASDKXZCUUSAD", rawMessage.message.toString())
                        } else {
                            Log.i("ASDKXZCUUSAD", "ER")
                        }
                    }

                }else{
                    Log.i("ASDKXZCUUSAD", "ERR")
                    Log.i("AddDevices", StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.server_connection_error)  )
                }
            }
        }
    }

    // Function to cancel an ongoing job (coroutine)
    fun cancelJob() {
        // Check if the job exists and is running before cancelling
        if (deviceRequestJob?.isActive == true) {
            deviceRequestJob?.cancel() // Cancel the coroutine
        }
        // Reset even when no job was running, so the next sheet-triggered inAppLiveLocation call
        // is always allowed to start.
        initializedBottomSheet = false
    }

    /**
     * The sheet's subscription: status false stops the tracking, true starts it again for the
     * stored id or session.
     */
    fun shouldLiveLocationSubscriptionStart(model: LiveLocationJsonModel) {
        // Cancelling first keeps deviceRequestJob pointing at the only live collection.
        // liveLocation then routes by typePage, so an empty typePage restarts the in-app endpoint.
        cancelJob()
        if (model.status) liveLocation(typePage, _liveLocationUiState.value.idOrSession.value)
    }

    /**
     * A picked map layer becomes the active one and the map's tiles; a given typeOfBottomSheet
     * replaces the sheet's type.
     */
    fun updateUiState(selectedMapLayer: String? = null, typeOfBottomSheet: String? = null) {
        // A picked layer updates both the selected item and the tile name, the same pair that init
        // sets from the saved settings.
        selectedMapLayer?.let {
            activeMapLayer(it)
            changeMapLayer(it)
        }
        typeOfBottomSheet?.let { _liveLocationUiState.value.typeOfBottomSheet.value = it }
    }

    private fun showTrackingError(message: String?) {
        // Fallback order: the server message, then the localised connection-error text, then an
        // empty string if resources were never set or have been collected.
        showSnackBar(message ?: resources?.get()?.getString(R.string.server_connection_error) ?: "", "error")
    }

    fun startJob(){
        if(deviceRequestJob?.isActive == true){
            deviceRequestJob?.start()
        }
    }

    /**
     * Runs on the IO thread inside the collect. It stores the model and its data in the state
     * holders and then hands drawing to addCarMarkerMap, which launches on viewModelScope and so
     * touches the map on the main thread. When the map or resources are gone, nothing is stored.
     */
    private fun successLiveLocationRequest(
        data: LiveLocationModel
    ){
        Log.i("ASDKXZCUUSAD", "1")
        if (map == null || resources?.get() == null) {
            return
        }
        else{
            _liveLocationUiState.value.modelDevices.value = data
            _liveLocationUiState.value.data.value = data.result?.data

            addCarMarkerMap(
                map!!,
                resources!!.get()!!,
                resources!!.get()!!.getDrawable(R.drawable.car_marker, null)!!
            )
        }
    }

    private fun addCarMarkerMap(
        mapView: MapView,
        resources: Resources,
        originalDrawable: Drawable
    ) = viewModelScope.launch {

        // Checked before the old marker is removed. It is true only when no main marker exists
        // yet, which is what makes the first update zoom to 19.
        val firstFix = map!!.overlays.none { it is Marker && it.id == "MainPointMarker" }
        removeMarkerById("MainPointMarker")

        val data = _liveLocationUiState.value.modelDevices.value
        val data2 = _liveLocationUiState.value.data.value
        val status = data2?.status

        val newItem = Marker(mapView)

        Log.i("ASDKXZCUUSAD", "0")

        // Status picks the icon: gray for no_data, offline and any unknown or missing status,
        // yellow for online_parked and online_idle, green for online_moving. The tint uses
        // MULTIPLY. The icon is rotated by course, and when course is null setIcon receives null.
        if(status?.name == "no_data"){
            val rotatedDrawable = resources.getDrawable(R.drawable.marker_gray, null)
            rotatedDrawable.setTintMode(PorterDuff.Mode.MULTIPLY)
            rotatedDrawable.setTint(Color.GRAY)
            newItem.setIcon(data2?.course?.let {
                ImageController.rotateDrawable(
                    resources,
                    rotatedDrawable,
                    it.toFloat()
                )
            })                }
        else if(status?.name == "offline"){
            val rotatedDrawable = resources.getDrawable(R.drawable.marker_gray, null)
            rotatedDrawable.setTintMode(PorterDuff.Mode.MULTIPLY)
            rotatedDrawable.setTint(Color.GRAY)
            newItem.setIcon(data2?.course?.let {
                ImageController.rotateDrawable(
                    resources,
                    rotatedDrawable,
                    it.toFloat()
                )
            })            }
        else if(status?.name == "online_parked") {
            val rotatedDrawable = resources.getDrawable(R.drawable.marker_yellow, null)
            rotatedDrawable.setTintMode(PorterDuff.Mode.MULTIPLY)
            rotatedDrawable.setTint(Color.YELLOW)
            newItem.setIcon(data2?.course?.let {
                ImageController.rotateDrawable(
                    resources,
                    rotatedDrawable,
                    it.toFloat()
                )
            })            }
        else if(status?.name == "online_idle") {
            val rotatedDrawable = resources.getDrawable(R.drawable.marker_yellow, null)
            rotatedDrawable.setTintMode(PorterDuff.Mode.MULTIPLY)
            rotatedDrawable.setTint(Color.YELLOW)
            newItem.setIcon(data2?.course?.let {
                ImageController.rotateDrawable(
                    resources,
                    rotatedDrawable,
                    it.toFloat()
                )
            })            }
        else if( status?.name == "online_moving" ) {
            val rotatedDrawable = resources.getDrawable(R.drawable.marker_green, null)
            rotatedDrawable.setTintMode(PorterDuff.Mode.MULTIPLY)
            rotatedDrawable.setTint(Color.GREEN)

            newItem.setIcon(data2?.course?.let {
                com.seltenix.asanservice.utils.app.ImageController.rotateDrawable(
                    resources,
                    rotatedDrawable,
                    it.toFloat()
                )
            })
        }
        else{
            val rotatedDrawable = resources.getDrawable(R.drawable.marker_gray, null)
            rotatedDrawable.setTintMode(PorterDuff.Mode.MULTIPLY)
            rotatedDrawable.setTint(Color.GRAY)
            newItem.setIcon(data2?.course?.let {
                ImageController.rotateDrawable(
                    resources,
                    rotatedDrawable,
                    it.toFloat()
                )
            })
        }

        // A missing name shows the text "null", because toString on a null value returns "null".
        newItem.title = data?.result?.name.toString()
        newItem.id = "MainPointMarker"
        // Missing coordinates fall back to 0.0, 0.0. The anchor centres the rotated icon on that
        // point so that rotation does not shift it.
        newItem.position = GeoPoint(data2?.location?.latitude ?: 0.0, data2?.location?.longitude ?: 0.0)
        newItem.setAnchor(0.5f, 0.5f)
        // Set up marker click listener
        newItem.setOnMarkerClickListener { _, clickedMapView ->
            // Handle the marker click event here
            if(clickedMapView != null){
                viewModelScope.launch {
                    toggleModalBottomSheet("info")
                }
            }
            true
        }

        // Every update recentres on the device; the first one zooms to 19, later ones keep the
        // user's zoom.
        map!!.controller.animateTo(GeoPoint(data2?.location?.latitude ?: 0.0, data2?.location?.longitude ?: 0.0), if (firstFix) 19.0 else map!!.zoomLevelDouble, null)
        // The new marker is added after the animation starts and the view is invalidated so it is
        // redrawn. The old marker was already removed by removeMarkerById.
        map!!.overlays.add(newItem)
        mapView.invalidate()

        return@launch
    }

    /**
     * Maps the server status keys to localised labels through the map's context. Unknown keys fall
     * back to the offline label, and every case gives an empty string once the map is gone.
     */
    fun getStatusOfDevices(statusKey: String): String {
        return when (statusKey) {
            "offline" -> map?.context?.getString(R.string.offline) ?: ""
            "online_idle" -> map?.context?.getString(R.string.online_idle) ?: ""
            "online_moving" -> map?.context?.getString(R.string.moving) ?: ""
            "online_parked" -> map?.context?.getString(R.string.parked) ?: ""
            "no_data" -> map?.context?.getString(R.string.no_data) ?: ""
            else -> {
                map?.context?.getString(R.string.offline) ?: ""
            }
        }
    }

    /**
     * Flattens a LiveLocationModel into the ListDevices shape, passing every argument by position.
     * The order must therefore match the ListDevices, ListDevicesData and ListDevicesAttributes
     * constructors. The third attribute is always null, id defaults to 0, and every other field
     * stays null when the model or result is null.
     */
    fun getListDevices(
        model: LiveLocationModel?
    ): ListDevices {
        return ListDevices(
            model?.result?.activatedAt,
            model?.result?.createdAt,
            ListDevicesData(
                model?.result?.data?.altitude,
                ListDevicesAttributes(
                    model?.result?.data?.attributes?.door,
                    model?.result?.data?.attributes?.ignition,
                    null,
                    model?.result?.data?.attributes?.gsmSignalStrength,
                    model?.result?.data?.attributes?.voltageLevel,
                    model?.result?.data?.attributes?.voltage,
                    model?.result?.data?.attributes?.satellites,
                ),
                model?.result?.data?.type,
                model?.result?.data?.connectedAt,
                model?.result?.data?.connectionStatus,
                model?.result?.data?.course,
                model?.result?.data?.fixedAt,
                ListDevicesLocation(
                    model?.result?.data?.location?.latitude,
                    model?.result?.data?.location?.longitude,
                ),
                ListDevicesStatus(
                    model?.result?.data?.status?.name,
                    model?.result?.data?.status?.time,
                ),
                model?.result?.data?.speed,
                ),
            model?.result?.expiration,
            model?.result?.expiredAt,
            model?.result?.icon,
            model?.result?.id ?: 0,
            model?.result?.imei,
            model?.result?.mobile,
            model?.result?.name,
            model?.result?.remarks,
            model?.result?.serial,
            model?.result?.updatedAt
        )
    }
    /**
     * removeAll drops every Marker with this id, not only the first one found. This keeps at most
     * one main marker on the map per update.
     */
    private fun removeMarkerById(markerId: String) {
        // Find the marker with the specified id and remove it from the map overlays
        map!!.overlays.removeAll { it is Marker && it.id == markerId }

        // Optionally, you can refresh the map to ensure the marker is removed
        map?.invalidate()
    }

    /**
     * Any single tap on the map closes open info windows on this map and consumes the tap.
     */
    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
        InfoWindow.closeAllInfoWindowsOn(map)
        return true
    }

    /**
     * A long press only logs the coordinates and consumes the event. No marker or state changes.
     */
    override fun longPressHelper(p: GeoPoint?): Boolean {
        if (p != null) {
            Log.i("LATLANG", "${p.latitude},${p.longitude}")
        }
        return true
    }
}
