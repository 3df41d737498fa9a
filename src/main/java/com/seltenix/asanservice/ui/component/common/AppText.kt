/*
 * Two text composables. AppText settles its duplicate colour and style parameters and passes
 * everything to Material3 Text. AutoResizedText keeps shrinking its own style based on layout
 * results until the text stops overflowing, and skips drawing until then.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified

/**
 * The app's text. color and textColor name the same colour, and style, textStyle and typography
 * the same style: whichever is given is used (textColor, then textStyle and typography, win when
 * both are given).
 */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    textColor: Color = Color.Unspecified,
    textStyle: TextStyle? = null,
    typography: TextStyle? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // takeOrElse keeps textColor unless it is Unspecified. When both colours are Unspecified, Text
    // uses the colour from the chosen style.
    Text(
        text = text,
        modifier = modifier,
        color = textColor.takeOrElse { color },
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        style = textStyle ?: typography ?: style,
    )
}

/**
 * Text that shrinks its font by 5% a pass until it fits its bounds in maxLines; nothing is drawn
 * until it fits.
 */
@Composable
fun AutoResizedText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = style.color,
    maxLines: Int = 1,
    textAlign: TextAlign? = null,
) {
    // Both states are keyed on style, so a new style restarts sizing from that style and hides the
    // text again.
    var resizedTextStyle by remember(style) { mutableStateOf(style) }
    var shouldDraw by remember(style) { mutableStateOf(false) }
    // This size is the starting point when the style has no font size, because an unspecified size
    // cannot be scaled.
    val defaultFontSize = MaterialTheme.typography.bodyMedium.fontSize

    Text(
        text = text,
        color = color,
        modifier = modifier.drawWithContent {
            // Layout still runs on every pass and only drawing is skipped, so the intermediate
            // sizes are never shown.
            if (shouldDraw) drawContent()
        },
        maxLines = maxLines,
        textAlign = textAlign,
        style = resizedTextStyle,
        onTextLayout = { result ->
            if (result.hasVisualOverflow) {
                // Example: if bodyMedium is 14sp and the style has no size, the first overflow
                // sets 14sp and the next line scales it to 13.3sp.
                if (resizedTextStyle.fontSize.isUnspecified) {
                    resizedTextStyle = resizedTextStyle.copy(fontSize = defaultFontSize)
                }
                // Each overflow multiplies the size by 0.95, for example 20sp, then 19sp, then
                // 18.05sp. The state change triggers another layout, and this repeats until
                // nothing overflows.
                resizedTextStyle = resizedTextStyle.copy(fontSize = resizedTextStyle.fontSize * 0.95)
            } else {
                // shouldDraw is never reset while style stays the same. A later overflow still
                // shrinks the font, but the text stays visible meanwhile.
                shouldDraw = true
            }
        }
    )
}
