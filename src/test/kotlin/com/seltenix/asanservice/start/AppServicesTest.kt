/*
 * Drives four app services under Robolectric against the server StartSupport starts: the guide
 * screen, the connection-loss screen, the push messaging service, and the sign-out that follows a
 * rejected session. The server starts once per class, and clearStore runs before each test.
 * Activities and the service are built directly with Robolectric. The empty compose rule starts
 * nothing itself; it gives waitUntil and the node lookups a way to reach whatever Compose content
 * those activities set. Results are read from the shadows, the server's store and the app
 * preferences.
 */
package com.seltenix.asanservice.start

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.messaging.RemoteMessage
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.fcm.MyFirebaseMessagingService
import com.seltenix.asanservice.start.StartSupport.app
import com.seltenix.asanservice.start.StartSupport.clearStore
import com.seltenix.asanservice.start.StartSupport.nextStarted
import com.seltenix.asanservice.start.StartSupport.pref
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.signIn
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.screen.ConnectionLossActivity
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import com.seltenix.asanservice.ui.screen.guide.GuideActivity
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** S7-S10: a guide, the connection-loss screen, push messaging and the forced logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppServicesTest {
    /**
     * BeforeClass and AfterClass methods must be static on the JVM, hence the companion object
     * with JvmStatic; one server serves every test in the class.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun fresh() = clearStore()

    @Test
    fun aGuideShowsItsStepsAndCloses() {
        // The guide chooses its content from the "type" extra, and "monitor" is the case whose
        // step list the next assertion expects.
        val intent = Intent(app(), GuideActivity::class.java).putExtra("type", "monitor")
        val guide = Robolectric.buildActivity(GuideActivity::class.java, intent).setup().get()
        compose.onNodeWithText("7- رسم حصار جغرافیایی").assertExists()
        // Pressing the dismiss button must finish the guide itself, so the check is isFinishing
        // rather than a started intent.
        compose.onNodeWithText("فهمیدم").performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun aLostConnectionOpensTheLossScreenUntilItIsBack() {
        val screen = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // setPackage keeps the broadcast inside the app's own package; is_connected false must
        // make the sign-in screen start the loss screen.
        app().sendBroadcast(Intent("network_status_change").putExtra("is_connected", false).setPackage(app().packageName))
        assertEquals(ConnectionLossActivity::class.java.name, nextStarted(screen, compose).component!!.className)

        // The loss screen is built fresh from a plain intent rather than from the started one,
        // since only its reaction to the second broadcast is under test.
        val loss = Robolectric.buildActivity(ConnectionLossActivity::class.java).setup().get()
        app().sendBroadcast(Intent("network_status_change").putExtra("is_connected", true).setPackage(app().packageName))
        // The finish can come after the broadcast is handled, so the test polls instead of
        // asserting at once.
        waitUntil(compose) { loss.isFinishing }
    }

    @Test
    fun aPushTokenReachesTheServerAndAMessageIsShown() {
        val id = signIn("admin", "admin1234")
        // The session token is read now to show later that storing a new push token leaves it
        // unchanged.
        val bearer = pref(DataStoreController.SHAREDPREF_KEY_USER_TOKEN)
        // create() runs the service's onCreate without starting or binding it, which is enough to
        // call its callbacks directly.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        service.onNewToken("push-token-1")
        // The upload is asynchronous, so the test polls the server's admin record until its
        // fcm_token field holds the new token.
        waitUntil(compose) { server.store.account("admin")!!.get("fcm_token")?.asString == "push-token-1" }
        assertEquals("push-token-1", pref(DataStoreController.SHAREDPREF_KEY_FCM_TOKEN))
        assertEquals(bearer, pref(DataStoreController.SHAREDPREF_KEY_USER_TOKEN))
        assertEquals("1", id)

        // A data-only message carrying title and body keys; the shadow notification manager must
        // then hold exactly one notification, titled with the data title.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("title", "SOS").addData("body", "Car 1 sent an SOS").build())
        val shown = shadowOf(app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, shown.size)
        assertEquals("SOS", shadowOf(shown[0]).contentTitle)
    }

    @Test
    fun anEndedSessionSignsOut() {
        signIn("admin", "admin1234")
        // the server forgets the session: the next call is a 401
        server.store.table("sessions").clear()
        // The onNewToken upload is the call that meets the forgotten session.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("push-token-2")

        // null is passed for the activity because the sign-out starts AuthActivity from no
        // particular screen; the flag check shows the start clears the task, so no signed-in
        // screen stays behind.
        val intent = nextStarted(null, compose)
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The token is removed asynchronously, so the test polls before checking that the stored
        // user model is gone too.
        waitUntil(compose) { pref(DataStoreController.SHAREDPREF_KEY_USER_TOKEN) == null }
        assertNull(runBlocking { StartSupport.store().userModel().firstOrNull() })
    }
}
