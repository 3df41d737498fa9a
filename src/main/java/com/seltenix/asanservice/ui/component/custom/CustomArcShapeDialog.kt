/*
 * Draws a modal dialog whose panel has rounded corners and a curved notch cut into the middle of
 * its top edge, with a circular icon and two translucent halos drawn above the panel.
 * CustomArcShapeDialog wraps everything in an AlertDialog, passes the panel size and colors to
 * CustomArcShape, and picks one body composable from the type string. Each body reports the
 * pressed button by passing a fixed key ("delete", "cancel" or "yes") back through onClick.
 * CustomArcShape builds the outline from roundedRectanglePath, using pixel sizes taken from the
 * current density. The info variant draws only the caller's content and adds no buttons of its
 * own.
 */
package com.seltenix.asanservice.ui.component.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * The AlertDialog overload that takes a content lambda is experimental in Material3, which is why
 * the opt-in is needed. titleButton defaults to an empty string and is always passed on, so
 * SimpleDialogContent's resource default never applies through this entry point.
 * dismissOnBackPress is false unless the caller sets it, so the back key leaves the dialog open.
 * Outside taps still reach onDismissRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomArcShapeDialog(
    title: String = "Confirm Deletion",
    des: String = "Deleting this transaction will remove all transactions from this category",
    titleButton: String = "",
    titleColor: Color = Color.Black,
    desColor: Color = Color.Gray,
    colorBackgroundIcon: Color = Color.Red,
    icon: ImageVector = Icons.Filled.Warning,
    iconColor: Color = Color.White,
    type: String = "delete",
    content: @Composable BoxScope.() -> Unit = { },
    height: Dp = 300.dp,
    width: Dp = Dp.Unspecified,
    dialogBackgroundColor: Color = Color.White,
    dismissOnBackPress: Boolean = false,
    onDismissRequest: () -> Unit = {},
    onClick: (String) -> Unit = {},
) {
    // usePlatformDefaultWidth = false removes the platform's width cap, so the panel's own width
    // and 20dp side padding decide how wide the dialog is.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.padding(0.dp),
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Arrangement.Center centers the panel and the 40dp spacer below it as one group. The
        // panel therefore sits 20dp above the window's vertical center.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // height fixes the whole panel, including the 60dp top spacer inside it. The default
            // of 300dp leaves 240dp for the content. An unspecified width fills the window.
            CustomArcShape(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .width(width)
                    .fillMaxWidth()
                    .height(height),
                colorBackgroundIcon = colorBackgroundIcon,
                icon = icon,
                iconColor = iconColor,
                dialogBackgroundColor = dialogBackgroundColor,
            ) {
                // Keys must match exactly and are case-sensitive. Any other value falls through to
                // SimpleDialogContent.
                when (type) {
                    "DialogContentDeleteAlert", "delete" ->
                        DialogContentDeleteAlert(
                            title = title,
                            des = des,
                            titleColor = titleColor,
                            desColor = desColor,

                        ) { onClick(it) }

                    "SimpleDialogContent" ->
                        SimpleDialogContent(
                            title = title,
                            des = des,
                            titleButton = titleButton,
                            titleColor = titleColor,
                            desColor = desColor,

                        ) { onClick(it) }

                    "DialogContentInfoAlert", "info" ->
                        DialogContentInfoAlert(
                            title = title,
                            des = des,
                            titleColor = titleColor,
                            desColor = desColor,
                            body = content,
                        ) { onClick(it) }

                    "YesNoQuestionDialog" ->
                        DialogContentYesNoQuestion(
                            title = title,
                            des = des,
                            titleColor = titleColor,
                            desColor = desColor,
                        ) { onClick(it) }

                    else -> {
                        // Any unrecognised type lands here, for example "Delete" with a capital D.
                        // The result is a single button that shows titleButton and reports "yes".
                        SimpleDialogContent(
                            title = title,
                            des = des,
                            titleButton = titleButton,
                            titleColor = titleColor,
                            desColor = desColor,
                        ) { onClick(it) }
                    }
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * Shows the title and description above two equal buttons: Delete on the left reports "delete",
 * Cancel on the right reports "cancel". The button labels are fixed English strings, not
 * resources. The theme-based titleColor default only applies when this is called directly.
 */
@Composable
fun DialogContentDeleteAlert(
    title: String,
    des: String,
    titleColor: Color = MaterialTheme.colorScheme.tertiary,
    desColor: Color,
    onClick: (String) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = title,
                color = titleColor,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(14.dp))

            Text(
                text = des,
                textAlign = TextAlign.Center,
                color = desColor,
                style = MaterialTheme.typography.bodySmall,
            )
            // This Row fills whatever height the Column has left and aligns its children to the
            // bottom. That pins the buttons to the panel's lower edge, 20dp in, and leaves the
            // title and description near the top.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceAround,
            ) {
                // Both buttons carry weight 1f, so they split the row width minus the 5dp gap, and
                // SpaceAround has no space left to share. For a 280dp row each button gets (280 -
                // 5) / 2 = 137.5dp.
                AppButton(
                    buttonContent = { Text(text = "Delete", color = Color.White) },
                    colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor ),
                    modifier = Modifier.weight(1f),
                    onClick = { onClick("delete") },
                )
                Spacer(modifier = Modifier.width(5.dp))
                AppButton(
                    buttonContent = { Text(text = "Cancel", color = Color.Black) },
                    colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                    modifier = Modifier.weight(1f),
                    onClick = { onClick("cancel") },
                )
            }
        }
    }
}

/**
 * Uses the same layout as the delete alert, but the order is reversed: Cancel on the left reports
 * "cancel" and Yes on the right reports "yes". Title and description take their centered alignment
 * from copies of the theme text styles.
 */
@Composable
fun DialogContentYesNoQuestion(
    title: String,
    des: String,
    titleColor: Color = MaterialTheme.colorScheme.tertiary,
    desColor: Color,
    onClick: (String) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center),
            )
            Spacer(modifier = Modifier.height(14.dp))

            Text(
                text = des,
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
            )
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceAround,
            ) {
                AppButton(
                    buttonContent = { Text(text = "Cancel", color = Color.Black) },
                    colors = ButtonDefaults.buttonColors(containerColor =   appNewUiGrayColor),
                    modifier = Modifier.weight(1f),
                    onClick = { onClick("cancel") },
                )
                Spacer(modifier = Modifier.width(5.dp))
                AppButton(
                    buttonContent = { Text(text = "Yes", color = Color.White) },
                    colors = ButtonDefaults.buttonColors(containerColor =   appNewUiPrimaryColor),
                    modifier = Modifier.weight(1f),
                    onClick = { onClick("yes") },
                )
            }
        }
    }
}

/**
 * Shows the title and description with one full-width confirm button that reports "yes". The
 * R.string.renew label is used only when a caller omits titleButton.
 */
@Composable
fun SimpleDialogContent(
    title: String,
    des: String,
    titleButton: String = stringResource(R.string.renew),
    titleColor: Color = MaterialTheme.colorScheme.tertiary,
    desColor: Color,
    onClick: (String) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center),
            )
            Spacer(modifier = Modifier.height(14.dp))

            Text(
                text = des,
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
            )
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceAround,
            ) {
                // The Box pins the inner Row to the bottom center of the space the outer Row
                // fills. Inside it, the single weight 1f button stretches across the whole width.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The label gets 7dp of vertical padding inside the button and is drawn in
                        // white over the primary color.
                        AppButton(
                            buttonContent = {
                                AppText(
                                    text = titleButton,
                                    modifier = Modifier.padding(vertical = 7.dp),
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = Color.White,
                                )
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                            modifier = Modifier.weight(1f),
                            onClick = { onClick("yes") },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws only body, inside a Box that fills the panel below the notch spacer. No title, description
 * or button is drawn here, so any text and actions an info dialog needs must come from the
 * caller's body.
 */
@Composable
fun DialogContentInfoAlert(
    title: String,
    des: String,
    titleColor: Color = MaterialTheme.colorScheme.tertiary,
    desColor: Color,
    body: @Composable BoxScope.() -> Unit = { },
    onClick: (String) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Invoking body with this Box as receiver gives it BoxScope, so the caller's content can
        // use align and matchParentSize against the full panel area.
        body.invoke(this)
    }
}


/**
 * Stacks the haloed icon above a Surface cut to the notched outline. The icon's layout box is 60dp
 * tall, so the Surface starts 90dp below the top of this Column. The icon's offset moves only its
 * drawing, not its layout.
 */
@Composable
private fun CustomArcShape(
    modifier: Modifier,
    elevation: Dp = 4.dp,
    contentColor: Color = Color.Red,
    colorBackgroundIcon: Color = Color.Red,
    icon: ImageVector = Icons.Filled.Warning,
    iconColor: Color = Color.White,
    dialogBackgroundColor: Color = Color.White,
    content: @Composable () -> Unit,
) {
    // The radius is doubled when passed to the path, so the notch is laid out for 60dp. At a
    // density of 2.0 that is 120px, and the corner radius is 20px.
    val fabRadius = with(LocalDensity.current) { 30.dp.toPx() }
    val roundedCornerRadius = with(LocalDensity.current) {
        10.dp.toPx()
    }
    // remember has no keys, so the shape keeps the pixel radii computed in the first composition.
    // The GenericShape lambda still runs again for each new panel size.
    val shapePath = remember {
        GenericShape { size, _ -> roundedRectanglePath(size, roundedCornerRadius, fabRadius * 2) }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // This 30dp headroom keeps the halos inside the Column. The icon disc is drawn 12dp
        // higher, from 18dp to 78dp, centered at 48dp, so the 45dp outer halo's top lands at 3dp.
        Spacer(modifier = Modifier.height(30.dp))
        // Rounded image at the top
        Box(
            contentAlignment = Alignment.TopCenter, // Align the image to the top center
        ) {
            // Modifier order matters here. The background paints a 60dp disc, drawBehind then sees
            // the same 60dp size, and the final 10dp padding shrinks the glyph to 40dp inside the
            // disc. -60.dp / 5 lifts the whole icon by 12dp.
            Icon(
                imageVector = icon,
                contentDescription = "Close",
                modifier = Modifier
                    .offset(y = -60.dp / 5)
                    .background(
                        color = colorBackgroundIcon,
                        shape = CircleShape,
                    )
                    .size(60.dp)
                    .drawBehind {
                        // For the 60dp box, circleSize is 78dp and the radius is 39dp. drawCircle
                        // centers on the box and is not clipped, so this ring reaches 9dp past the
                        // solid disc.
                        val circleSize = size.width * 1.3f // Increase size by 30%
                        val radius = circleSize / 2
                        // First soft glow in the icon background color
                        val color = colorBackgroundIcon.copy(alpha = 0.5f)
                        drawCircle(
                            color = color,
                            radius = radius,
                        )
                        // Second, wider and fainter glow
                        val secondRadius = size.width * 1.5f / 2

                        // The outer halo radius is 60 * 1.5 / 2 = 45dp, which is 15dp past the
                        // disc. It is drawn last, so where it overlaps the inner ring and the
                        // disc, its 0.3 alpha stacks on top of them.
                        drawCircle(
                            color = colorBackgroundIcon.copy(alpha = 0.3f),
                            radius = secondRadius,
                        )
                    }
                    .align(Alignment.TopCenter)
                    .padding(10.dp),
                tint = iconColor,
            )
        }

        // The Surface clips its content and casts its 4dp shadow along shapePath, so both follow
        // the notch rather than a plain rectangle.
        Surface(
            modifier = modifier,
            shape = shapePath,
            color = dialogBackgroundColor,
            tonalElevation = 0.dp,
            shadowElevation = elevation,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 60dp matches the notch depth, which equals the doubled radius passed to the
                // path. Without this spacer, content would be drawn into the notch and clipped by
                // it.
                Spacer(modifier = Modifier.height(60.dp))

                content()
            }
        }
    }
}

/**
 * Traces one closed contour clockwise: top-left corner, top edge to the notch, two cubics down to
 * the notch bottom and back up, then the right corner, the right edge, the bottom edge and the
 * left edge. fabRadius here is the notch depth, not the icon radius.
 */
fun Path.roundedRectanglePath(size: Size, cornerRadius: Float, fabRadius: Float) {
    val width = size.width
    val height = size.height
    val halfWidth = width / 2
    // The notch spans 1.15 × fabRadius on each side of center. With fabRadius 60dp and a
    // 320dp-wide panel it runs from x = 91dp to x = 229dp.
    val distance = 1.15f * fabRadius
    val startCurveX = halfWidth - distance
    val curveY = 0f
    // One value multiplies fabRadius for the notch depth. The other divides it, setting how far
    // left of the notch's right end the last handle sits.
    val controlPoint1 = 1f
    val controlPoint3 = 2f
    val curveStart = Offset(startCurveX, curveY)
    // The notch bottom is at (halfWidth, fabRadius). With 60dp that is 60dp below the top edge, at
    // the center.
    val curveEnd = Offset(halfWidth, controlPoint1 * fabRadius)
    val controlPoint1Curve = Offset(startCurveX + fabRadius * .5f, curveY)
    val controlPoint2Curve = Offset(startCurveX, fabRadius + curveY)
    val controlPoint3Curve = Offset(curveEnd.x, curveEnd.y)
    val endCurveX = halfWidth + distance
    val controlPoint1CurveRight = Offset(endCurveX, curveY)
    // On the right cubic, the first handle is fabRadius right of center at full depth, and the
    // second is fabRadius / 2 left of the end point on the top edge. With 60dp these are +60dp and
    // +39dp from center. The left cubic uses −39dp and −69dp, so the two halves are not exact
    // mirrors.
    val controlPoint2CurveRight = Offset(controlPoint3Curve.x + fabRadius, fabRadius + curveY)
    val controlPoint3CurveRight = Offset(controlPoint1CurveRight.x - fabRadius / controlPoint3, curveY)

    // Each corner arc uses a square twice the corner radius wide, for example a 20dp square for a
    // 10dp corner. The first arcTo runs on an empty path, so the contour begins at the arc's start
    // point, (0, cornerRadius).
    val arcSize = cornerRadius * 2
    // Top-left corner
    arcTo(
        rect = Rect(
            left = 0f,
            top = 0f,
            right = arcSize,
            bottom = arcSize,
        ),
        startAngleDegrees = 180f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false,
    )
    // Cutout curve around the icon
    lineTo(curveStart.x, curveStart.y)
    // Left half of the notch: leaves the top edge with a flat tangent toward the center and
    // arrives at the bottom point.
    cubicTo(
        controlPoint1Curve.x,
        controlPoint1Curve.y,
        controlPoint2Curve.x,
        controlPoint2Curve.y,
        curveEnd.x,
        curveEnd.y,
    )
    // Right half of the notch: climbs from the bottom point back to the top edge at halfWidth +
    // distance, where the straight top edge resumes.
    cubicTo(
        controlPoint2CurveRight.x,
        controlPoint2CurveRight.y,
        controlPoint3CurveRight.x,
        controlPoint3CurveRight.y,
        controlPoint1CurveRight.x,
        controlPoint1CurveRight.y,
    )
    // Continue with the right side of the shape
    lineTo(x = width - cornerRadius, y = 0f)
    // Top-right corner
    arcTo(
        rect = Rect(
            left = width - arcSize,
            top = 0f,
            right = width,
            bottom = arcSize,
        ),
        startAngleDegrees = -90f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false,
    )
    // Bottom-right corner
    lineTo(x = width + 0f, y = height - cornerRadius)
    // Sweeps from 0° to 90°, taking the outline from the right edge onto the bottom edge.
    arcTo(
        rect = Rect(
            left = width - arcSize,
            top = height - arcSize,
            right = width,
            bottom = height,
        ),
        startAngleDegrees = 0f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false,
    )
    // Bottom-left corner
    lineTo(x = cornerRadius, y = height)
    // Sweeps from 90° to 180°, taking the outline from the bottom edge up onto the left edge.
    arcTo(
        rect = Rect(
            left = 0f,
            top = height - arcSize,
            right = arcSize,
            bottom = height,
        ),
        startAngleDegrees = 90f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false,
    )
    // Close path
    lineTo(x = 0f, y = cornerRadius)
    // The previous lineTo already reaches the contour's start point, so close only seals the
    // contour so it fills as one region.
    close()
}

/**
 * Renders the info body on its own, without the dialog window or the notched panel. This lets the
 * caller-supplied content be checked in isolation.
 */
@Preview("ProgressBar")
@Composable
private fun TestuiComponent() {
    DialogContentInfoAlert(
        title = "title",
        des = "des",
        titleColor = Color.DarkGray,
        desColor = Color.DarkGray,
        body = {
            AppTitleButtonInfoItemWithDrawable(
                modifier = Modifier.fillMaxSize(),
                title = "Last Fee",
                amount = "186",
                subtitle = "Fee (USD)",
                color = MaterialTheme.colorScheme.secondary,
                colorAmount = Color.DarkGray,
                iconColor = Color.Blue,
                gradientColor = Color.Red,
                onClick = { },
                drawableId = R.drawable.ic_fee,
            )
        },
        onClick = { },
    )
}
