/*
 * A Material3 Switch with a white thumb and the app's primary colour as the checked track. It is
 * controlled: it flips only when the caller passes back a new checked value from onCheckedChange.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
fun AppSwitch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = appNewUiPrimaryColor,
        )
    )
}
