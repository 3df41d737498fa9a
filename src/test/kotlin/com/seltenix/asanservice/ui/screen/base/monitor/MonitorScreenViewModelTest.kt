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

/** The monitor view model's rules the expiry dialog, the geofence alerts and the circle geofence rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonitorScreenViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private var circleSent: DrawCirclePolygonRequest? = null

    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        when (method.name) {
            "getListDevices" -> Response.success(ListDevicesModel())
            "getBarriers" -> Response.success(BarriersModel())
            "drawCircleBarrier" -> {
                circleSent = args[1] as DrawCirclePolygonRequest
                Response.success(ResponseMessage("saved", 200))
            }
            else -> error(method.name)
        }
    } as ApiService

    private val model = MonitorScreenViewMode(
        WeakReference(context),
        RemoteDevicesRepository(context, api),
        RemoteUserRepository(context, api),
        RemoteMapRepository(api),
        DataStoreController(context),
        RemoteFcmRepository(api)
    )

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun device(id: Int, expiration: String) = ListDevices(id = id, name = "d$id", expiration = expiration)

    private fun groups(vararg devices: List<ListDevices>) =
        ListDevicesModel(200, ArrayList(devices.mapIndexed { i, list -> ListDevicesResult(i, "g$i", i == 0, ArrayList(list)) }))

    @Test
    fun expiryDialogShowsOnceWhenEveryDeviceOfTheFirstGroupHasExpired() {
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
        waitUntil { false }
        assertFalse(model.uiState.value.showExpirationTimeDialog.value)
    }

    @Test
    fun theFirstDeviceListHoldsEveryDeviceOfEveryGroup() {
        val list = groups(listOf(device(1, ""), device(2, "")), listOf(device(3, "")))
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
        model.drawCircleBarrier(GeoPoint(35.70, 51.40), GeoPoint(35.71, 51.40))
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
}
