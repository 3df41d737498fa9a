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
import kotlin.coroutines.EmptyCoroutineContext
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

/**
 * The account tab's view model against the stand-in server, signed in as its admin account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileFragmentViewModelTest {
    private lateinit var server: StubServer
    private lateinit var api: ApiService
    private lateinit var dataStore: DataStoreController
    private lateinit var viewModel: ProfileFragmentViewModel
    private val context: Context = ApplicationProvider.getApplicationContext()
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
        val login = api.login(LoginRequest(username = "admin", password = "admin1234", device_name = "android")).body()!!
        token = login.result.token.split("|")[1]
        dataStore = DataStoreController(context)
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
        dataStore.let { runBlocking { it.clearAllData() } }
        server.stop()
    }

    private fun admin() = server.store.table("users").first { it.get("username").asString == "admin" }

    /** Runs the main looper until the condition holds (or fails after five seconds). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun dashboardCountsFillTheTotalAndTheStatusRows() {
        val dashboard = runBlocking { api.dashboard(admin().get("id").asString).body()!!.result!! }

        waitFor("the dashboard") { viewModel.uiState.value.totalDevices.value.isNotEmpty() }
        assertEquals(dashboard.total.toString(), viewModel.uiState.value.totalDevices.value)
        assertEquals(
            listOf(dashboard.activated, dashboard.inactivated, dashboard.expired),
            viewModel.uiState.value.listStatistics
        )
    }

    @Test
    fun savingTheNameKeepsTheStoredSettingsAndStoresTheReloadedProfile() {
        val settings = admin().getAsJsonObject("settings")
        settings.addProperty("lbs", true)
        runBlocking {
            val stored = dataStore.userModel().first()!!
            stored.settings?.lbs = true
            dataStore.saveUserModel(stored)
        }

        viewModel.updateProfile("Renamed", null, null, null, null, null, null, null)

        waitFor("the saved name") { admin().get("name").asString == "Renamed" }
        assertEquals(true, admin().getAsJsonObject("settings").get("lbs").asBoolean)
        waitFor("the reloaded profile in the store") {
            runBlocking { dataStore.userModel().first()?.name } == "Renamed"
        }
    }

    @Test
    fun aMobileChangeOpensTheVerifySheetAndTheCodeConfirmsThatNumber() {
        val mobile = "09351234567"

        viewModel.requestUpdatePhoneNumber(mobile, EmptyCoroutineContext)

        waitFor("the verify sheet") { viewModel.uiState.value.showBottomSheetVerify }
        assertEquals("sms", viewModel.uiState.value.typeBottomSheetVerify)
        assertEquals(mobile, viewModel.uiState.value.updatedPhoneNumber)

        viewModel.verifyUpdatePhoneNumber(
            viewModel.uiState.value.updatedPhoneNumber!!,
            server.store.lastCode(mobile),
            EmptyCoroutineContext
        )

        waitFor("the new mobile") { admin().get("mobile").asString == mobile }
        waitFor("the verify sheet to close") { !viewModel.uiState.value.showBottomSheetVerify }
    }
}
