/*
 * Tests MonitorScreenViewMode in two ways. The first five tests use the class's model field, built
 * on an ApiService made with java.lang.reflect.Proxy that answers the device list, barriers and
 * circle saving and records the circle request. The other tests call opened(), which signs in on
 * the server StartSupport starts before every test, builds a second view model on the real api,
 * waits for its device list and then checks rows in the server's store. Teardown passes the field
 * model to Built.keep as well, then calls Built.end and stops the server.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.data.model.map.BarriersModel
import com.seltenix.asanservice.data.model.map.DrawCirclePolygonRequest
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.data.repository.map.RemoteMapRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import com.seltenix.asanservice.data.model.devices.DevicesGeofences
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.freshSignIn
import com.seltenix.asanservice.start.Built
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Before
import org.osmdroid.views.overlay.Marker
import com.seltenix.asanservice.config.translate.StringResource

/**
 * The monitor tab's jobs (N1-N12) through the real view model and repositories on the stand-in
 * server, and the rules the expiry dialog and the circle geofence rest on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonitorScreenViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The body of the last drawCircleBarrier call; null means that no circle request was sent,
     * which the empty-name test asserts.
     */
    private var circleSent: DrawCirclePolygonRequest? = null
    private var devicesError: String? = null

    /**
     * Methods are matched by name, and any call not listed throws IllegalStateException, so an
     * unexpected endpoint fails the test.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        when (method.name) {
            "getListDevices" -> devicesError?.let { Response.error<ListDevicesModel>(500, it.toResponseBody()) }
                ?: Response.success(ListDevicesModel())
            "getBarriers" -> Response.success(BarriersModel())
            "drawCircleBarrier" -> {
                // The request is the call's second argument.
                circleSent = args[1] as DrawCirclePolygonRequest
                Response.success(ResponseMessage("saved", 200))
            }
            else -> error(method.name)
        }
    } as ApiService

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own field model
     * and starts with circleSent null.
     */
    private val model = MonitorScreenViewMode(
        WeakReference(context),
        RemoteDevicesRepository(context, api),
        RemoteUserRepository(context, api),
        RemoteMapRepository(api),
        DataStoreController(context),
        RemoteFcmRepository(api)
    )

    /**
     * Polls for up to 5000 ms, idling the main looper between checks, and never fails on timeout;
     * the assertions after it decide the outcome.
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
     * Only id, name ("d" followed by the id) and expiration are set.
     */
    private fun device(id: Int, expiration: String) = ListDevices(id = id, name = "d$id", expiration = expiration)

    /**
     * List i becomes group i named "g$i"; the third argument, i == 0, is true only for the first
     * group.
     */
    private fun groups(vararg devices: List<ListDevices>) =
        ListDevicesModel(200, ArrayList(devices.mapIndexed { i, list -> ListDevicesResult(i, "g$i", i == 0, ArrayList(list)) }))

    @Test
    fun expiryDialogShowsOnceWhenEveryDeviceOfTheFirstGroupHasExpired() {
        // A time long past, so all three devices of group 0 count as expired, while device 4 in
        // group 1 expires far in the future.
        val expired = "2020-01-01 00:00:00"
        val updated = groups(
            listOf(device(1, expired), device(2, expired), device(3, expired)),
            listOf(device(4, "2099-01-01 00:00:00"))
        )
        model.successResultUpdatedDevices(updated)
        waitUntil { model.uiState.value.showExpirationTimeDialog.value }
        assertTrue(model.uiState.value.showExpirationTimeDialog.value)

        // Dismissed, the dialog stays closed when the list is updated again.
        model.uiState.value.showExpirationTimeDialog.value = false
        model.successResultUpdatedDevices(updated)
        // A condition that never holds makes waitUntil idle the looper for the full five seconds,
        // giving any reopening of the dialog time to happen before the check.
        waitUntil { false }
        assertFalse(model.uiState.value.showExpirationTimeDialog.value)
    }

    @Test
    fun aDeviceListTheServerRefusesShowsItsMessage() {
        // The view model reads message and status from this body; status comes out as the string
        // "500".
        devicesError = """{"message":"no devices","status":500}"""
        model.getDevices(null)
        waitUntil { model.uiState.value.message == "no devices" }
        assertEquals(listOf("no devices", "500"), listOf(model.uiState.value.message, model.uiState.value.status))
    }

    @Test
    fun theFirstDeviceListHoldsEveryDeviceOfEveryGroup() {
        val list = groups(listOf(device(1, ""), device(2, "")), listOf(device(3, "")))
        // The first list flattens the groups in order, so listDevices holds ids 1, 2 and 3, while
        // listGroupDevicesFilterable keeps the two groups.
        model.successResultDevices(list)
        waitUntil { model.uiState.value.listDevices.isNotEmpty() }

        assertEquals(listOf(1, 2, 3), model.uiState.value.listDevices.map { it.id })
        assertEquals(2, model.uiState.value.listGroupDevicesFilterable.size)
    }

    @Test
    fun aDrawnCircleIsSentWithItsCentreAndRadius() {
        val map = MapView(context)
        model.initializeData(
            map, map.controller, Polygon(), "", context.resources,
            context.getDrawable(R.drawable.car_marker)!!, context, CoroutineScope(Job())
        )
        model.activeButtonMapController(44)
        // The first point is the centre and the second lies on the edge, so the lat and lng sent
        // are the first point's and the radius is the distance between the two points.
        model.drawCircleBarrier(GeoPoint(35.70, 51.40), GeoPoint(35.71, 51.40))
        // The name is set after drawing and before submitting, which is what the name check in
        // submitPolyGunArea reads.
        model.uiState.value.nameBarrier.value = "home"
        model.submitPolyGunArea()
        waitUntil { circleSent != null }

        val sent = circleSent!!
        assertEquals("home", sent.name)
        assertEquals(35.70, sent.lat!!, 1e-9)
        assertEquals(51.40, sent.lng!!, 1e-9)
        // 0.01 degree of latitude is about 1112 m.
        assertEquals(1112.0, sent.radiusinmeters!!, 5.0)
    }

    @Test
    fun aGeofenceWithoutANameIsRefusedWithAMessageAndNotSent() {
        model.activeButtonMapController(44)
        // Submitting with no name sets status "error" and the localized message, and the proxy
        // never sees a drawCircleBarrier call.
        model.submitPolyGunArea()
        waitUntil { false }

        assertEquals("error", model.uiState.value.status)
        assertEquals(StringResource.updateResources(context).resources.getString(R.string.enter_geofence_name), model.uiState.value.message)
        assertEquals(null, circleSent)
    }

    // --- the jobs, signed in as the stand-in's admin (devices 1-4, geofences 1-2, groups 1-2) ---

    @Before
    fun startServer() = StartSupport.startServer()

    @After
    fun stopServer() {
        // The field model is handed to Built.keep too, so it is kept along with any model opened()
        // created before Built.end runs; the server is stopped last.
        Built.keep(model)
        Built.end()
        StartSupport.stopServer()
    }

    /**
     * Set by opened() to the map its view model draws on.
     */
    private lateinit var map: MapView

    /** Signed in, the monitor tab opened on a map, its devices and geofences loaded. */
    private fun opened(user: String = "admin", password: String = "admin1234"): MonitorScreenViewMode {
        freshSignIn(user, password)
        val api = appApi()
        val model = Built.keep(MonitorScreenViewMode(
            WeakReference(context), RemoteDevicesRepository(context, api), RemoteUserRepository(context, api),
            RemoteMapRepository(api), DataStoreController(context), RemoteFcmRepository(api)
        ))
        map = MapView(context)
        model.initializeData(
            map, map.controller, Polygon(), "", context.resources,
            context.getDrawable(R.drawable.car_marker)!!, context, CoroutineScope(Job())
        )
        // Every test using opened() starts after the first device list has arrived.
        StartSupport.waitUntil { model.uiState.value.listDevices.isNotEmpty() }
        return model
    }

    /**
     * Null when the store has no geofence with that id, which is how deletion is checked.
     */
    private fun fence(id: Int) = server.store.table("geofences").firstOrNull { it.get("id").asInt == id }

    @Test
    fun everyDeviceThatReportedStandsOnTheMapAsAMarkerTurnedByItsCourse() {
        opened()
        // Only devices 1 to 3 have positions, so the wait is for exactly three main markers.
        StartSupport.waitUntil { map.overlays.count { it is Marker && it.id == "MainPointMarker" } == 3 }
        val markers = map.overlays.filterIsInstance<Marker>().filter { it.id == "MainPointMarker" }
        // devices 1-3 have positions (moving, idle or parked, offline); device 4 never reported
        val names = server.store.table("devices").filter { it.get("id").asInt in 1..3 }.map { it.get("name").asString }
        assertEquals(names.toSet(), markers.map { it.title }.toSet())
        assertTrue(markers.all { it.icon != null })
    }

    @Test
    fun theDeviceSheetListsTheGroupsAndRefreshReadsTheListAgain() {
        val model = opened()
        val state = model.uiState.value
        assertEquals(4, state.listDevices.size)
        assertTrue(state.listGroupDevicesFilterable.size >= 2)

        // Device 3 is renamed directly in the server's store, so only a new read of the list (code
        // 100) can bring "Courier" into the groups.
        server.store.table("devices").first { it.get("id").asInt == 3 }.addProperty("name", "Courier")
        model.activeButtonMapController(100)
        StartSupport.waitUntil { model.uiState.value.listGroupDevicesFilterable.flatMap { it.devices }.any { it.name == "Courier" } }
    }

    @Test
    fun aTappedDeviceOpensItsInfoWithStatusSpeedInTheUsersUnitAndAddress() {
        // The distance unit is changed on the account before sign-in, so the view model loads the
        // user on miles.
        server.store.account("admin").getAsJsonObject("settings").getAsJsonObject("units").addProperty("distance", "mi")
        val model = opened()
        val car = model.uiState.value.listDevices.first { it.id == 1 }
        // ShowDevicesInfoWindows returns a function, which is invoked at once as a tap on the
        // device would be.
        ShowDevicesInfoWindows(model, car).invoke()

        val state = model.uiState.value
        assertEquals("infoWindows", state.typeOfBottomSheet.value)
        assertEquals(listOf(car.name, car.imei), listOf(state.infoDeviceName.value, state.infoDeviceIme.value))
        // device 1's last fix is at 45 km/h with the ignition on: 27.96 mph for a user on miles
        assertEquals(context.getString(R.string.moving), state.infoDevicesStatus.value)
        StartSupport.waitUntil { state.addressConverted.value.isNotEmpty() && state.infoDevicesTimeOrSpeed.value.isNotEmpty() }
        // 45 km/h / 1.609344 = 27.96 mph, shown as " 27 mph ", with the fraction dropped rather
        // than rounded and spaces on both sides.
        assertEquals(" 27 mph ", state.infoDevicesTimeOrSpeed.value)
    }

    @Test
    fun theMapButtonsZoomOpenTheLayersShowFencesAndOpenTheGuide() {
        val model = opened()
        val zoom = map.zoomLevelDouble
        // Code 2 zooms in and code 22 zooms out, one step each; the second expectation starts from
        // the map's own zoom after the first step.
        model.activeButtonMapController(2)
        assertEquals(zoom + 1.0, model.uiState.value.mapZoomLevel, 1e-9)
        val zoomed = map.zoomLevelDouble
        model.activeButtonMapController(22)
        assertEquals(zoomed - 1.0, model.uiState.value.mapZoomLevel, 1e-9)

        // Code 0 opens the map-layer sheet, 444 sets showFenceIcon and 200 sets
        // navigateToNextActivity.
        model.activeButtonMapController(0)
        assertEquals("mapLayer", model.uiState.value.typeOfBottomSheet.value)
        model.activeButtonMapController(444)
        assertTrue(model.uiState.value.showFenceIcon.value)
        model.activeButtonMapController(200)
        assertTrue(model.uiState.value.navigateToNextActivity)
    }

    @Test
    fun aPolygonTappedOnTheMapIsSavedAsAClosedRing() {
        val model = opened()
        // After code 4, each confirmed tap adds one vertex; three taps are saved as a four-point
        // shape because the ring is closed by repeating its first point.
        model.activeButtonMapController(4)
        listOf(GeoPoint(35.70, 51.40), GeoPoint(35.71, 51.40), GeoPoint(35.71, 51.41)).forEach { model.singleTapConfirmedHelper(it) }
        model.uiState.value.nameBarrier.value = "yard"
        model.submitPolyGunArea()

        StartSupport.waitUntil { server.store.table("geofences").any { it.get("name").asString == "yard" } }
        val saved = server.store.table("geofences").first { it.get("name").asString == "yard" }
        assertEquals("polygon", saved.get("type").asString)
        assertEquals(4, saved.getAsJsonArray("shape").size())
        // The list grows from the two geofences already on the server to three once it is read
        // again.
        StartSupport.waitUntil { model.uiState.value.listBarrier.size == 3 }
    }

    @Test
    fun theSavedGeofencesAreDrawnOnTheMap() {
        val model = opened()
        StartSupport.waitUntil { model.uiState.value.listBarrier.size == 2 }
        // After code 3, the two saved geofences are drawn as one circle overlay and one polygon
        // with the id "remote_polygon".
        model.activeButtonMapController(3)
        StartSupport.waitUntil { model.uiState.value.listCircleOverlay.isNotEmpty() }
        assertEquals(1, model.uiState.value.listCircleOverlay.size)
        assertEquals(1, map.overlays.count { it is Polygon && it.id == "remote_polygon" })
    }

    @Test
    fun anEditedGeofenceKeepsItsNewNameAndColour() {
        val model = opened()
        StartSupport.waitUntil { model.uiState.value.listBarrier.size == 2 }
        // Loading fence 1 into the edit form makes the next submit update that fence instead of
        // creating a new one.
        model.fillEditableBarrierModel(model.uiState.value.listBarrier.first { it.id == 1 })
        model.uiState.value.nameBarrier.value = "office"
        model.uiState.value.hexColor.value = "#00FF00"
        model.submitPolyGunArea()
        StartSupport.waitUntil { fence(1)!!.get("name").asString == "office" }
        // The colour is stored without its leading '#'.
        assertEquals("00FF00", fence(1)!!.get("color").asString)
    }

    @Test
    fun aDeletedGeofenceLeavesTheServerAndTheList() {
        val model = opened()
        StartSupport.waitUntil { model.uiState.value.listBarrier.size == 2 }
        model.deleteBarriers("2")
        StartSupport.waitUntil { fence(2) == null && model.uiState.value.listBarrier.size == 1 }
        assertEquals(1, model.uiState.value.listBarrier.single().id)
    }

    @Test
    fun fenceAlertsAreSavedOnEveryDevice() {
        val model = opened()
        // Fence 2 with enter on and exit off is queued, then editGeoFenceDevices saves it on the
        // devices of user 1.
        model.uiState.value.listRequestEditGeoFence.add(DevicesGeofences(2, true, false))
        model.editGeoFenceDevices()
        val devices = server.store.table("devices").filter { it.get("user_id").asInt == 1 }
        StartSupport.waitUntil { devices.all { d -> d.getAsJsonArray("geofences").any { it.asJsonObject.get("id").asInt == 2 } } }
        // single requires the second device of user 1 to hold fence 2 and nothing else.
        val fence = devices[1].getAsJsonArray("geofences").single().asJsonObject
        assertEquals(listOf(true, false), listOf(fence.get("enter").asBoolean, fence.get("exit").asBoolean))
        // device 1 keeps its alerts on fence 1
        assertEquals(listOf(1, 2), devices[0].getAsJsonArray("geofences").map { it.asJsonObject.get("id").asInt })
    }

    @Test
    fun aGroupIsAddedRenamedAndDeleted() {
        val model = opened()
        fun group(name: String) = server.store.table("groups").firstOrNull { it.get("name").asString == name }
        model.addGroupOfDevice("Fleet")
        StartSupport.waitUntil { group("Fleet") != null }
        // The id is read as a string from the new row and used for both the rename and the delete.
        val id = group("Fleet")!!.get("id").asString
        model.editGroupOfDevice(id, "Vans")
        StartSupport.waitUntil { group("Vans") != null }
        model.deleteGroupOfDevice(id)
        StartSupport.waitUntil { group("Vans") == null }
        assertEquals("200", model.uiState.value.status)
    }

    @Test
    fun aSingleDeviceWithoutALocationOpensTheNoLocationDialog() {
        // Device 5's positions are removed before driver1 signs in, so the single device that
        // account sees has no location.
        server.store.table("positions").removeIf { it.get("device_id").asInt == 5 }
        val model = opened("driver1", "driver1234")
        StartSupport.waitUntil { model.uiState.value.showEmptyLocationDevice.value }
    }
}
