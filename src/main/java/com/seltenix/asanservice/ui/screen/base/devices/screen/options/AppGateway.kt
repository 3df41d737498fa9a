/*
 * Draws one rounded, grey, clickable row built only from its parameters; it holds no state. A tap
 * anywhere in the row, including its padding, calls onAction.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * A tappable row leading to another option: imageResource and configTitle at the start, then
 * code when given, and at the end icon, or else the enableColor drawable in its own colours.
 * enableSplitter draws a thin line between the start and the end.
 */
@Composable
fun AppGateway(
    code: String?,
    configTitle: String,
    imageResource: Int,
    enableSplitter: Boolean,
    enableColor: Int,
    modifier: Modifier = Modifier,
    onAction: () -> Unit,
    icon: ImageVector? = null
) {
    // clip comes before clickable, so the touch ripple stays inside the rounded corners. padding
    // comes after clickable, so the padded edge is tappable too.
    Row(
        modifier = modifier
            .clip(roundedCorner20Dp)
            .background(Color(0xFFEEEEEE), roundedCorner20Dp)
            .clickable { onAction() }
            .padding(horizontal = 15.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the start group take the leftover width, pushing the splitter and the
        // end image to the far edge.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The start icon is tinted with appNewUiIconColor, unlike the end Image, which keeps
            // its drawable's own colours.
            Icon(
                painter = painterResource(imageResource),
                contentDescription = configTitle,
                modifier = Modifier.size(24.dp),
                tint = appNewUiIconColor
            )
            Spacer(modifier = Modifier.width(10.dp))
            AppText(
                text = configTitle,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold
            )
            // When code is null, its spacer and text are both left out, so the title ends the
            // start group.
            if (code != null) {
                Spacer(modifier = Modifier.width(5.dp))
                AppText(text = code, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            }
        }
        // The splitter is a 0.5 dp by 24 dp grey bar with 10 dp of space on each side.
        if (enableSplitter) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(0.5.dp)
                    .height(24.dp)
                    .background(Color.Gray)
            )
        }
        // A supplied icon takes priority, so enableColor is drawn only when icon is null, even
        // though the parameter must always be passed.
        if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = appNewUiIconColor)
        } else {
            Image(painter = painterResource(enableColor), contentDescription = null, modifier = Modifier.size(24.dp))
        }
    }
}
