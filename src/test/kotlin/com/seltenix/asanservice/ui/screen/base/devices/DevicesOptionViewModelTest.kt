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

/** The device options' rules the reminders, the geofence alerts and the share links rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicesOptionViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val asked = ConcurrentHashMap<String, List<Any?>>()

    /** Every write answers 200; every call's arguments are kept by name. */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        asked[method.name] = args.dropLast(1)
        when (method.name) {
            "devicesAddReminder", "editFenceDevice", "devicesShareSmsRequest" -> Response.success(ResponseMessage("ok", 200))
            else -> error(method.name)
        }
    } as ApiService

    private val model by lazy {
        DevicesOptionViewModel(
            WeakReference(context),
            RemoteDevicesRepository(context, api),
            DataStoreController(context),
            RemoteUserRepository(context, api)
        )
    }

    @Before
    fun signedIn() = runBlocking {
        DataStoreController(context).saveUserModel(
            JsonConverter.jsonStringConvertToProfileResult("""{"id":7,"role":"admin","per_unit_price":"1000"}""")
        )
    }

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
            reminderTypeSelectable.value = 0
            reminderDate.value = "1403/01/05 08:30"
            reminderDistance.value = "500"
        }
        model.addReminder("5")
        waitFor { asked["devicesAddReminder"] != null }
        val date = asked.remove("devicesAddReminder")!![1] as DevicesAddReminderRequest
        assertEquals(listOf("date", "2024-03-24 08:30", null), listOf(date.type, date.eventTime, date.distance))

        model.uiState.value.reminderTypeSelectable.value = 1
        model.addReminder("5")
        waitFor { asked["devicesAddReminder"] != null }
        val distance = asked["devicesAddReminder"]!![1] as DevicesAddReminderRequest
        assertEquals(listOf("distance", null, "500"), listOf(distance.type, distance.eventTime, distance.distance))
    }

    @Test
    fun geofenceAlertsKeepTheSavedFlagsOfFencesNotChanged() {
        val device = DevicesData(
            id = 5,
            geofences = arrayListOf(DevicesGeofences(1, true, false), DevicesGeofences(2, false, true))
        )
        model.initializeViewModel(device, "Fence")
        model.uiState.value.listRequestEditGeoFence.add(DevicesGeofences(2, true, false))
        model.editGeoFenceDevices()
        waitFor { asked["editFenceDevice"] != null }
        assertEquals("5", asked["editFenceDevice"]!![0])
        val sent = (asked["editFenceDevice"]!![1] as EditGeoFenceRequest).geofences
        assertEquals(listOf(DevicesGeofences(1, true, false), DevicesGeofences(2, true, false)), sent)
    }

    @Test
    fun theSmsPanelSendsTheChosenLinkAndClosesOnSuccess() {
        model.uiState.value.selectedObjectId.value = "tok24"
        model.uiState.value.mobileSmsShareLocation.value = "09121234567"
        model.toggleBottomSheet("sms")
        assertTrue(model.uiState.value.showBottomSheet.value)

        model.smsShareDevicesLocation("5")
        waitFor { asked["devicesShareSmsRequest"] != null }
        assertEquals(listOf("5", "tok24", DevicesShareSmsRequest("09121234567")), asked["devicesShareSmsRequest"])
        waitFor { !model.uiState.value.showBottomSheet.value }
        assertFalse(model.uiState.value.typeOfBottomSheet.value.isNotEmpty())
    }
}
