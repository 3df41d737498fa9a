package com.seltenix.asanservice.ui.screen.base.devices.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import org.osmdroid.api.IMapController

/*
 * Map control buttons (refresh, layer, zoom in/out), laid out left-to-right
 * regardless of app language. Nothing is shown until a map controller exists.
 */
@Composable
private fun MapController(
    model: LiveLocationViewModel,
    state: LiveLocationUiState,
    controller: IMapController?
) {

    // The controller is captured as it and passed to every button, so buttons are never composed
    // without a non-null map controller.
    controller?.let {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Start alignment and arrangement inside resolve against the direction provided
                // here, not the app language, so the buttons stay on the left edge.
                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                    // The row fills the full width, which keeps the left placement fixed even
                    // though the outer Box and Column still follow the app direction.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The buttons stack top to bottom in call order: refresh, layer, then the
                        // zoom in/out pair.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            SingleButtonMapControllerComponent(
                                it,
                                painterResource(id = R.drawable.ic_baseline_refresh_24),
                                model,
                                state,
                                100
                            )
                            SingleButtonMapControllerComponent(
                                it,
                                painterResource(id = R.drawable.ref_map_layer),
                                model,
                                state,
                                0
                            )
                            DoubleButtonMapControllerComponent(
                                it,
                                painterResource(id = R.drawable.ic_baseline_add_24),
                                painterResource(id = R.drawable.ic_baseline_remove_24),
                                model,
                                state,
                                2,
                                22
                            )
                        }

                    }
                }

            }
        }
    }
}
