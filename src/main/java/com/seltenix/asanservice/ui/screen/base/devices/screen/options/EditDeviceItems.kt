/*
 * Draws the editing part of a device's options: a header holding a name field, and one cell of the
 * icon grid. Neither composable keeps state of its own. Both read and write the deviceName and
 * deviceIcon holders inside the shared DevicesOptionUiState, so a change made here shows wherever
 * else those holders are read.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * The device's name field above the icon grid; the name is written straight into deviceName,
 * which editDevices sends.
 */
@Composable
internal fun EditDeviceHeader(uiState: State<DevicesOptionUiState>) {
    // The horizontal padding of 5 dp matches the 5 dp that each grid cell pads itself by.
    Column(modifier = Modifier.padding(horizontal = 5.dp, vertical = 10.dp)) {
        AppText(
            text = stringResource(R.string.edit),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The grey fill and the clip use the same rounded shape, so the field's box keeps rounded
        // corners even though the text field inside fills the whole width.
        Box(
            modifier = Modifier
                .background(Color(0xFFEEEEEE), roundedCorner20Dp)
                .clip(roundedCorner20Dp)
                .height(56.dp)
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Each keystroke writes the new text straight into the shared deviceName holder. There
            // is no local copy, so the field always shows what the holder contains, including
            // changes made elsewhere.
            AppPrimaryBasicTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.value.deviceName,
                singleLine = true,
                keyboardType = KeyboardType.Text,
                textStyle = TextStyle(),
                cursorBrush = SolidColor(appPrimaryLightColor),
                placeholder = stringResource(R.string.name),
                onValueChange = { uiState.value.deviceName.value = it }
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * One icon of the grid (pair is the icon's name and drawable); the chosen one, deviceIcon, is
 * highlighted, and a tap chooses it. index is the icon's place in the grid, which its description
 * names.
 */
@Composable
internal fun EditDeviceGridItem(uiState: State<DevicesOptionUiState>, pair: Pair<String, Int>, index: Int) {
    // The selection is compared by the icon's name, not by its drawable, so two entries sharing a
    // name would both be highlighted.
    val selected = uiState.value.deviceIcon.value == pair.first
    // Every cell draws the yellow border; only the fill switches, yellow for the chosen icon and
    // pale blue for the rest. clickable comes after clip, so the tap ripple stays inside the
    // rounded shape. A tap stores the name, and the grid recomposes so the old choice loses its
    // fill.
    Box(
        modifier = Modifier
            .padding(5.dp)
            .size(70.dp)
            .background(if (selected) Color(0xFFFAE460) else Color(0xFFEBEBFF), roundedCorner20Dp)
            .border(BorderStroke(2.dp, Color(0xFFFAE460)), roundedCorner20Dp)
            .clip(roundedCorner20Dp)
            .clickable { uiState.value.deviceIcon.value = pair.first },
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified keeps the drawable's own colours. The description joins the 1-based
        // position and the name, so index 0 with name n reads "1 n".
        Icon(
            painter = painterResource(pair.second),
            contentDescription = "${index + 1} ${pair.first}",
            modifier = Modifier.size(40.dp),
            tint = Color.Unspecified
        )
    }
}
