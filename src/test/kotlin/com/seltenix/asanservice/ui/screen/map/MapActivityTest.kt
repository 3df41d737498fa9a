package com.seltenix.asanservice.ui.screen.map

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.waitUntil
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** X1: the map screen shows the user's chosen layer and switches to a layer picked in its list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MapActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    private fun mapIn(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theMapShowsTheStoredLayerAndAPickedOne() {
        StartSupport.clearStore()
        StartSupport.signIn("admin", "admin1234") { it.getAsJsonObject("settings").addProperty("map", "google_satellite") }
        val intent = Intent(StartSupport.app(), MapActivity::class.java).putExtra("type", "map")
        val activity = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()

        fun tiles() = mapIn(activity.window.decorView)?.tileProvider?.tileSource?.name()
        waitUntil { tiles() == "google_satellite" }

        ViewModelProvider(activity)[MapActivityViewModel::class.java].changeMapLayer("open_street_map")
        waitUntil { tiles() == "Mapnik" }
    }
}
