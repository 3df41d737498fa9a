/*
 * Checks the splash screen's forced-update dialog. With a forced newer version on the server, the
 * dialog opens before any screen is started. It offers the download link but no way to postpone,
 * and its exit button finishes the splash. The dialog is found through Robolectric's ShadowDialog,
 * and its texts are read from its window's views.
 */
package com.seltenix.asanservice.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.seltenix.asanservice.start.StartSupport.clearStore
import com.seltenix.asanservice.start.StartSupport.click
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.texts
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.screen.SplashScreenActivity
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** S1: a newer version on the server opens the update dialog before anything else. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SplashUpdateTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aForcedUpdateOffersItsLinksAndOnlyTheWayOut() {
        clearStore()
        // a pre-release of a later version counts as an update
        server.store.appVersion.addProperty("version", "1.0.1-beta")
        server.store.appVersion.addProperty("force", true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The dialog opens only after the server answers, so the test polls the latest dialog
        // until it shows the exit label; == true turns a missing dialog into false.
        waitUntil(compose) { ShadowDialog.getLatestDialog()?.let { "Exit app" in texts(it.window!!.decorView) } == true }

        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val shown = texts(dialog)
        // shown.toString() is the failure message, so a failure lists every text found.
        assertTrue(shown.toString(), "Download from server" in shown && "Do later" !in shown)
        // No screen may be started while the forced dialog is open.
        assertNull(shadowOf(splash).nextStartedActivity)

        click(dialog, "Exit app")
        assertTrue(splash.isFinishing)
    }
}
