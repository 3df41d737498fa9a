/*
 * Tests the commands, sessions, wallet and audits view models in two ways. The first three tests
 * give them a reflective ApiService proxy that keeps each call's arguments by method name and
 * answers with fixed models, so the tests check exactly what was sent. The rest run on the server
 * StartSupport starts and check both what the models show and what reaches the server's store. A
 * paged flow asks for data only while it is collected, so show() collects it as a screen would,
 * and waitFor idles the main looper until a condition holds. Both @After methods run after every
 * test.
 */
package com.seltenix.asanservice.ui.screen.operations

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.commands.CommandsData
import com.seltenix.asanservice.data.model.commands.CommandsModel
import com.seltenix.asanservice.data.model.commands.CommandsResult
import com.seltenix.asanservice.data.model.sessions.SessionsData
import com.seltenix.asanservice.data.model.sessions.SessionsModel
import com.seltenix.asanservice.data.model.sessions.SessionsResult
import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.data.model.wallet.WalletModel
import com.seltenix.asanservice.data.model.wallet.WalletResult
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.screen.operations.commands.CommandsViewModel
import com.seltenix.asanservice.ui.screen.operations.sessions.SessionsViewModel
import com.seltenix.asanservice.ui.screen.operations.wallet.WalletViewModel
import com.seltenix.asanservice.utils.json.JsonConverter
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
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
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.freshSignIn
import com.seltenix.asanservice.start.Built
import com.seltenix.asanservice.start.shown
import com.seltenix.asanservice.ui.screen.operations.audits.AuditsViewModel

/**
 * The operations view models' rules the commands list, its filter, ending a session and a wallet
 * transfer rest on, and the wallet, charge and audits jobs (O1, O2, O5) on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OperationsViewModelTest {

    /**
     * The Robolectric application context; each view model receives it wrapped in a WeakReference
     * and the data store reads and writes through it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Keyed by method name, so a later call to the same method replaces the earlier one's
     * arguments; a concurrent map because the calls come from coroutines on other threads.
     */
    private val asked = ConcurrentHashMap<String, List<Any?>>()
    /**
     * The collecting jobs started by show; they are cancelled after each test so that no pager
     * keeps loading into the next one.
     */
    private val collectors = mutableListOf<Job>()

    /** One command and one session, no wallet records; every call's arguments are kept by name. */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        asked[method.name] = args.dropLast(1)
        // getProfile answers with 500; the user id 7 in the checked arguments is the one saved in
        // signedIn.
        when (method.name) {
            "commands" -> Response.success(CommandsModel(200, CommandsResult(1, 1, 25, 1, arrayListOf(CommandsData(id = 1)))))
            "sessions" -> Response.success(SessionsModel(200, SessionsResult(1, 1, 25, 1, arrayListOf(SessionsData(id = 5)))))
            "deleteSessions" -> Response.success(ResponseMessage("ended", 200))
            "walletTransfer" -> Response.success(ResponseMessage("done", 200))
            "wallet" -> Response.success(WalletModel(200, WalletResult(1, 1, 25, 0, arrayListOf())))
            "subUser" -> Response.success(SubUserModel(200, arrayListOf()))
            "getProfile" -> Response.error<Any>(500, "{}".toResponseBody())
            else -> error(method.name)
        }
    } as ApiService

    /**
     * Saves user 7 with a unit price of 1000 and a balance to the data store before every test;
     * saveUserModel suspends, hence runBlocking.
     */
    @Before
    fun signedIn() = runBlocking {
        DataStoreController(context).saveUserModel(
            JsonConverter.jsonStringConvertToProfileResult("""{"id":7,"role":"admin","per_unit_price":"1000","balance":50.0}""")
        )
    }

    /**
     * Stops the paging collections left running by show.
     */
    @After
    fun stop() = collectors.forEach { it.cancel() }

    /**
     * Polls for up to five seconds, idling the main looper on each round so that work posted to it
     * runs; the final assertTrue fails the test if time ran out.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    /** Collects the list as a screen would, which makes the pager ask for its first page. */
    private fun <T : Any> show(flow: Flow<PagingData<T>>) {
        // Unconfined dispatch and an empty event handler: only the act of collecting matters here,
        // because that is what makes the pager load its first page.
        val presenter = object : PagingDataPresenter<T>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        // collectLatest drops an older PagingData when a newer one arrives, as a screen showing
        // the list would.
        collectors += CoroutineScope(Dispatchers.Default).launch { flow.collectLatest { presenter.collectFrom(it) } }
    }

    @Test
    fun commandsAskPagesOf25ForTheStoredUserAndTheFilterSendsTheSerial() {
        val model = CommandsViewModel(WeakReference(context), RemoteUserRepository(context, api), DataStoreController(context))
        waitFor { model.uiState.value.lazyPagingCommand != null }
        show(model.uiState.value.lazyPagingCommand!!)
        waitFor { asked["commands"] != null }
        // User id "7" from the store, page "1" and page size "25"; the other filters are empty
        // strings.
        assertEquals(listOf("7", "", "", "", "", "1", "25", "", ""), asked["commands"])

        // Cleared so that the next wait can only be met by the filtered request.
        asked.clear()
        model.uiState.value.imeiSearch.value = "3520"
        model.getCustomFilteredCommands()
        assertTrue(model.uiState.value.enableCustomSearchFilterList)
        show(model.customFilteredCommands!!)
        waitFor { asked["commands"] != null }
        // The eighth argument, left empty in the unfiltered request, carries the serial.
        assertEquals("3520", asked["commands"]!![7])
    }

    @Test
    fun aTransferSendsTheAmountInUnitsOfTheStoredPrice() {
        val model = WalletViewModel(WeakReference(context), RemoteUserRepository(context, api), DataStoreController(context))
        waitFor { model.uiState.value.lazyPagingWallet != null }

        // an amount with a decimal point is held back with the minimum-amount hint
        model.walletTransfer("2", "25000.5")
        // Status "-1" is set at once and no transfer request is made.
        assertEquals("-1", model.uiState.value.status)
        assertEquals(null, asked["walletTransfer"])

        // 20000 at the stored unit price of 1000 per ten is 20000 / 100 = 200.0 units.
        model.walletTransfer("2", "20000")
        waitFor { asked["walletTransfer"] != null }
        // The stored user id, the receiver "2" and the amount in units, each as text.
        assertEquals(listOf("7", "2", "200.0"), asked["walletTransfer"])
    }

    @Test
    fun aSessionEndsByItsIdAndTheListLoadsAgain() {
        val model = SessionsViewModel(RemoteUserRepository(context, api), DataStoreController(context))
        waitFor { model.uiState.value.lazyPagingSession != null }
        val before = model.uiState.value.lazyPagingSession

        // The session id is sent as the string "5".
        model.deleteSession(5)
        waitFor { asked["deleteSessions"] != null }
        assertEquals(listOf("5"), asked["deleteSessions"])
        // The list counts as loaded again when the state holds a new flow object, so this compares
        // identity rather than content.
        waitFor { model.uiState.value.lazyPagingSession !== before }
    }

    // --- the jobs on the stand-in server, signed in as its admin ---

    private fun <T : androidx.lifecycle.ViewModel> onServer(build: (RemoteUserRepository) -> T): T {
        StartSupport.startServer()
        freshSignIn()
        return Built.keep(build(RemoteUserRepository(context, appApi())))
    }

    /**
     * Runs after every test, the proxy-based ones too; the server is stopped only when the
     * asanservice.base_url system property is set.
     */
    @After
    fun stopServer() {
        Built.end()
        if (System.getProperty("asanservice.base_url") != null) StartSupport.stopServer()
    }

    @Test
    fun theWalletShowsTheBalanceAndRecordsAndFiltersByType() {
        val model = onServer { WalletViewModel(WeakReference(context), it, DataStoreController(context)) }
        waitFor { model.uiState.value.lazyPagingWallet != null }
        // 5000 units at a unit price of 1000 (per ten) is a balance of 500000
        assertEquals("500000", model.uiState.value.balance)
        // Record ids are sorted first, so the page order does not matter.
        assertEquals(listOf(5, 3, 2, 1), shown(model.uiState.value.lazyPagingWallet!!).mapNotNull { it.id }.sortedDescending())

        // The type filter takes the translated label of "withdraw", which getCustomFilteredWallet
        // turns into the filtered list.
        model.uiState.value.transactionTypesPersianTranslate.value = AppList.transactionTypesPersianTranslate(context)["withdraw"]!!
        val withdrawals = shown(model.getCustomFilteredWallet()!!)
        assertEquals(setOf("withdraw"), withdrawals.map { it.type }.toSet())
        assertEquals(3, withdrawals.size)

        // a unit price that is no multiple of ten keeps its fraction: 5000 units at 2.5 is 12500
        freshSignIn { it.addProperty("per_unit_price", "25") }
        // Built after the new sign-in and kept for ending as well, so this model starts from the
        // user with the new price.
        val priced = Built.keep(WalletViewModel(WeakReference(context), RemoteUserRepository(context, appApi()), DataStoreController(context)))
        waitFor { priced.uiState.value.lazyPagingWallet != null }
        assertEquals("12500", priced.uiState.value.balance)
    }

    @Test
    fun aChargeOpensThePaymentPageForTheAmountInUnits() {
        val model = onServer { WalletViewModel(WeakReference(context), it, DataStoreController(context)) }
        // The charge is priced from the loaded profile, so the test waits for it before charging.
        waitFor { model.userProfile().value != null }
        model.uiState.value.amountOfCharge.value = "50000"
        // chargeWallet needs an activity to start the payment page from; nextStarted reads the
        // intent it started.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        model.chargeWallet(screen)

        val page = StartSupport.nextStarted(screen)
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page is a VIEW intent to a payments/ address on the server, and one payment row is
        // stored.
        assertTrue(page.dataString!!.startsWith(server.baseUrl() + "payments/"))
        // 50000 at a unit price of 1000 (per ten) is 500 units
        assertEquals(500.0, server.store.table("payments").single().get("amount").asDouble, 1e-9)

        // and at 25 (2.5 per ten) 20000 units
        server.store.table("users").first { it.get("id").asInt == 1 }.addProperty("per_unit_price", "25")
        val priced = Built.keep(WalletViewModel(WeakReference(context), RemoteUserRepository(context, appApi()), DataStoreController(context)))
        waitFor { priced.userProfile().value?.perUnitPrice == "25" }
        priced.uiState.value.amountOfCharge.value = "50000"
        priced.chargeWallet(screen)
        StartSupport.nextStarted(screen)
        // The second payment is the table's last row: 50000 / 2.5 = 20000 units.
        assertEquals(20000.0, server.store.table("payments").last().get("amount").asDouble, 1e-9)
    }

    @Test
    fun theSerialFieldFindsTheCommandsOfADeviceByItsImei() {
        val model = onServer { CommandsViewModel(WeakReference(context), it, DataStoreController(context)) }
        waitFor { model.uiState.value.lazyPagingCommand != null }
        model.uiState.value.imeiSearch.value = "864893030123452"
        // Only command 2 belongs to the device with this IMEI.
        assertEquals(listOf(2), shown(model.getCustomFilteredCommands()!!).map { it.id })
    }

    @Test
    fun theAuditsAreListedAndFilteredByTarget() {
        val model = onServer { AuditsViewModel(WeakReference(context), it, DataStoreController(context)) }
        waitFor { model.uiState.value.lazyPagingAudit != null }
        // The user's two audit records, before any filter.
        assertEquals(2, shown(model.uiState.value.lazyPagingAudit!!).size)

        model.uiState.value.querySearch.value = "device"
        // The query "device" keeps only the device_add record.
        assertEquals(listOf("device_add"), shown(model.getCustomFilteredAudits()!!).map { it.type })
    }
}
