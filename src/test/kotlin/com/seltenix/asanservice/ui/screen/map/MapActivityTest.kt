/*
 * Launches MapActivity under Robolectric at a fixed screen size and finds the osmdroid MapView in
 * its view tree to read the tile source and the zoom level. The server runs once for the whole
 * class, while each test clears the store and signs in again, so the saved settings the activity
 * reads belong to that test. Changes are waited for with waitUntil, because layer and zoom changes
 * are not applied at once.
 */
package com.seltenix.asanservice.ui.screen.map

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.screen.map.screen.SHOW_TYPE_SEPCERTAIN_LOCATION
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * X1: the map screen shows the user's chosen layer and switches to a layer picked in its list; its
 * zoom buttons zoom and the zoom stays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MapActivityTest {
    /**
     * Started once before the first test and stopped after the last, unlike the per-test sign-ins.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    /**
     * Depth-first search of the view tree for the first MapView; null until the map is attached,
     * so the checks below keep waiting rather than failing.
     */
    private fun mapIn(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theMapShowsTheStoredLayerAndAPickedOne() {
        StartSupport.clearStore()
        // The profile JSON is edited before it is saved so that the stored settings choose the
        // satellite layer.
        StartSupport.signIn("admin", "admin1234") { it.getAsJsonObject("settings").addProperty("map", "google_satellite") }
        val intent = Intent(StartSupport.app(), MapActivity::class.java).putExtra("type", "map")
        val activity = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()

        // The tile source's name; osmdroid names its OpenStreetMap source "Mapnik", which is what
        // the open_street_map key is checked against.
        fun tiles() = mapIn(activity.window.decorView)?.tileProvider?.tileSource?.name()
        waitUntil { tiles() == "google_satellite" }

        // The same view model call that picking a layer in the list makes.
        ViewModelProvider(activity)[MapActivityViewModel::class.java].changeMapLayer("open_street_map")
        waitUntil { tiles() == "Mapnik" }
    }

    @Test
    fun theZoomButtonsZoomAndTheZoomStays() {
        StartSupport.clearStore()
        StartSupport.signIn("admin", "admin1234")
        // as a notification's "Location" opens it
        val intent = Intent(StartSupport.app(), MapActivity::class.java).putExtra("type", SHOW_TYPE_SEPCERTAIN_LOCATION)
            .putExtra("device", """{"id":0,"name":"here","data":{"location":{"latitude":35.7,"longitude":51.4}}}""")
        val activity = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()
        fun zoom() = mapIn(activity.window.decorView)?.zoomLevelDouble
        // the layer button, zoom in, zoom out
        fun press(button: Int) = StartSupport.nodes(activity.window.decorView)
            .filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.any { "contentDescription" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }[button]
            .config[SemanticsActions.OnClick].action!!.invoke()
        // A single location opens at zoom 17, and each press moves it by one step.
        waitUntil { zoom() == 17.0 }

        press(1)
        waitUntil { zoom() == 18.0 }
        press(2)
        waitUntil { zoom() == 17.0 }
        press(2)
        waitUntil { zoom() == 16.0 }
        // Waits a full second after the last change, so the final assertion shows that nothing has
        // reset the zoom to another level in the meantime.
        val end = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(16.0, zoom())
    }
}
