/*
 * Checks the first-sign-in completion screen in both modes set by its "type" extra: "mobile"
 * confirms a new number with a texted code, and "password" changes the password. open clears the
 * store, signs driver1 in, reads the saved profile and passes it as JSON together with the type,
 * so the activity starts with a real profile. Success means the activity starts MainActivity and
 * finishes, and the server's account record then holds the new value.
 */
package com.seltenix.asanservice.start

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.Gson
import com.seltenix.asanservice.start.StartSupport.clearStore
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.shows
import com.seltenix.asanservice.start.StartSupport.signIn
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.screen.auth.PrimaryInitializeActivity
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** S6: the first sign-in's completion (PrimaryInitializeActivity) sets a mobile or a password. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class FirstLoginTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Gson writes the profile as the "profile" extra; a null profile would be written as the JSON
     * text null.
     */
    private fun open(type: String): PrimaryInitializeActivity {
        clearStore()
        signIn("driver1", "driver1234")
        val profile = runBlocking { StartSupport.store().userModel().firstOrNull() }
        val intent = Intent(StartSupport.app(), PrimaryInitializeActivity::class.java)
            .putExtra("profile", Gson().toJson(profile)).putExtra("type", type)
        return Robolectric.buildActivity(PrimaryInitializeActivity::class.java, intent).setup().get()
    }

    /**
     * Both modes end the same way: MainActivity is started and this activity is finishing.
     */
    private fun mainStarted(activity: PrimaryInitializeActivity) {
        // peek leaves the intent queued for the nextStartedActivity read that follows.
        waitUntil(compose) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("com.seltenix.asanservice.ui.screen.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingTheMobileGoesOnToTheMainScreen() {
        val activity = open("mobile")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("09127770002")
        compose.onNodeWithText("Submit").performClick()
        // The confirmation step appears only after the server has issued a code, so the test waits
        // first for the code and then for that page's title.
        waitUntil(compose) { server.store.lastCode("09127770002") != null }
        waitUntil(compose) { shows(activity, "Confirm mobile number") }

        // The field at position 0 now takes the code, because the confirmation step replaced the
        // number field.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(server.store.lastCode("09127770002"))
        compose.onNodeWithText("Submit").performClick()
        mainStarted(activity)
        assertEquals("09127770002", server.store.account("driver1")!!.get("mobile").asString)
    }

    @Test
    fun changingThePasswordGoesOnToTheMainScreen() {
        val activity = open("password")
        val fields = compose.onAllNodes(hasSetTextAction())
        // Three fields by position: the current password, then the new one twice.
        fields[0].performTextInput("driver1234")
        fields[1].performTextInput("changed12")
        fields[2].performTextInput("changed12")
        compose.onNodeWithText("Register").performClick()
        mainStarted(activity)
        assertEquals("changed12", server.store.account("driver1")!!.get("password").asString)
    }

    @Test
    fun cancelLeaves() {
        val activity = open("password")
        // Cancel must finish the activity; no started screen is checked.
        compose.onNodeWithText("Cancel").performClick()
        waitUntil(compose) { activity.isFinishing }
    }
}
