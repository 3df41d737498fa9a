/*
 * Tests DevicesOptionViewModel in two ways. One part uses a reflective ApiService proxy that
 * records each call's arguments by name and answers 200 to three write calls. That part checks how
 * reminders, geofence changes and SMS share links are turned into requests. The other part signs
 * in on the StubServer and uses option() to load device 1 through PaginationDevices, just as the
 * list pages it. Each such test then calls a job and waits until the server's tables show the
 * change. One test also drives the real Devices screen through its windows. Both @Before methods
 * run before every test, and @After ends kept models before the server stops.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.device_reminders.DevicesAddReminderRequest
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesGeofences
import com.seltenix.asanservice.data.model.devices_detail.EditGeoFenceRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareSmsRequest
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.json.JsonConverter
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import android.content.Intent
import androidx.activity.ComponentActivity
import org.robolectric.Robolectric
import androidx.paging.PagingSource
import com.seltenix.asanservice.data.paging.PaginationDevices
import com.seltenix.asanservice.utils.calender.CalenderController
import java.time.LocalDate
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.freshSignIn
import com.seltenix.asanservice.start.Built
import com.seltenix.asanservice.start.shown
import org.junit.After
import com.seltenix.asanservice.MyApplication
import com.seltenix.asanservice.R
import com.seltenix.asanservice.start.MainSupport.currentScreenHas
import com.seltenix.asanservice.start.MainSupport.startMain
import com.seltenix.asanservice.start.StartSupport.click
import com.seltenix.asanservice.start.StartSupport.texts
import com.seltenix.asanservice.start.StartSupport.windows
import com.seltenix.asanservice.ui.navigation.TopLevelDestination

/**
 * The device options' jobs (D8, D10, D11, D13-D16) through the real view model and repositories on the
 * stand-in server, and the rules the reminders, the geofence alerts and the share links rest on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicesOptionViewModelTest {

    /**
     * The Robolectric application context shared by the model, the repositories and the DataStore.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Keeps only the latest arguments for each method name. It is concurrent because the proxy
     * runs on worker threads while the test thread reads and removes entries.
     */
    private val asked = ConcurrentHashMap<String, List<Any?>>()

    /** Every write answers 200; every call's arguments are kept by name. */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        asked[method.name] = args.dropLast(1)
        // Only the three write calls are answered. Any other call throws with its name, so a
        // request the test does not expect fails it.
        when (method.name) {
            "devicesAddReminder", "editFenceDevice", "devicesShareSmsRequest" -> Response.success(ResponseMessage("ok", 200))
            else -> error(method.name)
        }
    } as ApiService

    /**
     * Lazy, so the model is built inside the test, after the stored profile exists.
     */
    private val model by lazy {
        DevicesOptionViewModel(
            WeakReference(context),
            RemoteDevicesRepository(context, api),
            DataStoreController(context),
            RemoteUserRepository(context, api)
        )
    }

    /**
     * Stores a profile with id 7 and role admin, which the proxy-based tests run under.
     */
    @Before
    fun signedIn() = runBlocking {
        DataStoreController(context).saveUserModel(
            JsonConverter.jsonStringConvertToProfileResult("""{"id":7,"role":"admin","per_unit_price":"1000"}""")
        )
    }

    /**
     * Unlike the devices test's waitFor, each round runs the main looper until it is idle instead
     * of advancing 50 ms. It gives up after 5 s and then fails on assertTrue.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    @Test
    fun aReminderGoesAsADateOrADistanceByTheChosenType() {
        model.uiState.value.apply {
            reminderName.value = "oil"
            // Type 0 selects the date reminder, so the distance set alongside it must not be sent.
            reminderTypeSelectable.value = 0
            // A Persian date and time, which the request is expected to carry as the Gregorian
            // "2024-03-24 08:30".
            reminderDate.value = "1403/01/05 08:30"
            reminderDistance.value = "500"
        }
        model.addReminder("5")
        waitFor { asked["devicesAddReminder"] != null }
        // The entry is removed, so the second waitFor only passes on a new call. Index 1 is the
        // request body after the device id.
        val date = asked.remove("devicesAddReminder")!![1] as DevicesAddReminderRequest
        // A date reminder sends type "date" with the converted time and a null distance.
        assertEquals(listOf("date", "2024-03-24 08:30", null), listOf(date.type, date.eventTime, date.distance))

        // Type 1 switches the same form to a distance reminder, so the date left in state must not
        // be sent.
        model.uiState.value.reminderTypeSelectable.value = 1
        model.addReminder("5")
        waitFor { asked["devicesAddReminder"] != null }
        val distance = asked["devicesAddReminder"]!![1] as DevicesAddReminderRequest
        // A distance reminder sends the distance and leaves eventTime null.
        assertEquals(listOf("distance", null, "500"), listOf(distance.type, distance.eventTime, distance.distance))
    }

    @Test
    fun geofenceAlertsKeepTheSavedFlagsOfFencesNotChanged() {
        // Fence 1 and fence 2 start with opposite saved flags.
        val device = DevicesData(
            id = 5,
            geofences = arrayListOf(DevicesGeofences(1, true, false), DevicesGeofences(2, false, true))
        )
        // "Fence" loads the device's saved geofences into the state that the edit request is built
        // from.
        model.initializeViewModel(device, "Fence")
        // Only fence 2 is changed. Fence 1 has no entry in the change list.
        model.uiState.value.listRequestEditGeoFence.add(DevicesGeofences(2, true, false))
        model.editGeoFenceDevices()
        waitFor { asked["editFenceDevice"] != null }
        assertEquals("5", asked["editFenceDevice"]!![0])
        val sent = (asked["editFenceDevice"]!![1] as EditGeoFenceRequest).geofences
        // Fence 1 is sent with its saved flags and fence 2 with the new ones, in id order.
        assertEquals(listOf(DevicesGeofences(1, true, false), DevicesGeofences(2, true, false)), sent)
    }

    @Test
    fun theSmsPanelSendsTheChosenLinkAndClosesOnSuccess() {
        // The chosen share link's token goes as the second argument of the SMS request.
        model.uiState.value.selectedObjectId.value = "tok24"
        model.uiState.value.mobileSmsShareLocation.value = "09121234567"
        // Opening with "sms" shows the sheet, and a successful send must close it again.
        model.toggleBottomSheet("sms")
        assertTrue(model.uiState.value.showBottomSheet.value)

        model.smsShareDevicesLocation("5")
        waitFor { asked["devicesShareSmsRequest"] != null }
        // Arguments are the device id, the link's token and a request holding the mobile number.
        assertEquals(listOf("5", "tok24", DevicesShareSmsRequest("09121234567")), asked["devicesShareSmsRequest"])
        waitFor { !model.uiState.value.showBottomSheet.value }
        // Closing also clears typeOfBottomSheet, so no sheet type is left selected.
        assertFalse(model.uiState.value.typeOfBottomSheet.value.isNotEmpty())
    }

    // --- the jobs, signed in as the stand-in's admin on its device 1 ---

    @Before
    fun startServer() = StartSupport.startServer()

    /**
     * Kept models end first, and then the server stops and its URL is cleared.
     */
    @After
    fun stopServer() {
        Built.end()
        StartSupport.stopServer()
    }

    /** The stand-in's device 1 as the devices list pages it, opened on an option. */
    private fun option(type: String): DevicesOptionViewModel {
        // A fresh sign-in on the running server. appApi() is created after it, so the requests go
        // to this server.
        freshSignIn()
        val api = appApi()
        // Loads the first page of up to 25 with device 1's IMEI as the query. single() fails
        // unless exactly one device matches.
        val device = runBlocking {
            PaginationDevices(context, api, "1", query = "358899051234561").load(PagingSource.LoadParams.Refresh(null, 25, false))
        }.let { (it as PagingSource.LoadResult.Page).data.single() }
        // The model is kept for @After and initialized on device 1 with the given option type,
        // which loads that option's lists.
        return Built.keep(DevicesOptionViewModel(
            WeakReference(context), RemoteDevicesRepository(context, api), DataStoreController(context), RemoteUserRepository(context, api)
        )).apply { initializeViewModel(device, type) }
    }

    /**
     * Reads the row again on each call, so waits and assertions see the server's latest values.
     */
    private fun device(id: Int) = server.store.table("devices").first { it.get("id").asInt == id }

    /**
     * The admin's stored account. Its balance shows what renewing charged.
     */
    private fun admin() = server.store.account("admin")!!

    @Test
    @Config(application = MyApplication::class, qualifiers = "w411dp-h891dp-xhdpi")
    fun configurationGroupsAreListedSentAndTheSimNumberSaved() {
        // "Setting" opens device 1's configuration option, and its list holds one group of type
        // "apn".
        val model = option("Setting")
        assertEquals("apn", shown(model.getListConfiguration("1")).single().type)

        // sent from device 1's options on the devices tab: its row, the sheet's button, then the dialog's
        val main = startMain(route = TopLevelDestination.DevicesScreen.route)
        // Waits until the Devices screen's model is showing and device 1's name is on screen, so
        // the click below lands on its row.
        waitUntil { currentScreenHas(main, "DevicesFragmentViewModel") && device(1).get("name").asString in texts(main.window.decorView) }
        click(main.window.decorView, device(1).get("name").asString)
        val start = context.getString(R.string.configuration_start)
        // Each round waits until n windows show the start text and then presses it in the newest
        // of them.
        for (n in 1..3) {
            waitUntil { windows().count { start in texts(it) } == n }
            click(windows().last { start in texts(it) }, start)
        }
        // More than one configuration group on device 1 means the presses above sent one.
        waitUntil { server.store.table("configuration_groups").count { it.get("device_id").asInt == 1 } > 1 }

        model.uiState.value.deviceSimCart.value = "09127776655"
        // onlySimCart sends the new mobile only, and the IMEI check below confirms the other
        // fields were left alone.
        model.editDevices(onlySimCart = true)
        waitUntil { device(1).get("mobile").asString == "09127776655" }
        assertEquals("358899051234561", device(1).get("imei").asString)
    }

    @Test
    fun aDeviceMovesToTheChosenGroup() {
        val model = option("ChangeGroup")
        // The two groups must be loaded before one is chosen, because changeGroupDevice picks from
        // that list.
        waitUntil { model.uiState.value.listGroupDevices.size == 2 }
        model.uiState.value.groupId.value = "1"
        model.changeGroupDevice()
        // Device 1's group_id on the server becomes the chosen "1".
        waitUntil { device(1).get("group_id").asInt == 1 }
    }

    @Test
    fun anEditedDeviceKeepsItsNewNameAndIcon() {
        val model = option("Edit")
        model.uiState.value.deviceName.value = "Family car"
        model.uiState.value.deviceIcon.value = "taxi"
        var accepted: Boolean? = null
        // The callback gets whether the server accepted the edit, and the test waits until it has
        // been called.
        model.editDevices { accepted = it }
        waitUntil { accepted != null }
        assertEquals(true, accepted)
        assertEquals(listOf("Family car", "taxi"), listOf(device(1).get("name").asString, device(1).get("icon").asString))
    }

    @Test
    fun renewingExtendsTheSubscriptionAndChargingOpensThePaymentPage() {
        val model = option("Renew")
        // The renew form's service types load first. The chosen "3_months" has to be one of them.
        waitUntil { model.uiState.value.listServiceTypes.isNotEmpty() }
        // The expiration and balance are noted so that the waits below see the change.
        val expiration = device(1).get("expiration").asString
        val balance = admin().get("balance").asDouble
        model.uiState.value.serviceTypeRenew.value = "3_months"
        model.renewDevices()
        // Renewing moves device 1's expiration and takes the cost off the admin's balance.
        waitUntil { device(1).get("expiration").asString != expiration }
        assertTrue(admin().get("balance").asDouble < balance)

        model.uiState.value.amountOfCharge.value = "100"
        // An activity to start the payment page from. nextStarted reads what it started.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        model.chargeWallet(screen)
        val page = StartSupport.nextStarted(screen)
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The charge opens an ACTION_VIEW on a payments page of the same server.
        assertTrue(page.dataString!!.startsWith(server.baseUrl() + "payments/"))
    }

    @Test
    fun aSoldDeviceGoesToTheChosenSubUser() {
        val model = option("SellAndTransfer")
        // Sub-users load first, and the chosen id "2" is one of them.
        waitUntil { model.uiState.value.listSubUserResult.isNotEmpty() }
        model.uiState.value.idSubUser.value = "2"
        model.sellAndTransferDevices()
        // After the transfer, device 1 on the server belongs to user 2.
        waitUntil { device(1).get("user_id").asInt == 2 }
    }

    /**
     * A Persian date two days from today at noon, so that a share link or reminder given this date
     * lies in the future.
     */
    private fun inTwoDays() = CalenderController.convertGregorianDateToPersian(LocalDate.now().plusDays(2).toString()) + " 12:00"

    @Test
    fun shareLinksAreListedAddedRenamedAndDeleted() {
        val model = option("Share")
        // Device 1 starts with one share link, whose token the rename and delete below use.
        val seeded = shown(model.getListShareDevices("1")).single()
        // Reads device 1's links again on each call. The link name is stored in family_expert.
        fun links() = server.store.table("share_locations").filter { it.get("device_id").asInt == 1 }

        model.uiState.value.nameShareLocation.value = "family"
        model.uiState.value.dateShareLocation.value = inTwoDays()
        model.addShareDeviceLocation("1")
        // Adding "family" makes two links on device 1.
        waitUntil { links().size == 2 }

        // The seeded link is selected by its token, so only that link gets the new name.
        model.uiState.value.selectedObjectId.value = seeded.token!!
        model.uiState.value.nameEditShareLocation.value = "friends"
        model.editShareDeviceLocation("1")
        // The first row is the seeded link, now renamed "friends".
        waitUntil { links().first().get("family_expert").asString == "friends" }

        model.deleteShareDeviceLocation("1", seeded.token!!)
        // After deleting the seeded link, only the added "family" link remains.
        waitUntil { links().map { it.get("family_expert").asString } == listOf("family") }
    }

    @Test
    fun remindersAreListedEditedAndDeleted() {
        val model = option("Reminder")
        // Device 1 starts with one reminder, whose id is 1.
        assertEquals(1, shown(model.getListEventDevices("1")).single().id)
        fun reminder() = server.store.table("reminders").firstOrNull { it.get("id").asInt == 1 }

        // The edit is a date reminder two days ahead, renamed "tyres".
        model.uiState.value.apply {
            reminderId.value = "1"
            reminderName.value = "tyres"
            reminderTypeSelectable.value = 0
            reminderDate.value = inTwoDays()
        }
        model.editReminder("1")
        // The server's reminder 1 takes the new name.
        waitUntil { reminder()!!.get("name").asString == "tyres" }

        model.deleteReminder("1")
        // After the delete, no reminder with id 1 remains on the server.
        waitUntil { reminder() == null }
    }
}
