/*
 * Tests the screen that follows one device on an osmdroid map: Act_LiveLocation launched with a
 * device id, and a LiveLocationViewModel built by hand on the app's repositories and the api
 * returned by appApi, against the server StartSupport starts before each test. Each test signs in,
 * waits until the map holds the marker with id "MainPointMarker", and compares the marker's title
 * with the device name read from the server's devices table. Everything that polls is registered
 * in ends, and stopServer runs those entries before it stops the server, so the polling ends while
 * the server is still up.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.ui.screen.base.devices.live.Act_LiveLocation
import com.seltenix.asanservice.ui.screen.base.devices.live.LiveLocationViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Live location (D17): one device followed on the map, through the activity and its view model
 * on the stand-in server, and the rules the following rests on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class LiveLocationViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * An empty compose rule sets no content of its own; it is passed to StartSupport.waitUntil in
     * the activity test, where the activity composes its own screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startServer() = StartSupport.startServer()

    /** The polling of a test's view models and activity ends with the test. */
    private val ends = mutableListOf<() -> Unit>()

    @After
    fun stopServer() {
        // Cancels each view model scope and unwinds each activity registered by the test, before
        // the server goes down.
        ends.forEach { it() }
        StartSupport.stopServer()
    }

    /**
     * first throws NoSuchElementException when no row has that id, so an unknown id fails the test
     * at once rather than comparing against null.
     */
    private fun deviceName(id: Int) = server.store.table("devices").first { it.get("id").asInt == id }.get("name").asString

    /**
     * Null until the view model adds its marker with id "MainPointMarker"; the waits below poll on
     * exactly this.
     */
    private fun marker(map: MapView) = map.overlays.filterIsInstance<Marker>().firstOrNull { it.id == "MainPointMarker" }

    /**
     * Depth-first search of the view tree that returns the first MapView in child order, or null
     * when the tree holds none yet.
     */
    private fun mapIn(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapIn(view.getChildAt(it)) }
        else -> null
    }

    /** Signed in as the stand-in's admin (devices 1-4), the view model bound to a map. */
    private fun opened(profileEdit: (com.google.gson.JsonObject) -> Unit = {}): Pair<LiveLocationViewModel, MapView> {
        StartSupport.clearStore()
        StartSupport.signIn("admin", "admin1234", profileEdit)
        val api = appApi()
        val model = LiveLocationViewModel(
            WeakReference(context), RemoteDevicesRepository(context, api), DataStoreController(context), RemoteUserRepository(context, api)
        )
        val map = MapView(context)
        // A view model built with its constructor is never cleared by a ViewModelStore, so its
        // viewModelScope is never cancelled by itself; both that scope and this separate scope
        // handed to initializeData are cancelled through ends.
        val scope = CoroutineScope(Job())
        ends += { model.viewModelScope.cancel(); scope.cancel() }
        // The !! fails the test here if the car_marker drawable cannot be loaded.
        model.initializeData(map, map.controller, context.resources, context.getDrawable(R.drawable.car_marker)!!, context, scope)
        return model to map
    }

    @Test
    fun theActivityPollsTheDeviceAndShowsItOnItsMap() {
        StartSupport.clearStore()
        StartSupport.signIn("admin", "admin1234")
        val intent = Intent(context, Act_LiveLocation::class.java).putExtra("idDevice", "1")
        val controller = Robolectric.buildActivity(Act_LiveLocation::class.java, intent).setup()
        // Unwinds the activity in lifecycle order (pause, stop, destroy) when the test ends.
        ends += { controller.pause().stop().destroy() }
        val activity = controller.get()
        // With the activity as owner, ViewModelProvider returns the instance of this class already
        // held in the activity's ViewModelStore, or creates one there.
        val model = ViewModelProvider(activity)[LiveLocationViewModel::class.java]

        waitUntil(compose) { mapIn(activity.window.decorView)?.let { marker(it) } != null }
        assertEquals(deviceName(1), marker(mapIn(activity.window.decorView)!!)!!.title)
        assertEquals(deviceName(1), model.getListDevices(model.uiState.value.modelDevices.value).name)
        // device 1's last fix is moving: a tap on its marker opens the info sheet with that status
        val map = mapIn(activity.window.decorView)!!
        // Drawing once onto an off-screen bitmap brings the map's projection up to date before the
        // marker's position is turned into pixels.
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
        val at = map.projection.toPixels(marker(map)!!.position, null)
        // A synthetic ACTION_UP at the marker's own pixel position is given to
        // onSingleTapConfirmed, which hit-tests it against the marker there.
        marker(map)!!.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0), map)
        // The info sheet can open in a separate window, so the texts of every window are searched
        // for the "moving" string.
        waitUntil(compose) { StartSupport.windows().any { context.getString(R.string.moving) in StartSupport.texts(it) } }
    }

    @Test
    fun aSharedSessionIsFollowedThroughItsLink() {
        val (model, map) = opened()
        model.typePage = "share"
        // With typePage set to "share", liveLocation receives the share link's key in place of a
        // device id.
        model.liveLocation(model.typePage, "k3Jd9sLq2ZxWm81PaQv7Rt0B")
        waitUntil { marker(map) != null }
        assertEquals(deviceName(1), marker(map)!!.title)
        // the refresh button asks the same link again
        model.uiState.value.modelDevices.value = null
        model.activeButtonMapController(100)
        waitUntil { model.uiState.value.modelDevices.value != null }
        assertEquals(4, server.store.table("share_locations").first().get("seen").asInt)
    }

    @Test
    fun theStoredLayerIsShownAndAPickedLayerReplacesIt() {
        // The layer is written into the profile's settings before sign-in, so the view model can
        // only learn it while loading.
        val (model, _) = opened { it.getAsJsonObject("settings").addProperty("map", "google_hybrid") }
        waitUntil { model.uiState.value.mapName == "google_hybrid" }
        assertEquals("google_hybrid", model.uiState.value.activeItemMapLayer)

        // No wait follows, so picking a layer updates mapName and activeItemMapLayer within this
        // call.
        model.updateUiState(selectedMapLayer = "google_satellite", typeOfBottomSheet = "")
        assertEquals(listOf("google_satellite", "google_satellite"), model.uiState.value.let { listOf(it.mapName, it.activeItemMapLayer) })
    }

    @Test
    fun trackingStartsAgainOnceTheCollapsedSheetIsExpanded() {
        val (model, map) = opened()
        model.inAppLiveLocation("2", true)
        waitUntil { marker(map) != null }
        // collapsed, then expanded again
        model.cancelJob()
        model.uiState.value.modelDevices.value = null
        model.inAppLiveLocation("2", true)
        waitUntil { model.uiState.value.modelDevices.value != null }
        assertEquals(deviceName(2), marker(map)!!.title)
    }
}
