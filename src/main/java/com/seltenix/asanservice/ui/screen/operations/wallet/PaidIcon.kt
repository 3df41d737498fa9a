/*
 * Draws the outlined paid icon, tinted white.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Paid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun PaidIcon() {
    // Screen readers announce this icon as "Add", not by the icon's name.
    Icon(imageVector = Icons.Outlined.Paid,
         contentDescription = "Add",
         tint = Color.White)
}
