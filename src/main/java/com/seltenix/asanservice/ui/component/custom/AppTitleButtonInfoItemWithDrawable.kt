/*
 * A single clickable row with a round icon badge and three stacked lines of text: title, amount
 * and subtitle. The text colours and the badge gradient come from parameters. Only the amount line
 * gets its own colour, a larger style and bold weight.
 */
package com.seltenix.asanservice.ui.component.custom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * A clickable info row: the drawable in a circle shaded with gradientColor, then the title, the
 * amount and the subtitle stacked beside it.
 */
@Composable
fun AppTitleButtonInfoItemWithDrawable(
    modifier: Modifier = Modifier,
    title: String,
    amount: String,
    subtitle: String,
    color: Color = Color.Gray,
    colorAmount: Color = Color.DarkGray,
    iconColor: Color = Color.White,
    gradientColor: Color = Color.Blue,
    @DrawableRes drawableId: Int,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the 10dp inset is part of the touch and ripple area.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge is a 48dp circle filled top to bottom, from gradientColor at 40% alpha down to
        // the solid colour.
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    Brush.verticalGradient(listOf(gradientColor.copy(alpha = 0.4f), gradientColor)),
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The title doubles as the icon's content description, so accessibility services
            // announce it for the badge. The icon is 24dp, centred in the 48dp circle and tinted
            // iconColor.
            Icon(
                painter = painterResource(drawableId),
                contentDescription = title,
                modifier = Modifier.size(24.dp),
                tint = iconColor
            )
        }
        // This 10dp gap separates the badge from the text column.
        Spacer(modifier = Modifier.width(10.dp))
        // The column is only as tall as its three lines. The row's vertical centring lines it up
        // against the 48dp badge.
        Column(verticalArrangement = Arrangement.Center) {
            // title and subtitle share color, and only their typography differs: bodySmall against
            // labelSmall.
            AppText(text = title, color = color, style = MaterialTheme.typography.bodySmall)
            AppText(
                text = amount,
                color = colorAmount,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            AppText(text = subtitle, color = color, style = MaterialTheme.typography.labelSmall)
        }
    }
}
