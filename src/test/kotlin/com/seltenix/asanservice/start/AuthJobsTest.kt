/*
 * Exercises the sign-in activity's pages against the test server: sign-in, registration, password
 * reset and back navigation. Each test gets a fresh AuthActivity, built after clearStore, and
 * waits for Compose to go idle before touching it. Text fields are found by their set-text action
 * and picked by position, so the indexes depend on the order in which each page lays them out.
 * Verification codes are read back from the server's store. Results are checked on screen, in the
 * server's account records and in the app preferences.
 */
package com.seltenix.asanservice.start

import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.start.StartSupport.clearStore
import com.seltenix.asanservice.start.StartSupport.pref
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.shows
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** S2-S5: the sign-in pages against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AuthJobsTest {
    /**
     * One server for the whole class, started and stopped through static JvmStatic methods as
     * JUnit requires.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * lateinit because the activity can only be built in open, which runs before each test.
     */
    private lateinit var activity: AuthActivity

    @Before
    fun open() {
        clearStore()
        activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // waitForIdle lets the first composition settle, so fields() finds the sign-in inputs.
        compose.waitForIdle()
    }

    /**
     * Every node that accepts text input, in tree order; it is looked up again on each call
     * because a page change replaces the fields.
     */
    private fun fields(): SemanticsNodeInteractionCollection = compose.onAllNodes(hasSetTextAction())

    /**
     * Server replies reach the screen asynchronously, so callers poll shows until the text
     * appears.
     */
    private fun waitFor(text: String) = waitUntil(compose) { shows(activity, text) }

    /**
     * peek leaves the intent queued, so the assertion after it can still take it with
     * nextStartedActivity.
     */
    private fun waitForStarted() = waitUntil(compose) { shadowOf(activity).peekNextStartedActivity() != null }

    @Test
    fun signInStoresTheSessionAndGoesOn() {
        fields()[0].performTextInput("admin")
        fields()[1].performTextInput("admin1234")
        compose.onNodeWithText("Login").performClick()
        waitForStarted()

        assertEquals("com.seltenix.asanservice.ui.screen.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("1", pref(DataStoreController.SHAREDPREF_KEY_USER_ID))
        // The newest row of the sessions table is the one this sign-in made, so its token must be
        // the one stored on the device.
        val session = server.store.table("sessions").last()
        assertEquals(session.get("token").asString, pref(DataStoreController.SHAREDPREF_KEY_USER_TOKEN))
        assertEquals("admin", runBlocking { StartSupport.store().userModel().firstOrNull() }?.username)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        fields()[0].performTextInput("admin")
        fields()[1].performTextInput("wrong")
        compose.onNodeWithText("Login").performClick()
        // The test waits for the server's error text before checking that nothing else happened.
        waitFor("نام کاربری یا رمز عبور اشتباه است.")

        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        // A failed sign-in must leave no token behind.
        assertNull(pref(DataStoreController.SHAREDPREF_KEY_USER_TOKEN))
    }

    @Test
    fun registerWithTheTextedCode() {
        // The link switches to the registration page, whose first field takes the mobile number.
        compose.onNodeWithText("Auth register").performClick()
        fields()[0].performTextInput("09127770001")
        compose.onNodeWithText("Register").performClick()
        // "Change number" is shown only on the code-entry page, so seeing it means the server
        // accepted the number and issued a code.
        waitFor("Change number")

        // lastCode reads the code the server recorded for that number.
        val code = server.store.lastCode("09127770001")
        // The page now has six fields, filled by position; the last two get the same password.
        fields()[0].performTextInput(code)
        fields()[1].performTextInput("New Driver")
        fields()[2].performTextInput("driver7")
        fields()[3].performTextInput("358899051239999")
        fields()[4].performTextInput("secret77")
        fields()[5].performTextInput("secret77")
        compose.onNodeWithText("Register").performClick()

        // Success returns to the sign-in page, shown by the Login button, and the server then
        // holds the new account.
        waitFor("ثبت نام با موفقیت انجام شد. اکنون وارد شوید.")
        compose.onNodeWithText("Login").assertExists()
        assertNotNull(server.store.account("driver7"))
    }

    @Test
    fun forgotPasswordSetsANewOne() {
        // Password reset takes a username in its first field, and the code is looked up under that
        // username rather than under a number.
        compose.onNodeWithText("Forget pass hint").performClick()
        fields()[0].performTextInput("driver1")
        compose.onNodeWithText("Continue").performClick()
        waitFor("Change number")

        fields()[0].performTextInput(server.store.lastCode("driver1"))
        fields()[1].performTextInput("renewed1")
        fields()[2].performTextInput("renewed1")
        compose.onNodeWithText("Confirm").performClick()

        waitFor("رمز عبور با موفقیت تغییر کرد.")
        compose.onNodeWithText("Login").assertExists()
        // The server keeps the password as given, so it is compared directly.
        assertEquals("renewed1", server.store.account("driver1")!!.get("password").asString)
    }

    @Test
    fun backGoesUpThePagesAndLeavesFromSignIn() {
        compose.onNodeWithText("Auth register").performClick()
        compose.waitForIdle()
        // Back on a sub-page returns to sign-in without finishing the activity; the last press, on
        // sign-in itself, finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Login").assertExists()

        compose.onNodeWithText("Forget pass hint").performClick()
        compose.waitForIdle()
        activity.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Login").assertExists()
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
