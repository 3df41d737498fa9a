package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor

/**
 * Loading item: a 25 dp spinner inside 20 dp padding, so it takes 65 dp on each side.
 */
internal object ComposableSingletonsShareDeviceScreenKt4 {
    @Composable
    operator fun invoke() {
        // The color is passed by position as the second argument.
        CircularProgressIndicator(Modifier.padding(20.dp).size(25.dp), appSecondaryLightColor)
    }
}
