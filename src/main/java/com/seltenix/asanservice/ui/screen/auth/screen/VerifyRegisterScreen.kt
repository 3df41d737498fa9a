package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.auth.AuthActivityUiState
import com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
fun VerifyRegisterScreen(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {

    BodyScreen(
        viewModel = viewModel,
        uiState = uiState
    )
}

@Composable
private fun BodyScreen(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {
    Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Column(Modifier.fillMaxWidth()) {
            Spacer(Modifier.padding(top = 20.dp))
            registerBox(viewModel, uiState)
        }
    }

}

@Composable
private fun registerBox(
    viewModel: AuthActivityViewModel,
    uiState: AuthActivityUiState
) {

    val keyboardController = LocalSoftwareKeyboardController.current
    val reSendCode = remember { mutableStateOf(false) }
    // Starts at 60 seconds. remember keeps it across recompositions but not across a configuration
    // change.
    val secondsToDisappear = remember { mutableStateOf(1 * 60) }

    // Counts down once per second, then allows the code to be sent again
    LaunchedEffect(key1 = reSendCode.value, block = {


        while (secondsToDisappear.value > 0) {
            // Waiting before decrementing means 60 ticks take about 60 seconds before reSendCode
            // becomes true.
            delay(1.seconds)
            secondsToDisappear.value--
        }

        reSendCode.value = true

    })

    // Consuming the vertical system-bar insets keeps descendants from padding for them a second
    // time.
    Column(
        Modifier
            .consumeWindowInsets(
                WindowInsets.systemBars.only(
                    WindowInsetsSides.Vertical
                )
            )
    ) {

        LazyColumn(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp, vertical = 20.dp),
        ) {
            item {
                registerBoxItem(
                    viewModel = viewModel,
                    reSendCode = reSendCode,
                    secondsToDisappear = secondsToDisappear,
                    keyboardController = keyboardController
                )
            }
        }
        // Grows to the keyboard's height so the list above stays visible while typing.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.ime))
    }

}
