/*
 * Hosts an osmdroid MapView in Compose and ties it to the screen lifecycle and to fused location
 * updates. AppMapView gets its view from rememberMapViewWithLifecycle, which creates the view once
 * and attaches an observer from rememberMapLifecycleObserver. The observer forwards resume and
 * pause to the map, restarts updates on resume when tracking is on, and removes them on pause.
 * startLocationUpdates builds every request and does nothing without a callback.
 */
package com.seltenix.asanservice.ui.component.osm.mapview

import android.os.Looper
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import org.osmdroid.views.MapView

@Composable
fun AppMapView(
    modifier: Modifier = Modifier,
    locationCallback: LocationCallback? = null,
    fusedLocationClient: FusedLocationProviderClient? = null,
    locationRequiredAndPermissionsGranted: Boolean = false,
    onDispose: () -> Unit,
    onLoad: ((mapView: MapView) -> Unit)? = null
) {
    // The permission flag is passed on as the tracking flag, so location updates start only while
    // it is true.
    val mapView = rememberMapViewWithLifecycle(locationCallback, fusedLocationClient, locationRequiredAndPermissionsGranted, onDispose = onDispose)
    // factory returns the already remembered view instead of building a new one, so the same
    // MapView is kept across recompositions; update passes it to onLoad and may run more than
    // once.
    AndroidView(
        modifier = modifier,
        factory = { mapView },
        update = { view ->
            onLoad?.invoke(view)
        }

    )
}

@Composable
fun rememberMapViewWithLifecycle(
    locationCallback: LocationCallback? = null,
    fusedLocationClient: FusedLocationProviderClient? = null,
    isTrackMyLocation: Boolean = false,
    onDispose: () -> Unit
): MapView {
    val context = LocalContext.current
    // Built only on the first composition; these settings are not reapplied when the composable
    // recomposes.
    val mapView = remember {
        MapView(context).apply {
            // Zoom is limited to levels 0 through 19.
            maxZoomLevel = 19.0
            minZoomLevel = 0.0
            isTilesScaledToDpi = true
            setZoomRounding(true)
            setUseDataConnection(
                true) // allows the mapView to load online tiles using the network connection.
            tilesScaleFactor = 1f
        }
    }
    // This observer is remembered only by mapView, and it reads the latest callback, client and
    // tracking flag on each event.
    val mapLifecycleObserver: LifecycleEventObserver = rememberMapLifecycleObserver(mapView,locationCallback,fusedLocationClient,isTrackMyLocation)
    // Runs on every composition where tracking is on, as well as on the observer's ON_RESUME path.
    if(isTrackMyLocation){
         startLocationUpdates(locationCallback,fusedLocationClient)
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on lifecycle, so when the owner changes the observer is removed from the old lifecycle
    // and added to the new one; the caller's hook runs before detaching.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(mapLifecycleObserver)
        onDispose {
            onDispose()
            Log.i("DisposableEffectTest", "onDispose")
            lifecycle.removeObserver(mapLifecycleObserver)
        }
    }

    return mapView
}

@Composable
fun rememberMapLifecycleObserver(
    mapView: MapView?,
    locationCallback: LocationCallback? = null,
    fusedLocationClient: FusedLocationProviderClient? = null,
    isTrackMyLocation: Boolean = false,
): LifecycleEventObserver {
    val locationCallbackState = rememberUpdatedState(locationCallback)
    val fusedLocationClientState = rememberUpdatedState(fusedLocationClient)
    val isTrackMyLocationState = rememberUpdatedState(isTrackMyLocation)
    // Rebuilt only when mapView changes; the State reads inside let the observer pick up new
    // arguments without being rebuilt.
    return remember(mapView) {
        LifecycleEventObserver { _, event ->
            val locationCallback = locationCallbackState.value
            val fusedLocationClient = fusedLocationClientState.value
            val isTrackMyLocation = isTrackMyLocationState.value
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    mapView?.onResume()
                    Log.i("MYLOCATIONTEST", "ON_RESUME")
                    if(isTrackMyLocation){
                        startLocationUpdates(locationCallback,fusedLocationClient)

                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    mapView?.onPause()
                    Log.i("MYLOCATIONTEST", "ON_PAUSE")
                    //remove the location update
                    if (locationCallback != null && fusedLocationClient != null) {
                        fusedLocationClient.removeLocationUpdates(locationCallback)
                    }
                }
                else -> {}
            }
        }
    }
}

private fun startLocationUpdates(location:LocationCallback?, fusedLocationProviderClient: FusedLocationProviderClient?) {
    // With no callback nothing is requested, and a null client turns the call below into a no-op.
    if(location != null)
    {
        val request = LocationRequest.create().apply {
            // Updates arrive about every 10 s, and never more often than every 5 s.
            interval = 10000 // -- time intervals
            fastestInterval = 5000 // -- how fast data will be received if there is an update
            priority =
                LocationRequest.PRIORITY_HIGH_ACCURACY // -- highest accuracy. Uses GPS, etc.
        }

        // Location results are delivered on the main thread.
        fusedLocationProviderClient?.requestLocationUpdates(request,location, Looper.getMainLooper())
    }
}
