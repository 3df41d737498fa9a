/*
 * Tests HistoryScreenViewModel, most of them against an ApiService made with
 * java.lang.reflect.Proxy that answers four calls from the fixed history below and records what
 * getDevicesHistory was asked. searched() builds the view model on that api, binds it to a new
 * MapView stored in map, fills the device and a one-day range, runs a search and idles the main
 * looper until the track is drawn and the end address has come back; most tests then start from
 * that state. One test uses the server StartSupport starts and the real api, switching the default
 * locale to fa and restoring it in a finally block. overlays() counts what the view model put on
 * the current map by overlay id.
 */
package com.seltenix.asanservice.ui.screen.base.history

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.Coordinates
import com.seltenix.asanservice.data.model.address.AddressModel
import com.seltenix.asanservice.data.model.address.AddressResult
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.history.DevicesHistoryModel
import com.seltenix.asanservice.data.model.history.DevicesHistoryResult
import com.seltenix.asanservice.data.model.history.alerts.Alerts
import com.seltenix.asanservice.data.model.history.coordinates.CoordinatesDetails
import com.seltenix.asanservice.data.model.history.routing.RoutingModel
import com.seltenix.asanservice.data.model.history.stops.Stops
import com.seltenix.asanservice.data.model.history.trips.Segments
import com.seltenix.asanservice.data.model.history.trips.Trips
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.history.RemoteHistoryRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.screen.base.history.component.SecondaryShowStopsSwitch
import com.seltenix.asanservice.ui.screen.base.history.component.historyScaffoldCustomIconSwitch
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.osm.CustomRadiusMarkerCluster
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.OverlayWithIW
import org.osmdroid.views.overlay.Polygon
import okhttp3.ResponseBody.Companion.toResponseBody
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.freshSignIn
import com.seltenix.asanservice.start.Built

/**
 * The history view model's rules the search, the overlays, the playback and the layers rest on,
 * today's track on the stand-in server (H1), the map buttons (H5) and the stops switch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryScreenViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The first three arguments of the last getDevicesHistory call, which the first test checks
     * are the device id, the from date and the to date in that order.
     */
    private var historyAsked: List<Any?> = emptyList()
    /**
     * When set, getListDevices answers HTTP 500 with this string as the error body; when null it
     * answers with an empty ListDevicesModel.
     */
    private var devicesError: String? = null

    /** Three fixes, one trip, one alert, a 10-minute and a 2-minute stop. */
    private val history = DevicesHistoryModel().apply {
        // The stops last 600 s (10 minutes) and 120 s (2 minutes), so under the five-minute rule
        // only the first gives a "Stops" overlay. JUnit builds a new test instance per test
        // method, so emptying this field's stops in one test leaves the others unchanged.
        result = DevicesHistoryResult(
            trips = Trips(12.5, arrayListOf(Segments("2024-03-20 08:00:00", "2024-03-20 08:30:00", 12.5))),
            alerts = arrayListOf(Alerts(1, "over_speed", Coordinates(35.71, 51.41), "2024-03-20 08:10:00")),
            stops = arrayListOf(
                Stops("park", "2024-03-20 08:31:00", "2024-03-20 08:41:00", 600, Coordinates(35.72, 51.42)),
                Stops("stop", "2024-03-20 08:12:00", "2024-03-20 08:14:00", 120, Coordinates(35.71, 51.41))
            ),
            coordinates = arrayListOf(
                CoordinatesDetails(1, Coordinates(35.70, 51.40), 0.0, 0.0, "2024-03-20 08:00:00"),
                CoordinatesDetails(2, Coordinates(35.71, 51.41), 42.0, 0.0, "2024-03-20 08:10:00"),
                CoordinatesDetails(3, Coordinates(35.72, 51.42), 30.0, 0.0, "2024-03-20 08:30:00")
            )
        )
    }

    /**
     * Each call is dispatched by method name, and any name not listed throws IllegalStateException
     * through error(), so a view model calling an endpoint the test did not expect fails. Reverse
     * geocoding echoes its first argument, so the latitude 35.70 comes back as "near 35.7",
     * because Double.toString drops the trailing zero.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        when (method.name) {
            "getListDevices" -> devicesError?.let { Response.error<ListDevicesModel>(500, it.toResponseBody()) }
                ?: Response.success(ListDevicesModel())
            "getDevicesHistory" -> {
                // Only the first three arguments are kept, so the assertion does not depend on any
                // further parameters of the call.
                historyAsked = args.take(3)
                Response.success(history)
            }
            "mapReverseGeoLocation" -> Response.success(AddressModel(200, AddressResult("near ${args[0]}")))
            "getMapRouting" -> Response.success(RoutingModel(200, arrayListOf(arrayListOf(Coordinates(35.70, 51.40), Coordinates(35.72, 51.42)))))
            else -> error(method.name)
        }
    } as ApiService

    private lateinit var map: MapView

    /**
     * Polls for up to 5000 ms, idling the Robolectric main looper between checks so that work
     * posted there runs; the last idle runs whatever the final check left queued. It never fails
     * on timeout, so the assertions that follow decide the outcome.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts only OverlayWithIW overlays (osmdroid markers, polylines and polygons), matched by
     * the id the view model gave them.
     */
    private fun overlays(id: String) = map.overlays.count { it is OverlayWithIW && it.id == id }

    /** A view model on a map, after a search of device 7 over one day. */
    private fun searched(): HistoryScreenViewModel {
        val model = HistoryScreenViewModel(
            WeakReference(context),
            RemoteUserRepository(context, api),
            RemoteHistoryRepository(api),
            RemoteDevicesRepository(context, api),
            DataStoreController(context)
        )
        map = MapView(context)
        model.initializeData(map, map.controller, Polygon(), "", context.resources, context.getDrawable(R.drawable.car_marker)!!)
        model.fillDeviceIdAndName("7", "car")
        // The range is given in the app's yyyy/MM/dd HH:mm form, and the first test checks that it
        // reaches the api unchanged.
        model.fillFromDate("1403/01/01 00:00")
        model.fillToDate("1403/01/01 23:59")
        model.getDevicesHistory(model.uiState.value.fromDate, model.uiState.value.toDate, false)
        // Waiting on both the end address and a drawn polyline means the reverse-geocoding request
        // and the drawing have both finished before any assertion.
        waitUntil { model.uiState.value.toAddress != null && overlays("PolyLine") > 0 }
        return model
    }

    @Test
    fun searchDrawsTheTrackAndFillsTheTripsAndBothAddresses() {
        val model = searched()
        val state = model.uiState.value

        assertEquals(listOf("7", "1403/01/01 00:00", "1403/01/01 23:59"), historyAsked)
        assertEquals("secondary", state.typeOfScaffoldBottomSheet.value)
        assertEquals(12.5, state.devicesHistoryResult?.trips?.distance)
        // One polyline point per location in the history: three points give a size of 3.
        assertEquals(3, state.listPolyLine.size)
        assertEquals(3, state.listCoordinatesDetails.size)
        assertEquals("near 35.7", state.fromAddress)
        assertEquals("near 35.72", state.toAddress)
        assertTrue(model.historyApiStatus is HistoryApiStatus.SuccessGroupOfDeviceApi)
        // the track and its start and end markers
        assertEquals(3, overlays("PolyLine"))
    }

    @Test
    fun stopsLongerThanFiveMinutesAlertsAndPointsTurnOnAndTheSnappedRouteHidesThem() {
        val model = searched()

        // Three layers are switched on here; the point cluster then holds one item per location,
        // which is the 3 asserted below.
        model.showStops(true)
        model.showAlert(true)
        model.showDote(true)
        waitUntil { map.overlays.any { it is CustomRadiusMarkerCluster } }
        // Of the 600 s and 120 s stops only the first passes five minutes (300 s), so exactly one
        // overlay is drawn.
        assertEquals(1, overlays("Stops"))
        assertEquals(1, overlays("Alert"))
        assertEquals(3, map.overlays.filterIsInstance<CustomRadiusMarkerCluster>().single().getItems().size)

        // The routing answer is a single two-point line; asking for it switches the snapped route
        // on and, as the assertions show, switches the stops, alerts and points off and takes
        // their overlays and cluster off the map.
        model.getMapSnapRouting("2024-03-20 08:00:00", "2024-03-20 08:30:00")
        waitUntil { overlays("SnapMap") > 0 }
        val state = model.uiState.value
        assertTrue(state.showMapSnap)
        assertFalse(state.showStops || state.showAlert || state.showDote)
        assertEquals(0, overlays("Stops") + overlays("Alert"))
        assertFalse(map.overlays.any { it is CustomRadiusMarkerCluster })
    }

    @Test
    fun theStopsSwitchTurnsTheOverlayOffOnATripWithoutStops() {
        // With no stops in the history, turning the switch on should not hold once it is clicked.
        history.result!!.stops = arrayListOf()
        val model = searched()
        model.showStops(true)
        // A bare ComponentActivity hosts only the switch composable, so the first node carrying a
        // ToggleableState is that switch.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContent { SecondaryShowStopsSwitch(model) }
        fun switch() = StartSupport.nodes(screen.window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        StartSupport.waitUntil { switch() != null }

        assertEquals(ToggleableState.On, switch()!!.config[SemanticsProperties.ToggleableState])
        // The semantics OnClick action is invoked directly in place of a touch event.
        switch()!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertFalse(model.uiState.value.showStops)
    }

    @Test
    fun aDeviceListTheServerRefusesShowsItsMessage() {
        // The view model takes message and status from this error body; status comes out as the
        // string "500".
        devicesError = """{"message":"no devices","status":500}"""
        val model = searched()
        model.getDevices(null)
        waitUntil { model.uiState.value.message == "no devices" }
        assertEquals(listOf("no devices", "500"), listOf(model.uiState.value.message, model.uiState.value.status))
    }

    @Test
    fun playbackWalksTheMarkerToTheLastPointAtTheChosenSpeed() {
        val model = searched()

        // Called as a plain function outside composition. Each call steps speedAnimation: one call
        // gives 72 and two more give 180.
        historyScaffoldCustomIconSwitch(model)
        assertEquals(72L, model.uiState.value.speedAnimation)
        historyScaffoldCustomIconSwitch(model)
        historyScaffoldCustomIconSwitch(model)
        assertEquals(180L, model.uiState.value.speedAnimation)

        model.setShowAnimation(true)
        assertTrue(model.uiState.value.showAnimation)
        // Playback ends by itself: the wait passes once showAnimation is false again and
        // pointSpeed shows the last point's speed, 30.0, written as "30".
        waitUntil { !model.uiState.value.showAnimation && model.pointSpeed.value == "30" }
        // 2f matches the last index of the three-point track.
        assertEquals(2f, model.animationProgressFlow.value)
        assertEquals("30", model.pointSpeed.value)
        assertEquals(CalenderController.convertGregorianDateToPersian("2024-03-20 08:30:00"), model.pointDate.value)
        // single throws unless exactly one marker has the id "Navigate", so a second playback
        // marker would fail here too.
        val navigate = map.overlays.filterIsInstance<Marker>().single { it.id == "Navigate" }
        assertEquals(history.result!!.coordinates[2].location!!.latitude!!, navigate.position.latitude, 1e-9)
    }

    @Test
    fun aPickedLayerBecomesTheActiveLayerAndTheMapsTiles() {
        val model = searched()

        // One click sets both the highlighted layer item and the map's tile source name.
        model.mapLayerItemClick("google_satellite")

        assertEquals("google_satellite", model.uiState.value.activeItemMapLayer)
        assertEquals("google_satellite", model.uiState.value.mapName)
    }

    @Test
    fun todaysTrackOfADeviceComesFromTheServerWithBothEndsAddressed() {
        // The class has no @Before, so this test starts the server itself and stops it in finally.
        StartSupport.startServer()
        // Locale.setDefault changes the whole JVM, so the old default is saved and restored in
        // finally; otherwise later tests would run in fa.
        val locale = java.util.Locale.getDefault()
        try {
            // the app's fa locale writes today's time in Persian digits
            java.util.Locale.setDefault(java.util.Locale("fa"))
            freshSignIn()
            val api = appApi()
            // Built.keep returns the view model it is given; Built.end is reached in finally on
            // every exit path.
            val model = Built.keep(HistoryScreenViewModel(
                WeakReference(context), RemoteUserRepository(context, api), RemoteHistoryRepository(api),
                RemoteDevicesRepository(context, api), DataStoreController(context)
            ))
            map = MapView(context)
            model.initializeData(map, map.controller, Polygon(), "", context.resources, context.getDrawable(R.drawable.car_marker)!!)
            model.fillDeviceIdAndName("1", "car")
            model.fillDateAutomatically("today")
            // '۰'..'۹' are the Persian digits zero to nine; one of them in toDate shows that the
            // locale reached the date formatting.
            assertTrue(model.uiState.value.toDate.any { it in '۰'..'۹' })
            model.getDevicesHistory(model.uiState.value.fromDate, model.uiState.value.toDate, false)

            // The server call and geocoding take real time, so this uses StartSupport.waitUntil
            // rather than the class's own looper loop.
            StartSupport.waitUntil { model.uiState.value.toAddress != null && overlays("PolyLine") > 0 }
            val state = model.uiState.value
            assertTrue(state.listCoordinatesDetails.size > 1)
            assertEquals("secondary", state.typeOfScaffoldBottomSheet.value)
            assertTrue(state.fromAddress!!.isNotEmpty() && state.toAddress!!.isNotEmpty())

            // the same search once the user is on miles: the trips' distance comes in mi (the request's du)
            val km = state.devicesHistoryResult!!.trips!!.distance!!
            assertTrue(km > 0)
            freshSignIn { it.getAsJsonObject("settings").getAsJsonObject("units").addProperty("distance", "mi") }
            model.getDevicesHistory(state.fromDate, state.toDate, false)
            // The identity check !== passes only once a new result object has replaced the first
            // one; an equal but unchanged result would not count.
            StartSupport.waitUntil { model.uiState.value.devicesHistoryResult.let { it != null && it !== state.devicesHistoryResult } }
            // A mile is exactly 1.609344 km, so the distance in miles must equal km / 1.609344
            // within 0.01; for example 16.09344 km gives 10 mi.
            assertEquals(km / 1.609344, model.uiState.value.devicesHistoryResult!!.trips!!.distance!!, 0.01)
        } finally {
            java.util.Locale.setDefault(locale)
            Built.end()
            StartSupport.stopServer()
        }
    }

    @Test
    fun theMapButtonsZoomOpenTheLayersAndTheGuide() {
        val model = searched()
        val zoom = map.zoomLevelDouble
        // mapZoomIn raises mapZoomLevel by exactly one step from the map's zoom as read before the
        // call.
        model.mapZoomIn(map.controller)
        assertEquals(zoom + 1, model.uiState.value.mapZoomLevel, 1e-9)

        // Code 0 opens the map-layer bottom sheet and code 200 sets navigateToNextActivity;
        // neither needs a wait.
        model.activeButtonMapController(0)
        assertEquals("mapLayer", model.uiState.value.typeOfBottomSheet.value)
        assertTrue(model.uiState.value.showBottomSheet.value)
        model.activeButtonMapController(200)
        assertTrue(model.uiState.value.navigateToNextActivity)
    }
}
