/*
 * Tests ReportsViewModel first on a reflective ApiService proxy that records the trip request and
 * answers with three fixed segments, then on the server StartSupport starts, with device 1 and a
 * three-day range. Dates go into the filter fields as Persian calendar text; the model sends them
 * as Gregorian date-times, and onSearchClickListener picks the report by its route. Results are
 * read from the model's state or, for the alerts screen, from texts in a composed activity, which
 * waitUntil reaches through the compose rule. The @After runs after every test, the proxy ones
 * included.
 */
package com.seltenix.asanservice.ui.screen.reports

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.reports.trips.TripsModel
import com.seltenix.asanservice.data.model.reports.trips.TripsResult
import com.seltenix.asanservice.data.model.reports.trips.TripsSegments
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.reports.RemoteReportsRepository
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import com.seltenix.asanservice.R
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.freshSignIn
import com.seltenix.asanservice.start.Built
import com.seltenix.asanservice.start.shown
import com.seltenix.asanservice.utils.calender.CalenderController
import java.time.LocalDate
import org.junit.After
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.seltenix.asanservice.ui.screen.reports.screen.RoutingDetailsScreen
import org.robolectric.Robolectric

/**
 * The report view model's rules the trips page and the filter sheet rest on, and the stops,
 * speeds, routing-details and alerts reports (R2-R5) on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportsViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * An empty rule: it starts no activity itself; the alerts screen test builds its own and waits
     * on it through this rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The first three arguments of the latest trips request.
     */
    private var tripsAsked: List<Any?> = emptyList()

    /** Three trips on two days; the device list is empty. */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        when (method.name) {
            "trips" -> {
                // Device id, start and end; the remaining arguments are left out.
                tripsAsked = args.take(3)
                // Two trips on the 20th (5 and 7) and one on the 21st (3), 15.0 in total.
                Response.success(TripsModel(200, TripsResult(15.0, 5400, arrayListOf(
                    TripsSegments(from = "2024-03-20 08:00:00", distance = 5.0),
                    TripsSegments(from = "2024-03-20 12:00:00", distance = 7.0),
                    TripsSegments(from = "2024-03-21 09:00:00", distance = 3.0)
                ))))
            }
            "getListDevices" -> Response.success(ListDevicesModel())
            else -> error(method.name)
        }
    } as ApiService

    /**
     * Both repositories share the proxy, so only trips and the device list can be asked.
     */
    private fun viewModel() = ReportsViewModel(
        WeakReference(context),
        RemoteReportsRepository(context, api),
        RemoteDevicesRepository(context, api),
        DataStoreController(context)
    )

    @Test
    fun tripsChartHasOneColumnAndOneDistancePerDay() {
        val model = viewModel()
        model.fillDeviceIdAndName("7", "car")
        // 1403/1/1 00:00 is sent as 2024-03-20 00:00:00 and 1403/1/10 23:59 as 2024-03-29
        // 23:59:00.
        model.uiState.value.defaultFromDateText.value = " 1403/1/1 00:00"
        model.uiState.value.defaultToDateText.value = " 1403/1/10 23:59"

        model.onSearchClickListener(ScreenDestination.TripsScreen.route)
        // One idle of the main looper is enough for the proxy's immediate answer to reach the
        // state.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("7", "2024-03-20 00:00:00", "2024-03-29 23:59:00"), tripsAsked)
        val state = model.uiState.value
        // Segments are grouped by the day of their start: the 20th has two trips, 5 + 7 = 12, and
        // the 21st one trip of 3; labels are Persian dates padded to two digits.
        assertEquals(listOf("1403/01/01", "1403/01/02"), state.xDateTrips)
        assertEquals(listOf(2, 1), state.columnCountOfTrips)
        assertEquals(listOf(12.0, 3.0), state.lineDistanceTrips)
        assertEquals(3, state.tripsSegment.size)
    }

    @Test
    fun dismissingTheOpeningFilterLeavesButAfterASearchOnlyCloses() {
        val model = viewModel()
        var left = 0

        // The first opening shows the filter, and dismissing it then calls the leave callback once
        // and closes the sheet.
        model.initializeData()
        assertTrue(model.uiState.value.showBottomSheet.value)
        model.toggleBottomSheet(null, context) { left++ }
        assertEquals(1, left)
        assertFalse(model.uiState.value.showBottomSheet.value)

        // a search closes the filter and marks it past its first opening; a later dismissal stays
        model.toggleBottomSheet("filter", context) { left++ }
        // Set by hand here, so after this point a dismissal only closes the sheet and the count
        // stays 1.
        model.uiState.value.firstOpenBottomSheet.value = false
        model.toggleBottomSheet(null, context) { left++ }
        assertEquals(1, left)
        assertFalse(model.uiState.value.showBottomSheet.value)
    }

    // --- the reports of the stand-in's device 1 (a drive ending a minute ago, parked before) ---

    @After
    fun stopServer() {
        // Ends every kept model; the server is stopped only when the asanservice.base_url system
        // property is set.
        Built.end()
        if (System.getProperty("asanservice.base_url") != null) StartSupport.stopServer()
    }

    /**
     * Today minus the given number of days, in ISO form, converted to Persian calendar text.
     */
    private fun persian(daysAgo: Long) = CalenderController.convertGregorianDateToPersian(LocalDate.now().minusDays(daysAgo).toString())

    /** Signed in as admin, device 1 chosen over the last three days. */
    private fun onServer(): ReportsViewModel {
        StartSupport.startServer()
        freshSignIn()
        val api = appApi()
        val model = Built.keep(ReportsViewModel(WeakReference(context), RemoteReportsRepository(context, api), RemoteDevicesRepository(context, api), DataStoreController(context)))
        // The user id is loaded asynchronously and is awaited before the device and dates are
        // filled in.
        waitUntil { model.uiState.value.userId != null }
        model.fillDeviceIdAndName("1", "car")
        model.uiState.value.defaultFromDateText.value = persian(2)
        model.uiState.value.defaultToDateText.value = persian(0)
        return model
    }

    @Test
    fun theStopsOfTheRangeAreListedWithTheirPlaces() {
        val model = onServer()
        model.onSearchClickListener(ScreenDestination.StopsScreens.route)
        waitUntil { model.uiState.value.stopsList.isNotEmpty() }
        // Every stop has a latitude and a positive duration; a null duration counts as 0 and fails
        // the check.
        assertTrue(model.uiState.value.stopsList.all { it.location?.latitude != null && (it.duration ?: 0) > 0 })
    }

    @Test
    fun theSpeedsOfTheDayAboveTheCriterionAreChartedByHour() {
        val model = onServer()
        // The start moves to today, so only today's fixes count; every charted speed must be above
        // the criterion of 30.
        model.uiState.value.defaultFromDateText.value = persian(0)
        model.uiState.value.standardSpeed.value = "30"
        model.onSearchClickListener(ScreenDestination.SpeedsScreen.route)
        waitUntil { model.uiState.value.xDateSpeeds.isNotEmpty() }
        assertTrue(model.uiState.value.lineSpeedsChart.all { it.toDouble() > 30 })
    }

    @Test
    fun theRoutingDetailsArePagedFixesOfTheChosenDeviceAndType() {
        val model = onServer()
        model.uiState.value.type.value = "GPS"
        model.onSearchClickListener(ScreenDestination.RoutingDetailsScreen.route)
        // The search only switches to a custom paged flow, which shown then reads.
        assertTrue(model.uiState.value.enableCustomSearchFilterList)
        val fixes = shown(model.customFilteredDetailsRouting!!)
        val ofDevice1 = server.store.table("positions").count { it.get("device_id").asInt == 1 }
        // At least one fix, and no more fixes than device 1 has positions in the store.
        assertTrue(fixes.isNotEmpty() && fixes.size <= ofDevice1)
        assertTrue(fixes.all { it.location?.latitude != null })
    }

    @Test
    fun aMissingDeviceOrRangeShowsTheNotSelectedMessage() {
        // Built on the proxy with no device and no dates chosen, so the search fails at once
        // without a request.
        val model = viewModel()
        model.onSearchClickListener(ScreenDestination.StopsScreens.route)
        assertEquals("error", model.uiState.value.status)
        assertEquals(context.getString(R.string.device_or_time_not_selected), model.uiState.value.message)
    }

    /** R5: the alerts report opens on the user's alerts, one card each. */
    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun theAlertsReportScreenListsTheUsersAlerts() {
        // The tall 3000dp screen leaves room for all of the user's cards, since the check reads
        // texts from the view tree.
        val model = onServer()
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The routing-details screen composable is given the alerts-report route and shows the
        // alerts report.
        screen.setContent { RoutingDetailsScreen(model, ScreenDestination.AlertsReportsScreen.route) {} }
        // The expected text of each of user 1's alerts is its device's name and IMEI joined by " -
        // ".
        val cards = server.store.table("alerts").filter { it.get("user_id").asInt == 1 }.map { alert ->
            val device = server.store.table("devices").first { it.get("id") == alert.get("device_id") }
            "${device.get("name").asString} - ${device.get("imei").asString}"
        }
        // Sorted lists rather than sets, so every card must appear as often as its alert does;
        // other texts on the screen are ignored.
        waitUntil(compose) { StartSupport.texts(screen.window.decorView).filter { it in cards }.sorted() == cards.sorted() }
    }

    @Test
    fun theAlertsReportPagesTheUsersAlertsOfTheChosenDevice() {
        val model = onServer()
        // The start date is emptied, and the alerts report still switches to its custom list.
        model.uiState.value.defaultFromDateText.value = ""
        model.onSearchClickListener(ScreenDestination.AlertsReportsScreen.route)
        assertTrue(model.uiState.value.enableCustomSearchFilterList)
        val alerts = shown(model.customFilteredAlertsReports!!)
        // Must be above zero, so the equality below cannot hold with an empty list; every shown
        // alert belongs to device 1.
        val expected = server.store.table("alerts").count { it.get("user_id").asInt == 1 && it.get("device_id").asInt == 1 }
        assertTrue(expected > 0)
        assertEquals(expected, alerts.size)
        assertTrue(alerts.all { it.device?.id == 1 })
    }
}
