package com.seltenix.asanservice.ui.screen.auth

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppIcons

@Composable
private fun HeaderScreen(
    model: AuthActivityViewModel,
    state: AuthActivityUiState,
) {

    val context = LocalContext.current
    Box(
        modifier = Modifier
            .zIndex(999f)
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 5.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        AppCircularIconButton(
            icon = AppIcons.chevronLeft, backgroundColor = Color.DarkGray, onClick = {
                model.onBackClick()
            }
        )
    }
}


@Composable
fun HandleBackClick(uiState: AuthActivityUiState, onBackPressed: () -> Unit) {

    val active = remember { mutableStateOf(false) }

    // The callback is enabled on every page except page 1, so back on page 1 falls through to the
    // dispatcher's default handling.
    active.value = !(uiState.activePage == 1)

    // This keeps the registered callback calling the latest onBackPressed lambda, not the one from
    // an earlier composition.
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)
    // A new callback is created and registered on every composition
    val backCallback = object : OnBackPressedCallback(active.value) {
        override fun handleOnBackPressed() {
            currentOnBackPressed()
        }
    }
    // With no dispatcher owner this is null, and no callback is added.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    backDispatcher?.addCallback(backCallback)

    DisposableEffect(Unit) {
        onDispose {
            backCallback.remove()
        }
    }
}


private fun changeLanguage(lang: String) {
    // Takes comma-separated language tags and applies them app-wide.
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang))
}
