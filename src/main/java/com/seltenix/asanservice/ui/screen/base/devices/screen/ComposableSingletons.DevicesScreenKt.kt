/*
 * Provides two reusable slot lambdas for the devices screen: one that draws nothing and one that
 * draws a white outlined plus icon.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared, capture-free composable lambdas of the devices screen.
internal object ComposableSingletonsDevicesScreenKt {

    /**
     * The body is empty, so passing this to a composable parameter renders nothing in that slot.
     */
    internal val emptyContent: @Composable () -> Unit =
        @Composable {
        }

    internal val addIcon: @Composable () -> Unit =
        @Composable {
            // The content description is a fixed literal, so accessibility services announce the
            // same text under every locale.
            Icon(
                Icons.Outlined.Add,
                contentDescription = "Add",
                tint = Color.White,
            )
        }
}
