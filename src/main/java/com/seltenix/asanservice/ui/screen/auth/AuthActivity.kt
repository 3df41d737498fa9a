/*
 * Shows the sign-in flow in Compose. The activity collects the view model's state and renders one
 * page screen, chosen by activePage, inside a scaffold whose snackbar reads status and message
 * from that same state. Every page but the first also gets a back-button header. Both the system
 * back press and the header button go to the view model's onBackClick. The system handler is
 * enabled only off page 1, so on that page other back handling runs. When the state sets
 * navigateToNextActivity, the activity picks the next screen from the loaded profile, starts it
 * and finishes itself.
 */
package com.seltenix.asanservice.ui.screen.auth

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.os.LocaleListCompat
import com.google.gson.Gson
import com.seltenix.asanservice.BaseActivity
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppIcons
import com.seltenix.asanservice.ui.component.common.AppSnackBarPrimaryResponseMessage
import com.seltenix.asanservice.ui.screen.auth.screen.ForgetPassScreen
import com.seltenix.asanservice.ui.screen.auth.screen.LoginScreen
import com.seltenix.asanservice.ui.screen.auth.screen.RegisterScreen
import com.seltenix.asanservice.ui.screen.auth.screen.VerifyForgetPassScreen
import com.seltenix.asanservice.ui.screen.auth.screen.VerifyRegisterScreen
import com.seltenix.asanservice.ui.screen.MainActivity
import com.seltenix.asanservice.ui.theme.AppNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.MainApplicationTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the sign-in pages by the view model's activePage: 1 login, 2 forget password, 3 verify
 * forget code, 4 register, 5 verify register. Once signed in, goes on to the next activity.
 */
@AndroidEntryPoint(BaseActivity::class)
class AuthActivity : Hilt_AuthActivity() {

    /**
     * The viewModels delegate scopes this to the activity, so it outlives configuration changes
     * and is the one instance handed to every page screen below.
     */
    private val viewModel: AuthActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Each new state the view model emits recomposes this whole content, including the
            // page switch, the back handler and the navigation effect.
            val uiState by viewModel.uiState.collectAsState()

            MainApplicationTheme {
                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty(uiState.lang)) {
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        backgroundColor = AppNewUiBackgroundColor,
                        snackbarHost = {
                            SnackbarHost(viewModel.snackBarHostState) {
                                // The snackbar content shows the current state's status and
                                // message rather than the data passed to it, and its trailing
                                // lambda is empty.
                                AppSnackBarPrimaryResponseMessage(uiState.status, uiState.message) {}
                            }
                        }
                    ) { innerPadding ->
                        Box(modifier = Modifier.fillMaxSize().background(AppNewUiBackgroundColor).padding(innerPadding)) {
                            // Any value outside 2 to 5 falls back to login, not only 1; for
                            // example 0 or 6 both show LoginScreen.
                            when (uiState.activePage) {
                                2 -> ForgetPassScreen(viewModel, uiState)
                                3 -> VerifyForgetPassScreen(viewModel, uiState)
                                4 -> RegisterScreen(viewModel, uiState)
                                5 -> VerifyRegisterScreen(viewModel, uiState)
                                else -> LoginScreen(viewModel, uiState)
                            }
                            // This is drawn after the page in the same Box, so it sits over the
                            // page's top. Values that fall back to login, such as 0, still get the
                            // header.
                            if (uiState.activePage != 1) {
                                HeaderScreen(viewModel, uiState)
                            }
                        }
                    }
                }
            }

            // This is called in composition, so the callback's enabled flag is refreshed on every
            // recomposition that follows a page change.
            HandleBackClick(uiState) { viewModel.onBackClick() }

            // The same decision as the splash's: a password to change, then a missing mobile,
            // else the main screen.
            LaunchedEffect(uiState.navigateToNextActivity) {
                // The effect also restarts when the flag turns false, and then it does nothing.
                if (uiState.navigateToNextActivity) {
                    // A null profileModel or result gives a null profile. A null profile fails the
                    // first check and, since mobile is then null, takes the mobile branch with
                    // "null" as the profile JSON.
                    val profile = uiState.profileModel?.result
                    val intent = if (profile?.must_change_password == true) {
                        Intent(this@AuthActivity, PrimaryInitializeActivity::class.java).apply {
                            putExtra("profile", Gson().toJson(profile))
                            putExtra("type", "password")
                        }
                    } else if (profile?.mobile == null) {
                        Intent(this@AuthActivity, PrimaryInitializeActivity::class.java).apply {
                            putExtra("profile", Gson().toJson(profile))
                            putExtra("type", "mobile")
                        }
                    } else {
                        Intent(this@AuthActivity, MainActivity::class.java)
                    }
                    startActivity(intent)
                    // Finishing removes this activity from the back stack, so back from the next
                    // screen doesn't return to sign-in.
                    finish()
                }
            }
        }
    }
}

@Composable
private fun HeaderScreen(
    model: AuthActivityViewModel,
    state: AuthActivityUiState,
) {

    val context = LocalContext.current
    // zIndex keeps the button above the page drawn earlier in the parent Box, and
    // statusBarsPadding moves it below the status bar. TopEnd places it at the top right in
    // left-to-right layout and the top left in right-to-left.
    Box(
        modifier = Modifier
            .zIndex(999f)
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 5.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        // This calls the same view-model action as the system back press.
        AppCircularIconButton(
            icon = AppIcons.chevronLeft, backgroundColor = Color.DarkGray, onClick = {
                model.onBackClick()
            }
        )
    }
}


@Composable
fun HandleBackClick(uiState: AuthActivityUiState, onBackPressed: () -> Unit) {

    // Whether the handler should be active; it is reassigned on every pass from the current page.
    val active = remember { mutableStateOf(false) }

    active.value = !(uiState.activePage == 1)

    // Lets the callback, which is created only once, always call the latest lambda passed in.
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)
    // One callback for the composable's lifetime, registered once; only its enabled flag follows
    // the page.
    val backCallback = remember {
        object : OnBackPressedCallback(active.value) {
            override fun handleOnBackPressed() {
                currentOnBackPressed()
            }
        }
    }
    // This is set on every composition, since the remember block above read active.value only on
    // its first pass.
    backCallback.isEnabled = active.value
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Keyed on the dispatcher: if the owner changes, the callback is removed from the old
    // dispatcher and added to the new one. onDispose also removes it when this composable leaves.
    DisposableEffect(backDispatcher) {
        backDispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}


private fun changeLanguage(lang: String) {
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang))
}
