/*
 * Tests DevicesFragmentViewModel in two ways. One part uses a reflective ApiService proxy that
 * records each call's arguments by method name and answers with an empty device list and no
 * sub-users. That part checks which user id, search text and filter values reach getDevices, plus
 * the plan price. The other part uses the StubServer through freshSignIn and appApi to check
 * adding, deleting and notification updates, and one test drives the real Devices screen. Both
 * @Before methods run before every test, so the server is also up for the proxy-based tests, and
 * @After ends kept models before stopping it. A paged list is only requested once something
 * collects it, which show() does.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.ui.screen.base.devices.screen.DevicePriceUpdater
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsServiceTypes
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesModel
import com.seltenix.asanservice.data.model.devices.DevicesResult
import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.json.JsonConverter
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.freshSignIn
import com.seltenix.asanservice.start.Built
import org.junit.After
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import com.seltenix.asanservice.MyApplication
import com.seltenix.asanservice.start.MainSupport.currentScreenHas
import com.seltenix.asanservice.start.MainSupport.navController
import com.seltenix.asanservice.start.MainSupport.startMain
import com.seltenix.asanservice.start.StartSupport.click
import com.seltenix.asanservice.start.StartSupport.nodes
import com.seltenix.asanservice.start.StartSupport.texts
import com.seltenix.asanservice.start.StartSupport.windows
import com.seltenix.asanservice.ui.navigation.TopLevelDestination

/**
 * The Devices tab's rules the list, the search and the filter rest on, and its add, delete and
 * notification jobs (D4, D5, D9) through the real view model on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicesFragmentViewModelTest {

    /**
     * The Robolectric application context that the view model, repositories and DataStore are
     * built on.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Keeps only the latest arguments for each method name, because a later call overwrites an
     * earlier one. It is a concurrent map because the proxy is called from the model's worker
     * threads while the test thread reads it.
     */
    private val asked = ConcurrentHashMap<String, List<Any?>>()

    /** The list is empty and there are no sub-users; arguments are kept by call name. */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        asked[method.name] = args.dropLast(1)
        // Any call other than the two the list needs throws with the method's name, so an
        // unexpected request fails the test.
        when (method.name) {
            "getDevices" -> Response.success(DevicesModel(200, DevicesResult(1, 1, 25, 0, arrayListOf())))
            "subUser" -> Response.success(SubUserModel(200, arrayListOf()))
            else -> error(method.name)
        }
    } as ApiService

    private val model by lazy {
        DevicesFragmentViewModel(
            WeakReference(context),
            RemoteDevicesRepository(context, api),
            DataStoreController(context),
            RemoteUserRepository(context, api)
        )
    }

    /**
     * Stores a profile with id 7 and role admin before each test, and the tests then expect "7" in
     * the model's requests.
     */
    @Before
    fun signedIn() = runBlocking {
        DataStoreController(context).saveUserModel(
            JsonConverter.jsonStringConvertToProfileResult("""{"id":7,"role":"admin","per_unit_price":"1000"}""")
        )
    }

    /**
     * Polls for up to 5 s, advancing the main looper by 50 ms each round. The closing assertTrue
     * turns a timeout into a test failure rather than an exception.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    /** Collects the list as a screen would, which makes it ask for its first page. */
    private fun show(flow: Flow<PagingData<DevicesData>>) {
        // The presenter ignores every event, because only collecting matters here: it makes Paging
        // load the first page.
        val presenter = object : PagingDataPresenter<DevicesData>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<DevicesData>) {}
        }
        // collectLatest hands each new PagingData to the presenter, which collects it on the main
        // dispatcher that waitFor drives.
        CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
        // Returns once the first page has been requested, so callers can read getDevices'
        // arguments.
        waitFor { asked["getDevices"] != null }
    }

    @Test
    fun theListAndTheSubUsersAreAskedForTheStoredUser() {
        // The model sets up lazyPagingItems after it reads the stored user, and subUser is already
        // recorded by then.
        waitFor { model.uiState.value.lazyPagingItems != null }
        // The sub-user request takes the stored id as a string.
        assertEquals("7", asked["subUser"]!![0])
        show(model.uiState.value.lazyPagingItems!!)
        assertEquals("7", asked["getDevices"]!![0])
    }

    /**
     * With per_unit_price "25", a service type of price 50 gives 125.
     */
    @Test
    fun aPlansPriceIsItsUnitsTimesATenthOfTheUnitPrice() {
        // Overwrites the @Before profile so that the unit price is 25 for this test.
        runBlocking {
            DataStoreController(context).saveUserModel(
                JsonConverter.jsonStringConvertToProfileResult("""{"id":7,"role":"admin","per_unit_price":"25"}""")
            )
        }
        // The price is worked out from the loaded profile, so the test waits until userProfile
        // holds it.
        waitFor { model.userProfile().value != null }
        model.uiState.value.listDevicesServiceType = arrayListOf(DevicesDetailsServiceTypes(id = 2, price = 50))
        // DevicePriceUpdater looks up the service type whose id matches "2" and writes the result
        // into devicePrice as a string.
        DevicePriceUpdater(model.uiState.value, model)("2")
        // 50 units at 2.5 each
        assertEquals("125", model.uiState.value.devicePrice.value)
    }

    @Test
    fun theSearchTextGoesAsTheQuery() {
        // Waits for the stored user id, so that the query built next belongs to user 7.
        waitFor { model.uiState.value.userId == 7 }
        model.setSearch("pej")
        show(model.getSearchQueryDevices())
        // The wait is on index 1, the query slot, because an earlier page request may have been
        // recorded without the text.
        waitFor { asked["getDevices"]!![1] == "pej" }
        // query, device_type_name, activation_type, expiration_type, icon
        assertEquals(listOf("pej", null, null, null, null), asked["getDevices"]!!.slice(listOf(1, 6, 7, 8, 10)))
    }

    @Test
    fun eachFilterGoesUnderItsOwnParameter() {
        // The filter query is built for the stored user, so the model must have read id 7 first.
        waitFor { model.uiState.value.userId == 7 }
        model.uiState.value.apply {
            devicesTypeForFilterScreen.value = AppListDevices.devicesTypes["concox_gt06n"]!!
            activationType.value = AppListDevices.activationType(context)["activated"]!!
            expirationType.value = AppListDevices.expirationType(context)["not_expired"]!!
            devicesTransactionTypeFilterScreen.value = "car"
            // A checked sub-user box becomes include "1" in the request, and the transaction type
            // "car" goes as icon.
            checkedDevicesSubUserFilterScreen.value = true
        }
        // A non-null flow is expected once filters are set. Showing it triggers the request whose
        // arguments are checked.
        show(model.getCustomFilteredDevices()!!)
        // Building the filtered flow also switches the model to the custom filter list.
        assertTrue(model.uiState.value.enableCustomSearchFilterList)
        // query, device_type_name, activation_type, expiration_type, include, icon
        assertEquals(
            listOf(null, "concox_gt06n", "activated", "not_expired", "1", "car"),
            asked["getDevices"]!!.slice(listOf(1, 6, 7, 8, 9, 10))
        )
    }

    // --- the jobs, signed in as the stand-in's admin ---

    @Before
    fun startServer() = StartSupport.startServer()

    /**
     * Kept models end while the server is still running, and only then is it stopped.
     */
    @After
    fun stopServer() {
        Built.end()
        StartSupport.stopServer()
    }

    private fun onServer(): DevicesFragmentViewModel {
        freshSignIn()
        val api = appApi()
        return Built.keep(DevicesFragmentViewModel(
            WeakReference(context), RemoteDevicesRepository(context, api), DataStoreController(context), RemoteUserRepository(context, api)
        ))
    }

    /**
     * Runs the real MyApplication on a fixed screen size and starts the main activity on the
     * Devices route.
     */
    @Test
    @Config(application = MyApplication::class, qualifiers = "w411dp-h891dp-xhdpi")
    fun aDeviceIsAddedFromTheTabOfTheTypeTappedOnItsCard() {
        // Clears the store before startMain, so any session comes only from what startMain sets
        // up.
        StartSupport.clearStore()
        val main = startMain(route = TopLevelDestination.DevicesScreen.route)
        // currentScreenHas must report that the Devices view model is on screen before the Add
        // button is pressed.
        waitUntil { currentScreenHas(main, "DevicesFragmentViewModel") }
        click(main.window.decorView, "Add")
        val bus = AppListDevices.deviceTransportationType(main)["bus"]!!
        // The newest window is the sheet that Add opened, and it must show the bus label before
        // the test goes on.
        waitUntil { bus in texts(windows().last()) }
        // the type's label is drawn in a colour that shows on its card
        val drawn = mutableListOf<TextLayoutResult>()
        // Finds the node with the bus text in the sheet. Its GetTextLayoutResult action fills
        // drawn with the laid-out text.
        nodes(windows().last()).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == bus } == true }
            .config[SemanticsActions.GetTextLayoutResult].action!!(drawn)
        // A single layout result whose colour alpha is above zero means the label is drawn with a
        // visible colour.
        assertTrue(drawn.single().layoutInput.style.color.alpha > 0f)
        click(windows().last(), bus)

        // Gets the view model scoped to the current back stack entry, which is the same instance
        // the screen uses, so fields set here reach its form.
        val model = ViewModelProvider(navController(main).currentBackStackEntry!!)[DevicesFragmentViewModel::class.java]
        model.uiState.value.apply {
            idSubUser.value = "1"
            devicesTypeForAddDevicesScreen.value = AppListDevices.devicesTypes["concox_gt06n"]!!
            deviceName.value = "Van"
            devicesServiceName.value = AppListDevices.serviceTypePersianTranslate(context)["1_month"]!!
            devicesSimCartNumber.value = "09121234567"
            devicesPlaque.value = "12B345"
            devicesImei.value = "358899051234569"
        }
        // verifyingAddDevice checks the form and sends it. The test then waits for the IMEI to
        // appear in the server's devices table.
        model.verifyingAddDevice()
        // Reads the table again each time, so the wait sees the row once the server stores it.
        fun added() = server.store.table("devices").firstOrNull { it.get("imei").asString == "358899051234569" }
        waitUntil { added() != null }
        // Each form field must land in its own column, and the tapped bus type is stored as icon.
        assertEquals(
            listOf("Van", "concox_gt06n", "bus", "1_month", "09121234567", "12B345"),
            listOf("name", "device_type_name", "icon", "service_type_name", "mobile", "remarks").map { added()!![it].asString }
        )
        // The collector refreshes the list, which clears the form.
        waitUntil { model.uiState.value.deviceName.value == "" }
    }

    @Test
    fun aDeletedDeviceLeavesTheServerAndTheListReloads() {
        // Device 3 is one of the server's rows, so the delete is expected to succeed.
        val model = onServer()
        model.deleteDevices("3")
        // The test treats any status other than "ok" as the server's answer having arrived.
        waitUntil { model.uiState.value.status != "ok" }
        assertTrue(server.store.table("devices").none { it.get("id").asInt == 3 })
        // The row is gone and the status carries the server's 200.
        assertEquals("200", model.uiState.value.status)
    }

    @Test
    fun aDevicesAlertTogglesAreSavedAndShown() {
        val model = onServer()
        // The model applies the saved settings to the device in devicesModel, so one with id 1 is
        // placed there first.
        model.uiState.value.devicesModel.value = DevicesData(id = 1)
        model.onUpdateNotificationSettings(1, mapOf("sos" to false, "door" to true))
        // The wait ends once the model's device holds exactly the map that was sent.
        waitUntil { model.uiState.value.devicesModel.value?.notificationSettings == mapOf("sos" to false, "door" to true) }
        // The server must have stored both flags under notification_settings on device 1.
        val saved = server.store.table("devices").first { it.get("id").asInt == 1 }.getAsJsonObject("notification_settings")
        assertEquals(listOf(false, true), listOf(saved.get("sos").asBoolean, saved.get("door").asBoolean))
    }

    @Test
    fun aRefusedDeleteShowsTheServersMessage() {
        val model = onServer()
        // There is no device 99, so the server refuses the delete.
        model.deleteDevices("99")
        waitUntil { model.uiState.value.status != "ok" }
        // The refusal's code, 404, is what the model keeps as status.
        assertEquals("404", model.uiState.value.status)
        // The table still has all five seeded devices after the refused delete.
        assertEquals(5, server.store.table("devices").size)
    }
}
