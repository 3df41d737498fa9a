package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Paid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Same icon and description as PaidIcon, so screen readers announce it as "Add".
 */
@Composable
internal fun TransferPaidIcon() {
    Icon(imageVector = Icons.Outlined.Paid,
         contentDescription = "Add",
         tint = Color.White)
}
