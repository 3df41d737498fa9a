/*
 * Sets up the app's main screen. onCreate logs any extras of the launching intent, asks for the
 * notification permission on Android 13 and up, then sets the Compose content inside the app
 * theme. MainActivityContent passes the stored bottom-bar flag into the activity-scoped
 * SharedViewModel. HomeScreen reads that visibility as state and shows AppBottomBarComponent only
 * on top-level routes, while HomeScreenBody holds the navigation graph and the snackbars. The
 * bottom bar and KojaNavHost share the one NavHostController created in HomeScreen, so bar taps
 * and the current route stay in step.
 */
package com.seltenix.asanservice.ui.screen

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHost
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.seltenix.asanservice.BaseActivity
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.ui.KojaAppState
import com.seltenix.asanservice.ui.rememberKojaAppState
import com.seltenix.asanservice.ui.component.AppBottomBarComponent
import com.seltenix.asanservice.ui.navigation.KojaNavHost
import com.seltenix.asanservice.ui.navigation.TopLevelDestination
import com.seltenix.asanservice.ui.theme.MainApplicationTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Hilt fills this field when super.onCreate runs. It can be read only after that, which holds
     * for MainActivityContent because it runs inside setContent.
     */
    @Inject
    lateinit var dataStore: DataStoreController
    /**
     * viewModels() keys the model to this activity's store, and hiltViewModel(activity) in
     * MainActivityContent asks the same owner, so both refer to one instance.
     */
    private val sharedViewModel: SharedViewModel by viewModels()
    val TAG: String = "FIREBASE_TAG"


    /**
     * Launches the request only when the permission is neither granted nor in need of a rationale.
     * Below API 33 there is no runtime permission, so nothing is done.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) ==
                        PackageManager.PERMISSION_GRANTED -> {
                }

                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {

                }

                else -> {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires; that is why askNotificationPermission may launch it from
     * onCreate.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { _: Boolean ->
        }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Logs every extra of the launching intent; the untyped get lets values of any type be
        // printed through their string form.
        intent.extras?.let { bundle ->
            for (key in bundle.keySet()) {
                Log.d(TAG, "Key: $key Value: ${bundle.get(key)}")
            }
        }
        askNotificationPermission()

        Log.d("Jordan", "Current Route ->$TAG")
        setContent {
            // The theme is applied as the root of the content tree.
            MainApplicationTheme {
                // The activity itself is passed in so the content can reach the injected
                // dataStore, the activity-scoped view model and the window size.
                MainActivityContent(this)
            }
        }
    }

    /**
     * Builds the scaffold and owns the navigation, snackbar and coroutine state, which it hands to
     * both the bottom bar and the body so they act on the same objects.
     */
    @Composable
    fun HomeScreen(
        windowSizeClass: WindowSizeClass,
        appState: KojaAppState = rememberKojaAppState(
            windowSizeClass = windowSizeClass
        ),
    ) {
        val coroutineScope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        val navController = rememberNavController()
        // currentBackStackEntryAsState recomposes on every navigation, so currentRoute and the
        // bar's visibility follow the back stack; the entry is null until the graph has a
        // destination.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route
        // Starts at "1". After a bar navigation it becomes "1" for the DevicesScreen route and "0"
        // for any other route.
        var changeNavBarWidth = remember { mutableStateOf("1") }


        // Collected as Compose state, so a change from MainActivityContent's collector recomposes
        // the scaffold and shows or hides the bar.
        val isBottomBarVisible by sharedViewModel.isBottomBarVisible.collectAsState()

        LaunchedEffect(isBottomBarVisible) {
            Log.i("SharedViewModel", "$isBottomBarVisible----")
        }

        // snackbarHost is left empty because the SnackbarHost sits in HomeScreenBody over the nav
        // host, inside the scaffold's padding.
        Scaffold(

            bottomBar = {
                val isTopLevelPage = isTopLevelPage(route = currentRoute.toString())
                if (isTopLevelPage && isBottomBarVisible) {
                    // navigationBarsPadding lifts the bar above the system navigation bar, which
                    // edge-to-edge drawing would otherwise overlap.
                    Box(modifier = Modifier.navigationBarsPadding()) {
                        AppBottomBarComponent(
                            navController = navController,
                            onNavigated = {
                                val isTopLevelRoute = it == TopLevelDestination.DevicesScreen.route
                                setRouteFlag(changeNavBarWidth, if (isTopLevelRoute) "1" else "0")
                            },
                            showSnackBar = {
                                coroutineScope.launch {
                                    snackbarHostState.showSnackbar(
                                        message = "test",
                                    )
                                }
                            },
                        )
                    }
                }
            },
            snackbarHost = {},
            content = { padding ->
                HomeScreenBody(
                    currentRoute,
                    this@MainActivity,
                    navController,
                    changeNavBarWidth,
                    coroutineScope,
                    snackbarHostState,
                    padding
                )
            },
        )
    }

    /**
     * An exact string comparison against every TopLevelDestination route, so a route with argument
     * placeholders matches only if a destination declares it word for word.
     */
    fun isTopLevelPage(route: String): Boolean = TopLevelDestination.values().any { it.route == route }

    private fun setRouteFlag(state: MutableState<String>, param: String) {
        // Writing the state's value recomposes every reader of changeNavBarWidth.
        state.value = param
    }

}

/**
 * The activity's content: the stored "hide_bottom_bar" flag (true hides the bar) reaches the
 * activity's SharedViewModel, and the home screen gets the window's size class.
 */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun MainActivityContent(activity: MainActivity) {
    val sharedViewModel: SharedViewModel = hiltViewModel(activity)
    // Keyed on Unit, the collection starts once when the content enters composition and lasts
    // until it leaves. distinctUntilChanged drops repeated equal values before they reach the view
    // model.
    LaunchedEffect(Unit) {
        activity.dataStore.getBooleanPreferences(DataStoreController.SHAREDPREF_KEY_BOTTOM_BAR)
            .distinctUntilChanged()
            .collect { hidden -> sharedViewModel.setBottomBarVisible(!hidden) }
    }
    // calculateWindowSizeClass reads the activity's current window metrics and yields a new class
    // when the window size changes.
    activity.HomeScreen(windowSizeClass = calculateWindowSizeClass(activity))
}

/**
 * The body under the bottom bar: KojaNavHost on the bar's controller, kept clear of the bar by the
 * scaffold's padding, and the host of the snackbars the bar shows.
 */
@Composable
fun HomeScreenBody(
    currentRoute: String?,
    activity: MainActivity,
    navController: NavHostController,
    changeNavBarWidth: MutableState<String>,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    padding: PaddingValues,
) {
    // Keyed on currentRoute, so the route is logged once per change, including the first null.
    LaunchedEffect(currentRoute) {
        Log.d(activity.TAG, "Current Route ->$currentRoute")
    }
    // padding keeps the body clear of the bottom bar. consumeWindowInsets marks those insets as
    // used, so inset modifiers further down do not pad again.
    Box(modifier = Modifier.fillMaxSize().padding(padding).consumeWindowInsets(padding)) {
        KojaNavHost(navController = navController)
        // Placed after the nav host in the Box, so snackbars draw on top of the screen content, at
        // the bottom of the padded area.
        SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
