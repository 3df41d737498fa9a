package com.seltenix.asanservice.start

import android.view.ViewGroup
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.navigation.NavHostController
import com.google.firebase.FirebaseApp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.start.StartSupport.app
import com.seltenix.asanservice.start.StartSupport.signIn
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.navigation.appChangeScreen
import com.seltenix.asanservice.ui.screen.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Opens the main shell for the job tests: MainActivity signed in as the stand-in's admin, and any
 * route opened the way the screens open it (appChangeScreen on the shell's own NavHostController).
 * Needs StartSupport's server running.
 */
object MainSupport {
    /** The last started MainActivity's controller, to end it (destroy) after a test. */
    lateinit var controller: ActivityController<MainActivity>

    /** Starts MainActivity signed in and, when a route is given, navigates to it. */
    fun startMain(compose: ComposeTestRule? = null, route: String? = null, parameter: Map<String, Any>? = null): MainActivity {
        signIn("admin", "admin1234")
        // the monitor tab asks Firebase for the push token: Robolectric starts no manifest
        // providers, so this does what FirebaseInitProvider does as the app starts
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app())
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // the compositions hand their slot tables to this set (as for the layout inspector), where
        // navController finds the shell's NavHostController
        controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
            .setTag(R.id.inspection_slot_table_set, mutableSetOf<CompositionData>())
        val activity = controller.start().postCreate(null).resume().visible().get()
        waitUntil(compose) { navController(activity).currentBackStackEntry != null }
        if (route != null) navigate(activity, compose, route, parameter)
        return activity
    }

    /** Navigates as a screen's onNavigate does and waits until the route is the current one. */
    fun navigate(activity: MainActivity, compose: ComposeTestRule?, route: String, parameter: Map<String, Any>? = null) {
        val navController = navController(activity)
        appChangeScreen(navController, route, parameter)
        waitUntil(compose) { navController.currentBackStackEntry?.destination?.route == route }
    }

    fun currentRoute(activity: MainActivity) = navController(activity).currentBackStackEntry?.destination?.route

    /**
     * Whether the current screen, and it alone (the last one's exit transition over), shows and made
     * a view model of this simple class name (each screen has its own).
     */
    fun currentScreenHas(activity: MainActivity, viewModel: String): Boolean {
        val navController = navController(activity)
        return navController.visibleEntries.value.size == 1 &&
            navController.currentBackStackEntry?.viewModelStore?.keys().orEmpty().any { it.endsWith(".$viewModel") }
    }

    fun navController(activity: MainActivity): NavHostController {
        @Suppress("UNCHECKED_CAST")
        val tables = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
            .getTag(R.id.inspection_slot_table_set) as Set<CompositionData>
        // the shell remembers more than one controller (KojaAppState makes its own): the one the
        // NavHost drives is the one with a graph
        fun find(group: CompositionData): List<NavHostController> =
            ((group as? CompositionGroup)?.data ?: emptyList()).filterIsInstance<NavHostController>() +
                group.compositionGroups.flatMap(::find)
        return tables.flatMap(::find).first { runCatching { it.graph }.isSuccess }
    }
}
