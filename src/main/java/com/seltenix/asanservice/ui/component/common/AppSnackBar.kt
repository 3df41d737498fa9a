/*
 * Draws status banners in four layouts: a message in white text and a white icon on a colored
 * strip. Each layout compares the status string exactly, case included, to choose a success or
 * error color and a done or error icon. The layouts differ in placement, shape and sizing, and in
 * which status strings they recognize. None of them keeps state, so each one depends only on its
 * arguments and the theme colors.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltenix.asanservice.ui.theme.appColorErrorSnackBar
import com.seltenix.asanservice.ui.theme.appColorSuccessSnackBar
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.iranSans

/**
 * Renders a rounded response message at the top of the available height.
 * A [status] of "ok" shows the success color and a done icon; any other value shows the error color and an error icon.
 * @param status The status of the response.
 * @param message The text content of the message.
 * @param performAction Accepted but not invoked by this component.
 */
@Composable
fun AppSnackBarPrimaryResponseMessage(
    status: String,
    message: String,
    performAction: () -> Unit
) {
    // The status check is an exact string match, so "OK" or "200" falls through to the error color
    // here. Only the tertiary and exit layouts treat "200" as success.
    val background = if (status == "ok") appColorSuccessSnackBar else appColorErrorSnackBar
    // Filling the parent's height with Arrangement.Top pins the banner to the top of whatever
    // space the caller gives.
    Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Padding comes before background, so the rounded colored box is inset 20dp horizontally
        // and 20dp vertically. If background came first, the color would also fill the padding
        // area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp, vertical = 20.dp)
                .fillMaxWidth()
                .background(
                    background,
                    RoundedCornerShape(10.dp)
                )

        ) {
            Row(
                Modifier
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 gives the text all the width left after the icon is measured. A long
                // message then wraps instead of pushing the icon out of the row.
                Box(modifier = Modifier.weight(1f)) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontFamily = iranSans
                    )
                }
                // The icon keeps its intrinsic size at the end side of the row.
                Box(modifier = Modifier) {
                    Icon(
                        imageVector = if (status == "ok") Icons.Filled.Done else Icons.Filled.Error,
                        contentDescription = "",
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Same content and color rule as the primary banner, but placed at the bottom of the available
 * height as a square-cornered, edge-to-edge strip with no outer inset.
 */
@Composable
fun AppSnackBarSecondaryResponseMessage(
    status: String,
    message: String,
    performAction: () -> Unit
) {
    // Arrangement.Bottom, together with fillMaxHeight, pushes the strip to the bottom of the
    // parent.
    Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
        // With no padding or shape before background, the color spans the full width with square
        // corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (status == "ok") appColorSuccessSnackBar else appColorErrorSnackBar,
                )
        ) {
            Row(
                Modifier.padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontFamily = iranSans
                    )
                }
                Box(modifier = Modifier) {
                    Icon(
                        imageVector = if (status == "ok") Icons.Filled.Done else Icons.Filled.Error,
                        contentDescription = "",
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Banner with a three-way color rule, the icon placed before the text, and bold text. The
 * minHeight argument goes to height(), so the column is exactly that tall and does not grow with
 * longer text.
 */
@Composable
fun AppSnackBarTertiaryResponseMessageTypeThree(
    status: String,
    message: String,
    minHeight: Dp = 110.dp,
    centerText: Boolean = false,
    performAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // "ok" and "200" give success, "help.txt" gives a fixed literal color, and anything else gives
    // error. For example, a status of "404" resolves to appColorErrorSnackBar.
    val background = when (status) {
        "ok", "200" -> appColorSuccessSnackBar
        "help.txt" -> Color(0xFF1971C2)
        else -> appColorErrorSnackBar
    }
    Column(
        modifier = Modifier
            .height(minHeight)
            .padding(horizontal = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxSize lets the colored box cover the whole fixed-height column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background),
            contentAlignment = Alignment.Center
        ) {
            // Padding is applied before fillMaxHeight, so the row fills only what is left below
            // the top inset. With the default 110dp height and centerText false, the row is 90dp
            // tall, so its centered content sits 10dp below the banner's true center. With
            // centerText true, the row spans all 110dp.
            Row(
                modifier = Modifier
                    .padding(
                        start = 10.dp,
                        top = if (centerText) 0.dp else 20.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth()
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon comes first here, at the start side, which is the reverse of the
                // primary and secondary banners.
                Box(modifier = Modifier) {
                    // The icon shows done for "ok" and "200", info for "help.txt" on the blue
                    // background, and error for every other value.
                    Icon(
                        imageVector = when (status) {
                            "ok", "200" -> Icons.Filled.Done
                            "help.txt" -> Icons.Filled.Info
                            else -> Icons.Filled.Error
                        },
                        contentDescription = "",
                        tint = Color.White
                    )
                }
                // The Text fills the box's width, so CenterEnd only affects its vertical position.
                // The lines themselves keep the Text's default start alignment.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontFamily = iranSans,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * The background here is always appPrimaryLightColor whatever the status, so the status only picks
 * the icon.
 */
@Composable
fun AppSnackBarExitApplication(
    status: String,
    message: String,
    performAction: () -> Unit
) {
    // No height is set on the column, so its size comes from the box inside it and the parent's
    // constraints.
    Column(
        modifier = Modifier
            .padding(horizontal = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // heightIn with a minimum of 110dp lets the box grow when the message wraps onto more
        // lines, unlike the fixed height of the tertiary banner.
        Box(
            modifier = Modifier
                .heightIn(min=110.dp)
                .background(appPrimaryLightColor),
            contentAlignment = Alignment.Center
        ) {
            // The top inset of 20dp is always applied here, because this layout has no centerText
            // option.
            Row(
                modifier = Modifier
                    .padding(
                        start = 10.dp,
                        top = 20.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier) {
                    // "help.txt" is not matched in this layout, so it gets the error icon like any
                    // other unrecognized status.
                    Icon(
                        imageVector = when (status) {
                            "ok", "200" -> Icons.Filled.Done
                            else -> Icons.Filled.Error
                        },
                        contentDescription = "",
                        tint = Color.White
                    )
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontFamily = iranSans,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
