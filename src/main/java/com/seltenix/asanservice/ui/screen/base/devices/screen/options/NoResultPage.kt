/*
 * Shows a centred icon with a short grey caption beneath it, for places where an option list has
 * nothing to display.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.ui.theme.appNewUiIconColor

/**
 * The placeholder of an empty list: the image above the text, centred, as the option lists show
 * their empty and error states.
 */
@Composable
fun NoResultPage(imageResource: Int, text: String) {
    // The 60 dp top padding and 20 dp bottom padding set the gaps above and below. The column
    // fills only the width, so its height comes from the icon and the caption.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 60.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The tint is the app's icon colour, so it replaces the drawable's own colours.
        Icon(
            painter = painterResource(id = imageResource),
            contentDescription = "",
            modifier = Modifier.size(60.dp),
            tint = appNewUiIconColor
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The caption is centre-aligned, so text that wraps onto several lines stays centred under
        // the icon.
        Text(
            text,
            color = Color.Gray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
