/*
 * Exercises ProfileFragmentViewModel directly with real repositories over Retrofit against a
 * StubServer, signed in as admin. Setup logs in, keeps the part of the token after the "|" for a
 * Bearer header that an interceptor adds, stores the fetched profile, and only then builds the
 * view model. The view model's results arrive on the main looper, so the tests poll with waitFor,
 * which idles that looper. Teardown cancels viewModelScope before it clears the DataStore and
 * stops the server. The last test renders ProfileScreen in a bare ComponentActivity to check its
 * navigation callbacks and the support link.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.auth.LoginRequest
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.data.repository.reports.RemoteReportsRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.app.ExitAppController
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import com.seltenix.asanservice.config.translate.AppTranslate
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.profile.screen.ProfileScreen
import org.robolectric.Robolectric
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel

/**
 * The account tab's jobs (P1, P7-P9; P2-P6 in AccountScreenTest) through its view model on the stand-in server, signed in as its
 * admin account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileFragmentViewModelTest {
    private lateinit var server: StubServer
    private lateinit var api: ApiService
    private lateinit var dataStore: DataStoreController
    private lateinit var viewModel: ProfileFragmentViewModel
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The interceptor reads this at each request, so the login request itself goes out with
     * "Bearer null", and later requests carry the token.
     */
    private var token: String? = null

    @Before
    fun start() = runBlocking {
        server = StubServer.start(0)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }
            .build()
        api = Retrofit.Builder()
            .baseUrl(server.baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        // The !! fails setup if the login returns no body.
        val login = api.login(LoginRequest(username = "admin", password = "admin1234", device_name = "android")).body()!!
        // Only the part after the first "|" is sent, so "5|abc" gives "abc"; a token without "|"
        // throws here.
        token = login.result.token.split("|")[1]
        dataStore = DataStoreController(context)
        // The profile is saved before the view model exists, so its first load finds a stored
        // user.
        dataStore.saveUserModel(api.getProfile(login.result.user.id.toString()).body()!!.result)
        viewModel = ProfileFragmentViewModel(
            WeakReference(context),
            dataStore,
            RemoteUserRepository(context, api),
            RemoteFcmRepository(api),
            RemoteReportsRepository(context, api),
            ExitAppController()
        )
    }

    @After
    fun stop() {
        // The scope is cancelled first, so no coroutine of the view model touches the store or the
        // server after they are cleared.
        viewModel.viewModelScope.cancel()
        dataStore.let { runBlocking { it.clearAllData() } }
        server.stop()
    }

    private fun admin() = server.store.table("users").first { it.get("username").asString == "admin" }

    /** Runs the main looper until the condition holds (or fails after five seconds). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is five seconds; after it, the assertion fails with the message naming what
        // was awaited.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Idling runs the posted work, and the 20 ms sleep gives requests running off the main
            // thread time to post their results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun dashboardCountsFillTheTotalAndTheStatusRows() {
        // The expected counts are read straight from the API.
        val dashboard = runBlocking { api.dashboard(admin().get("id").asString).body()!!.result!! }

        waitFor("the dashboard") { viewModel.uiState.value.totalDevices.value.isNotEmpty() }
        assertEquals(dashboard.total.toString(), viewModel.uiState.value.totalDevices.value)
        // The status rows hold activated, inactivated and expired, in that order.
        assertEquals(
            listOf(dashboard.activated, dashboard.inactivated, dashboard.expired),
            viewModel.uiState.value.listStatistics
        )
    }

    @Test
    fun savingTheNameKeepsTheStoredSettingsAndStoresTheReloadedProfile() {
        // the view model's first load has stored the fetched profile, so it can't overwrite this edit
        waitFor("the loaded profile") { viewModel.uiState.value.name.value.isNotEmpty() }
        // The lbs flag is set both on the server and in the stored model, so a save that wrote
        // back either copy without it would show.
        val settings = admin().getAsJsonObject("settings")
        settings.addProperty("lbs", true)
        runBlocking {
            val stored = dataStore.userModel().first()!!
            stored.settings?.lbs = true
            dataStore.saveUserModel(stored)
        }

        // Only the name is given; every other argument is null.
        viewModel.updateProfile("Renamed", null, null, null, null, null, null, null)

        waitFor("the saved name") { admin().get("name").asString == "Renamed" }
        // The lbs flag survives the name save.
        assertEquals(true, admin().getAsJsonObject("settings").get("lbs").asBoolean)
        waitFor("the reloaded profile in the store") {
            runBlocking { dataStore.userModel().first()?.name } == "Renamed"
        }
    }

    @Test
    fun settingsSaveTheLanguageMapLayerTimezoneAndUnits() {
        // The language is switched to English through the view model's DataStore, and the last
        // assertion reads it back.
        AppTranslate.changeApplicationLanguage(context, "en", viewModel.dataStoreFun())
        // The arguments after the two nulls are the map layer, the timezone, and the capacity,
        // distance and temperature units, in that order.
        viewModel.updateProfile(null, null, "google_satellite", "utc", "gallon", "mi", "fahrenheit", null)

        // The map value is written in the same save as the others, so once it shows, the rest can
        // be read.
        waitFor("the saved settings") { admin().getAsJsonObject("settings").get("map").asString == "google_satellite" }
        val settings = admin().getAsJsonObject("settings")
        assertEquals("utc", settings.get("timezone").asString)
        val units = settings.getAsJsonObject("units")
        assertEquals(listOf("gallon", "mi", "fahrenheit"), listOf("capacity", "distance", "temperature").map { units.get(it).asString })
        assertEquals("en", runBlocking { dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE).first() })
    }

    @Test
    fun aPushAlertToggleIsSaved() {
        waitFor("the loaded alert settings") { viewModel.uiState.value.notificationsModel != null }
        // The toggle is only staged; the submit sends it.
        viewModel.tempUpdateNotifications("sos", false)
        viewModel.submitUpdateNotifications()

        waitFor("the saved toggle") { !admin().getAsJsonObject("notification_settings").get("sos").asBoolean }
    }

    @Test
    fun logoutEndsTheSessionAndOpensSignIn() {
        viewModel.logout(context)

        // The next activity started must be the sign-in one.
        val auth = StartSupport.nextStarted(null)
        assertEquals(AuthActivity::class.java.name, auth.component!!.className)
        // Logout both ends the server's session and empties the stored token.
        assertTrue(server.store.table("sessions").isEmpty())
        assertTrue(StartSupport.pref(DataStoreController.SHAREDPREF_KEY_USER_TOKEN).isNullOrEmpty())
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun theReportShortcutsOpenTheirScreensAndSupportOpensTheSite() {
        val opened = mutableListOf<String>()
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The navigation callback records each route it gets.
        screen.setContent { ProfileScreen(viewModel) { route, _ -> opened += route } }
        val view = screen.window.decorView
        StartSupport.waitUntil { context.getString(R.string.support) in StartSupport.texts(view) }

        // The shortcuts are clicked in the same order as the expected routes below.
        listOf(R.string.stops, R.string.trips, R.string.speed, R.string.details_route, R.string.alerts_report).forEach {
            StartSupport.click(view, context.getString(it))
        }
        assertEquals(
            listOf(ScreenDestination.StopsScreens, ScreenDestination.TripsScreen, ScreenDestination.SpeedsScreen, ScreenDestination.RoutingDetailsScreen, ScreenDestination.AlertsReportsScreen).map { it.route },
            opened
        )
        StartSupport.click(view, context.getString(R.string.support))
        val site = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("https://service.example/support", site.dataString)
    }
}
