/*
 * Compose icon widgets for bars and buttons. The notification and message icons draw a small pink
 * dot at the bottom-end corner when their count is positive. That dot's scale is driven by an
 * infinite transition that grows for 1000 ms and then reverses, again and again. The notification,
 * message and settings icons are placed inside a CompositionLocalProvider built from AppDirection
 * with "en". The two button composables fill an IconButton's background with a shape and tint an
 * icon inside it.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection

@Composable
fun AppIconFilter(contentAlignment: Alignment = Alignment.BottomEnd) {
    val composition by rememberInfiniteTransition()
        .animateFloat(
            initialValue = 1f,
            targetValue = 1.3f,
            animationSpec = infiniteRepeatable(
                tween(1000),
                repeatMode = RepeatMode.Reverse,

                )
        )
    // The 30dp box holds a 25dp icon, so contentAlignment decides which corner the icon sits in.
    // With the default BottomEnd, the 5dp gap is left along the top and start edges.
    Box(
        modifier = Modifier.size(30.dp),
        contentAlignment = contentAlignment,

        ) {

        Icon(
            painter = painterResource(R.drawable.slider),
            contentDescription = "contentDescription",
            modifier = Modifier.size(25.dp),
            tint = Color.White

        )
    }
}

@Composable
fun AppIconNotifications(
    tint: Color = Color.White,
    size: Dp = 25.dp,
    count: Int,
) {
    // The value moves from 1 to 1.3 over 1000 ms and then back, repeating forever. It is read only
    // by the dot's scale modifier, so the dot pulses while the bell icon stays still.
    val composition by rememberInfiniteTransition()
        .animateFloat(
            initialValue = 1f,
            targetValue = 1.3f,
            animationSpec = infiniteRepeatable(
                tween(1000),
                repeatMode = RepeatMode.Reverse,

                ), label = ""
        )
    // The provider uses the value AppDirection returns for "en", so BottomEnd below is resolved
    // under that provided layout.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty(
            "en"
        )
    ) {
        Box(
            contentAlignment = Alignment.BottomEnd
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_notification),
                contentDescription = "contentDescription",
                modifier = Modifier.size(size), tint = tint
            )
            // A zero or negative count draws no dot. Any positive count draws the same dot, so the
            // number itself is never shown.
            if (count > 0) {

                // The Canvas is given no size, so it is laid out at the Box's bottom-end point.
                // The circle is drawn around that corner, and scaling pivots on it.
                Canvas(
                    modifier = Modifier
                        .scale(composition)
                        .border(1.dp, Color(0xFFD8608C))
                ) {
                    // The 4dp radius is turned into pixels with the draw scope's density. At rest
                    // the dot is 8dp across; at the 1.3 peak it reaches about 10.4dp.
                    drawCircle(
                        brush = SolidColor(Color(0xFFD8608C)),
                        radius = 4.dp.toPx()
                    )
                }
            }
        }
    }
}

@Composable
fun AppIconMessages(
    tint: Color = Color.White,
    boxSize: Dp = 30.dp,
    size: Dp = 25.dp,
    count: Int,
) {
    // This pulse peaks at 1.2, below the notification icon's 1.3, so the 8dp dot grows to at most
    // about 9.6dp.
    val composition by rememberInfiniteTransition(label = "")
        .animateFloat(
            initialValue = 1f,
            targetValue = 1.2f,
            animationSpec = infiniteRepeatable(
                tween(1000),
                repeatMode = RepeatMode.Reverse,

                ), label = ""
        )
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty(
            "en"
        )
    ) {
        Box(
            contentAlignment = Alignment.BottomEnd
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_message),
                contentDescription = "contentDescription",
                modifier = Modifier.size(size), tint = tint
            )
            // Same rule as the notification icon: the dot appears only for a count above zero.
            if (count > 0) {

                Canvas(
                    modifier = Modifier
                        .scale(composition)
                        .border(1.dp, Color(0xFFD8608C))
                ) {
                    drawCircle(
                        brush = SolidColor(Color(0xFFD8608C)),
                        radius = 4.dp.toPx()
                    )
                }
            }
        }
    }
}

@Composable
fun AppIconSettings() {
    val composition by rememberInfiniteTransition()
        .animateFloat(
            initialValue = 1f,
            targetValue = 1.2f,
            animationSpec = infiniteRepeatable(
                tween(1000),
                repeatMode = RepeatMode.Reverse,

                )
        )
    // The settings gear is laid out under the same "en" provider as the notification and message
    // icons.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty(
            "en"
        )
    ) {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = "contentDescription",
            modifier = Modifier.size(25.dp),
            tint = Color.White
        )
    }
}

/**
 * Circular button: an IconButton of boxSize with its background painted in a circle. For example,
 * size = 20.dp with width = 30.dp gives a 20dp icon, because size is checked first.
 */
@Composable
fun AppCircularIconButton(
    boxSize: Dp = 45.dp,
    iconSize: Dp = 27.dp,
    backgroundColor: Color = Color.White,
    icon: ImageVector? = null,
    painter: Painter? = null,
    tint: Color = Color.Gray,
    size: Dp? = null,
    width: Dp? = null,
    containerColor: Color? = null,
    imageVector: ImageVector? = null,
    iconColor: Color? = null,
    onClick: () -> Unit
) {
    // size and width name the icon size, containerColor the background, imageVector the icon and
    // iconColor the tint: whichever is given is used.
    val iconSize = size ?: width ?: iconSize
    val backgroundColor = containerColor ?: backgroundColor
    val icon = imageVector ?: icon
    val tint = iconColor ?: tint
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(boxSize)
            .background(
                backgroundColor,
                shape = CircleShape
            )
    ) {
        // A painter wins over any vector. When painter is set, icon and imageVector are ignored.
        if (painter != null) {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = tint
            )

        } else {
            Icon(
                imageVector = icon ?: Icons.Default.Settings,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = tint
            )

        }
    }
}

/**
 * Icon button on a filled background of the given shape.
 */
@Composable
fun AppRoundedIconButton(
    roundedCornerShape: Shape = CircleShape,
    icon: ImageVector,
    containerColor: Color = Color.White,
    contentColor: Color = Color.Gray,
    onClick: () -> Unit
) {
    // No size is set here, so the shaped background covers whatever bounds IconButton gives
    // itself.
    IconButton(
        onClick = onClick,
        modifier = Modifier.background(containerColor, shape = roundedCornerShape)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = contentColor
        )
    }
}
