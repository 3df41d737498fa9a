package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

class CommandDeviceScreenSnackbarLambda(private val uiState: State<DevicesOptionUiState>) :
    Lambda(3),
    Function3<SnackbarData, Composer, Int, Unit> {

    override fun invoke(snackBarData: SnackbarData, composer: Composer, i: Int) {
        // snackBarData is ignored; status and text are read from uiState each time this runs, so
        // the bar shows the state current at composition.
        AppSnackBarTertiaryResponseMessageTypeThree(
            status = uiState.value.status,
            message = uiState.value.message,
            minHeight = 100.dp,
            centerText = true,
            onDismiss = { })
    }
}
