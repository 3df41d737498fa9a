/*
 * Shows the splash screen and decides which screen opens next. onCreate applies the saved
 * language, loads the map library settings and starts a background version check whose results are
 * collected by UpdateVersionCollector. It then sets the Compose content and watches the
 * AuthActivityViewModel state. Navigation can start from three places: a failed version check, the
 * allowForUi flag in Body, or the view model's navigateToNextActivity flag. The first two go
 * through startNewActivity. The third picks PrimaryInitializeActivity or MainActivity from the
 * profile and finishes the splash.
 */
package com.seltenix.asanservice.ui.screen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.seltenix.asanservice.BaseActivity
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.constans.AppConstants
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.config.translate.AppTranslate
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.update.UpdateLinks
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel
import com.seltenix.asanservice.ui.screen.auth.PrimaryInitializeActivity
import com.seltenix.asanservice.ui.theme.MainApplicationTheme
import com.seltenix.asanservice.utils.alignment.PixelAlignment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.osmdroid.config.Configuration

@AndroidEntryPoint(BaseActivity::class)
@SuppressLint("CustomSplashScreen")
class SplashScreenActivity : Hilt_SplashScreenActivity() {

    @Inject
    lateinit var dataStore: DataStoreController

    @Inject
    lateinit var userRepository: RemoteUserRepository

    /**
     * Its only use here is as text in the debug log in onCreate.
     */
    val TAG = "FIREBASE_TAG"

    /**
     * These are Compose state objects, so any composable that reads them recomposes when their
     * value changes; updateLinks is a plain list and triggers no recomposition.
     */
    var isUpdateAvailable = mutableStateOf(false)
    var forceUpdate = mutableStateOf(false)
    var updateLinks = mutableListOf<UpdateLinks>()
    /**
     * When this turns true, Body starts a two-second wait and then navigation.
     */
    var allowForUi = mutableStateOf(false)
    private val viewModel: AuthActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        Log.d("Sam", "Current Route ->$TAG")
        // This runs before setContent, so the first composition already uses the chosen language.
        AppTranslate.setDefaultAppLanguage(this, dataStore)
        // The osmdroid configuration is loaded from the default shared preferences before any map
        // can be created.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this))
        // The check runs in the background, so the splash content is composed without waiting for
        // the network.
        this.isUpdatedApplication()
        setContent {
            // The StateFlow is collected as Compose state, so the LaunchedEffect below sees each
            // new uiState value.
            val uiState = remember { viewModel.uiState }.collectAsState()

            MainApplicationTheme {
                SplashScreenActivityOnCreateContent(this@SplashScreenActivity)()
            }

            // If the context is not a ComponentActivity, activity is null and no navigation
            // happens.
            val activity = LocalContext.current as? ComponentActivity
            // The effect restarts whenever the flag changes, and the check inside ignores the
            // false case, so it navigates only once the view model sets the flag to true.
            LaunchedEffect(uiState.value.navigateToNextActivity) {
                if (uiState.value.navigateToNextActivity) {
                    activity?.apply {
                        // A null profile, result or flag makes this comparison false, so only an
                        // explicit true leads to the password screen.
                        if (uiState.value.profileModel?.result?.must_change_password == true) {
                            startActivity(Intent(this, PrimaryInitializeActivity::class.java).apply {
                                putExtra(
                                    "profile",
                                    Gson().toJson(uiState.value.profileModel?.result)
                                )
                                // The extra "type" tells PrimaryInitializeActivity which step to
                                // show, and the serialized profile is passed along with it.
                                putExtra(
                                    "type",
                                    "password",
                                )
                            })
                            finish()
                        } else {
                            // The ?. chain also gives null when profileModel or result is null, so
                            // a missing profile falls into the "mobile" branch rather than opening
                            // MainActivity.
                            if (uiState.value.profileModel?.result?.mobile == null) {
                                this@SplashScreenActivity.startActivity(Intent(this, PrimaryInitializeActivity::class.java).apply {
                                    putExtra(
                                        "profile",
                                        Gson().toJson(uiState.value.profileModel?.result)
                                    )
                                    putExtra(
                                        "type",
                                        "mobile",
                                    )
                                })
                                this@SplashScreenActivity.finish()
                            } else {
                                startActivity(
                                    Intent(this, MainActivity::class.java)
                                )
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }


    internal fun startNewActivity(authentication: Boolean = false) {
        val handler = Handler(Looper.getMainLooper())
        // Example: startNewActivity() waits 500 ms, while the call from Body with true adds no
        // extra delay after its own two-second wait.
        var delay: Long = if (authentication) 0 else 500
        // The runnable is posted to the main looper, so callers on the IO dispatcher, such as the
        // catch block in isUpdatedApplication, can call this method safely.
        handler.postDelayed({
            // The launch is tied to lifecycleScope, so if the activity is destroyed before the
            // delay ends, the coroutine is cancelled and startNewActivityRoute does not run.
            lifecycleScope.launch {
                startNewActivityRoute(authentication)
            }
        }, delay)


    }

    @Composable
    internal fun UpdateApplicationDialog(
        openDialog: MutableState<Boolean>,
        updateLinks: List<UpdateLinks>,
        force: Boolean = false,
        context: Context,
        closeClick: () -> Unit
    ) {
        // Check if the dialog is open
        if (openDialog.value) {
            // Show the dialog content using CompositionLocalProvider
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("")
            ) {
                // This is composed only while openDialog is true, so setting it to false removes
                // the dialog on the next recomposition.
                UpdateApplicationDialogContent(
                    closeClick = closeClick,
                    updateLinks = updateLinks,
                    context = context,
                    force = force,
                    openDialog = openDialog
                )
            }
        }
    }

    private fun isUpdatedApplication() {
        val app = this
        // This installed version name is compared by UpdateVersionCollector with the version the
        // server reports.
        val versionApp = AppConstants.appVersionName(app)
        Log.i("ISUPDATEAPPLICATION", versionApp.toString())
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // collect suspends until the flow completes, and each emission is handled by the
                // collector.
                userRepository.isUpdatedApplication().collect(UpdateVersionCollector(versionApp, this@SplashScreenActivity))
            } catch (throwable: Exception) {
                // Any exception from the repository or the collector skips the update prompt and
                // goes straight to the delayed navigation.
                startNewActivity()
            }
        }
    }

    // Compares "major.minor.patch" versions; any other format counts as an update.
    internal fun isUpdate(current: String, apiVersion: String): Boolean {
        Log.i("ISUPDATEAPPLICATION", "$current -- $apiVersion")
        if (current != apiVersion) {
            // The return inside the inline map lambda exits isUpdate itself, so a part such as
            // "2b" makes the result true at once.
            val currentList = current.split('.').map { it.toIntOrNull() ?: return true }
            val apiVersionSplit = apiVersion.split('.').map { it.toIntOrNull() ?: return true }
            // Example: "1.2" against "1.2.1" has sizes 2 and 3, so the else branch returns true.
            if (currentList.size == 3 && apiVersionSplit.size == 3) {
                // The parts are compared left to right. Example: "1.2.3" against "1.3.0" has equal
                // majors, and minor 2 < 3 returns true. "1.10.0" against "1.9.5" returns false at
                // the minor check because 10 > 9 compares numbers, not text.
                if (currentList[0] < apiVersionSplit[0]) {
                    Log.i("ISUPDATEAPPLICATION", "11")
                    return true
                }
                if (currentList[0] > apiVersionSplit[0]) return false
                if (currentList[1] < apiVersionSplit[1]) {
                    Log.i("ISUPDATEAPPLICATION", "22")
                    return true
                }
                if (currentList[1] > apiVersionSplit[1]) return false
                if (currentList[2] < apiVersionSplit[2]) {
                    Log.i("ISUPDATEAPPLICATION", "33")
                    return true
                }
                if (currentList[2] > apiVersionSplit[2]) return false
            } else {
                return true
            }
        }
        // Reached for identical strings and for strings that differ only in formatting but hold
        // equal numbers, such as "1.02.3" against "1.2.3".
        return false
    }

    @Composable
    internal fun Body() {

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The background is drawn first so the logo columns on top of it stay visible.
            BackgroundImage()

            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // statusBarsPadding keeps the top logo below the status bar, which edge-to-edge
                // mode would otherwise draw over.
                Spacer(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(top = 50.dp)
                )

                Box(contentAlignment = Alignment.TopStart) {

                    Image(
                        painter = painterResource(R.drawable.ref_logo_splash),
                        contentDescription = null,
                        modifier = Modifier
                            .width(161.dp)
                            .height(58.dp)
                            .offset(x = 10.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

            // This second full-size Box overlaps the first column and pins the bottom logo above
            // the navigation bar.
            Box(
                Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .padding(bottom = 20.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (allowForUi.value) {
                        // The Unit key makes the effect start once when allowForUi becomes true.
                        // If the flag drops back to false, the effect leaves the composition and
                        // is cancelled, so a later true starts the full two-second wait again.
                        LaunchedEffect(Unit) {
                            delay(2000)
                            // Passing true removes the extra 500 ms in startNewActivity, so
                            // navigation starts about two seconds after the flag turns true.
                            startNewActivity(true)
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                    }

                    Image(
                        painter = painterResource(R.drawable.ref_logo),
                        contentDescription = null,
                        modifier = Modifier
                            .width(147.dp)
                            .height(39.dp)
                            .offset(x = 10.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

        }

    }

    @Composable
    private fun BackgroundImage() {
        val shift = -10
        val density = LocalDensity.current
        val diffX = with(density) {
            shift.dp.toPx()
        }

        // ContentScale.Crop fills the whole screen and cuts off overflow, and PixelAlignment
        // chooses which part of the image stays in view.
        Image(
            painter = painterResource(id = R.drawable.ref_splash_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = PixelAlignment(-600.0f, 0.0f),
            contentScale = ContentScale.Crop,
        )
    }


}
