/*
 * Checks where the splash screen goes after its update check, with the server's app version set to
 * 1.0.0 and not forced before each test. Without a stored session it opens AuthActivity and
 * finishes. With a session it chooses by the signed-in profile: MainActivity by default, and
 * PrimaryInitializeActivity with type "password" when must_change_password is true or type
 * "mobile" when mobile is null.
 */
package com.seltenix.asanservice.start

import com.seltenix.asanservice.start.StartSupport.clearStore
import com.seltenix.asanservice.start.StartSupport.nextStarted
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.signIn
import com.seltenix.asanservice.ui.screen.SplashScreenActivity
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import com.seltenix.asanservice.ui.screen.auth.PrimaryInitializeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** S1: the launch checks for an update, then routes by the stored session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SplashLaunchTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    @Before
    fun fresh() {
        clearStore()
        // JsonObject.addProperty overwrites any earlier value under the key, so each test sees
        // this version and no forced update.
        server.store.appVersion.addProperty("version", "1.0.0")
        server.store.appVersion.addProperty("force", false)
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun launch() = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    @Test
    fun withoutASessionTheSplashOpensSignIn() {
        val splash = launch()
        assertEquals(AuthActivity::class.java.name, nextStarted(splash, compose).component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aSessionGoesOnByItsProfile() {
        signIn("admin", "admin1234")
        // Each launch() builds a new splash, which reads the session the preceding signIn stored.
        assertEquals("com.seltenix.asanservice.ui.screen.MainActivity", nextStarted(launch(), compose).component!!.className)

        // The trailing block sets must_change_password on the JSON it is given, which must steer
        // the splash to the password page.
        signIn("admin", "admin1234") { it.addProperty("must_change_password", true) }
        val password = nextStarted(launch(), compose)
        assertEquals(PrimaryInitializeActivity::class.java.name, password.component!!.className)
        assertEquals("password", password.getStringExtra("type"))

        // add with null stores a JSON null, so the mobile key is present but holds no value.
        signIn("admin", "admin1234") { it.add("mobile", null) }
        val mobile = nextStarted(launch(), compose)
        assertEquals(PrimaryInitializeActivity::class.java.name, mobile.component!!.className)
        assertEquals("mobile", mobile.getStringExtra("type"))
    }
}
