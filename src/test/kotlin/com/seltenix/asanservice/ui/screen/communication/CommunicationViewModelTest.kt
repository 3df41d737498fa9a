/*
 * Drives the communication view model against the server StartSupport starts, with a new server
 * and a new admin sign-in before every test. Each test gets its model from model(), which wires
 * the real repositories onto appApi() and blocks until user 1 is in the ui state. Results are
 * checked in two places: in the model's state, and directly in the server store's rows through
 * row(). Reads, deletes and setting updates reach the server asynchronously, so their effects are
 * polled with waitUntil rather than asserted right after the call. Paged flows are read through
 * shown.
 */
package com.seltenix.asanservice.ui.screen.communication

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppListCommunication
import com.seltenix.asanservice.data.model.devices_list.ListDevicesLocation
import com.seltenix.asanservice.data.repository.communication.RemoteCommunicationRepository
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.shown
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.communication.screen.deleteButtonClick
import com.seltenix.asanservice.ui.screen.communication.screen.showLocationOnMap
import com.seltenix.asanservice.ui.screen.map.MapActivity
import com.seltenix.asanservice.ui.screen.map.screen.SHOW_TYPE_SEPCERTAIN_LOCATION
import com.seltenix.asanservice.utils.json.JsonConverter
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The notifications (C1), messages (C2) and alert-type settings (C3) jobs through the real
 * CommunicationViewModel and its repositories on the stand-in server, signed in as admin (user 1:
 * five alerts, one without a location, and three messages), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunicationViewModelTest {

    /**
     * The Robolectric application context; the view model receives it wrapped in a WeakReference,
     * and the same context is passed to showLocationOnMap and cast to Application to read started
     * activities.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The notifications route string; onSearchClickListener is given it to pick the notification
     * filter rather than the messages one.
     */
    private val notifications = ScreenDestination.NotificationsScreen.route

    /**
     * Runs before every test, so each test works on its own server run and its own sign-in.
     */
    @Before
    fun signIn() {
        StartSupport.startServer()
        StartSupport.clearStore()
        StartSupport.signIn("admin", "admin1234")
    }

    /**
     * Paired with signIn: the server is stopped after every test, never shared between tests.
     */
    @After
    fun stop() = StartSupport.stopServer()

    /**
     * The tests' calls act for the signed-in user, so this waits until the view model has put user
     * id "1" into its state before handing it out.
     */
    private fun model(): CommunicationViewModel {
        val api = appApi()
        val model = CommunicationViewModel(
            WeakReference(context), RemoteCommunicationRepository(context, api), DataStoreController(context),
            RemoteFcmRepository(api), RemoteUserRepository(context, api)
        )
        waitUntil { model.uiState.value.userId == "1" }
        return model
    }

    /**
     * Finds a row by its numeric id in one of the server store's tables; null means no row has
     * that id, which is how deletes are seen to land.
     */
    private fun row(table: String, id: Int) = server.store.table(table).firstOrNull { it.get("id").asInt == id }

    @Test
    fun c1NotificationsAreListedFilteredReadDeletedAndLocated() {
        val model = model()
        // The "all" status with no other filters; the first item carries the totals of the whole
        // list.
        model.getDefaultFilteredNotifications("all", null, null, null)
        val all = shown(model.uiState.value.lazyPagingNotifications!!)
        // Five alerts in all, four of them unread.
        assertEquals(listOf(5, 4), listOf(all[0].total, all[0].unread))

        // The status field holds the translated label rather than the key, so it is set from the
        // same translation map by the key "unread".
        model.uiState.value.defaultStatusText.value = AppListCommunication.messageStatusPersianTranslate(context)["unread"]!!
        // The custom flow is built and stored on the model before the search click; the check on
        // read state below reads this stored flow.
        model.customFilteredNotifications = model.getCustomFilteredNotifications()
        model.onSearchClickListener(notifications)
        assertTrue(model.uiState.value.enableCustomSearchFilterList)
        assertTrue(shown(model.customFilteredNotifications!!).all { it.readAt == null })

        // read_at changes from JSON null to a value once the read reaches the server, and a
        // deleted alert's row disappears.
        model.readNotifications(listOf(1))
        waitUntil { !row("alerts", 1)!!.get("read_at").isJsonNull }
        model.deleteNotifications(listOf(2))
        waitUntil { row("alerts", 2) == null }

        // alert 5 came without coordinates: it takes its device's last reported place
        val unlocated = all.first { it.id == 5 }
        assertEquals(0, unlocated.hasLocation)
        // The alert is opened in the edit sheet first; the assertions below check this same
        // object, so the update writes its result into the opened notification itself.
        model.toggleBottomSheet("notificationEdit", notificationData = unlocated)
        var place: ListDevicesLocation? = null
        // The callback receives the device's place; the test waits for it before checking the
        // alert.
        model.updateNotificationsLocation(5) { place = it }
        waitUntil { place != null }
        assertEquals(1, unlocated.hasLocation)
        // The alert keeps its latitude as text, so it is compared with the place's latitude turned
        // to a string.
        assertEquals(place!!.latitude.toString(), unlocated.latitude)

        // Robolectric records started activities instead of opening them, so the intent can be
        // read back from the application's shadow.
        showLocationOnMap(context, 35.7, 51.4, "Tehran")
        val map = shadowOf(context as Application).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        assertEquals(SHOW_TYPE_SEPCERTAIN_LOCATION, map.getStringExtra("type"))
        // The device extra is JSON of a devices-data object; the coordinates passed above come
        // back in data.location.
        val location = JsonConverter.jsonStringConvertToDevicesData(map.getStringExtra("device")!!)!!.data!!.location!!
        assertEquals(listOf(35.7, 51.4), listOf(location.latitude, location.longitude))
    }

    @Test
    fun c2MessagesAreListedFilteredReadAndDeleted() {
        val model = model()
        // The "all" filter lists all three of user 1's messages.
        model.getDefaultFilteredMessages("all", null, null)
        assertEquals(3, shown(model.uiState.value.lazyPagingMessages!!).size)

        // The message type, like the status above, is chosen by its translated label.
        model.uiState.value.defaultMessagesTypes.value = AppListCommunication.messagesTypePersianTranslate(context)["device_offline"]!!
        model.customFilteredMessages = model.getCustomFilteredMessages()
        model.onSearchClickListener(ScreenDestination.MessagesScreen.route)
        assertTrue(model.uiState.value.enableCustomSearchFilterList)
        val offline = shown(model.customFilteredMessages!!)
        // Only message 3 has the device_offline type.
        assertEquals(listOf(3), offline.map { it.id })
        // the totals are the filter's: one message, read
        assertEquals(listOf(1, 0), listOf(offline[0].total, offline[0].unread))

        // Same server-side checks as for alerts, on the messages table.
        model.readMessages(listOf(1))
        waitUntil { !row("messages", 1)!!.get("read_at").isJsonNull }
        model.deleteMessages(listOf(2))
        waitUntil { row("messages", 2) == null }
    }

    @Test
    fun c3AlertTypeTogglesAreSentForTheUser() {
        val model = model()
        // The staged toggles edit the loaded notification settings, so those must be in the state
        // first.
        waitUntil { model.uiState.value.notificationsModel != null }
        // movement is one of the types whose toggle once did nothing
        model.tempUpdateNotifications("movement", true)
        // tempUpdateNotifications only stages a change; submitUpdateNotifications sends both at
        // once.
        model.tempUpdateNotifications("sos", false)
        model.submitUpdateNotifications()
        // The wait ends once the user's stored settings gain a movement key; both values are read
        // after that.
        waitUntil { row("users", 1)!!.getAsJsonObject("notification_settings").has("movement") }
        val settings = row("users", 1)!!.getAsJsonObject("notification_settings")
        assertEquals(listOf(true, false), listOf(settings.get("movement").asBoolean, settings.get("sos").asBoolean))
    }

    @Test
    fun noFilterKeepsTheDefaultListAndClearingEndsTheFilter() {
        val model = model()
        // With no field filled, the search click turns nothing on: no custom flow is built and the
        // flag stays false.
        model.onSearchClickListener(notifications)
        assertNull(model.getCustomFilteredNotifications())
        assertFalse(model.uiState.value.enableCustomSearchFilterList)

        // A status alone is enough for the search click to switch to the custom list.
        model.uiState.value.defaultStatusText.value = AppListCommunication.messageStatusPersianTranslate(context)["read"]!!
        model.onSearchClickListener(notifications)
        assertTrue(model.uiState.value.enableCustomSearchFilterList)
        // Clearing both turns the flag off and empties the status text.
        model.clearFilterList()
        assertFalse(model.uiState.value.enableCustomSearchFilterList)
        assertEquals("", model.uiState.value.defaultStatusText.value)
    }

    @Test
    fun readingAnotherUsersAlertShowsTheConnectionError() {
        val model = model()
        // Alert 6 belongs to another user, so the read fails and its row keeps a null read_at.
        model.readNotifications(listOf(6))
        // The expected text is taken from StringResource.updateResources(context), the same way
        // the check for a missing device reply below takes it.
        val error = StringResource.updateResources(context).getString(R.string.server_connection_error)
        waitUntil { model.uiState.value.message == error }
        assertTrue(row("alerts", 6)!!.get("read_at").isJsonNull)
    }

    @Test
    fun aDeviceListWithNoReplyShowsTheConnectionError() {
        val model = model()
        // emit is suspending, hence runBlocking; a null device reply is enough to bring up the
        // connection error.
        runBlocking { GetDevicesCollector(model).emit(null) }
        val error = StringResource.updateResources(context).getString(R.string.server_connection_error)
        waitUntil { model.uiState.value.message == error }
    }

    @Test
    fun confirmingADeleteOnTheMessagesScreenDeletesTheOpenMessage() {
        val model = model()
        model.getDefaultFilteredMessages("all", null, null)
        val message = shown(model.uiState.value.lazyPagingMessages!!).first { it.id == 1 }
        // The message opened in the edit sheet is the one deleteButtonClick acts on.
        model.toggleBottomSheet("messagesEdit", messagesData = message)
        val confirmation = mutableStateOf(true)
        var menuClosed = false

        // With the confirmation already true, the click deletes at once instead of asking first.
        deleteButtonClick(ScreenDestination.MessagesScreen.route, model, model.uiState.value, confirmation) { menuClosed = true }
        waitUntil { row("messages", 1) == null }
        // After the delete the message is marked deleted, the confirmation is reset to false and
        // the menu-closing callback has run.
        assertEquals(listOf(true, false, true), listOf(message.deleted, confirmation.value, menuClosed))
        // Alert 1 shares id 1 with the message but stays, so on the messages route only messages
        // are deleted.
        assertTrue(row("alerts", 1) != null)
    }
}
