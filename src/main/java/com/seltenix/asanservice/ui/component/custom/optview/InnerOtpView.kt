/*
 * Shows a one-line text field as a row of rounded boxes, one character per box, and reports each
 * accepted edit to the caller through onTextChange with a completed flag. The number of boxes
 * comes from the screen width and the text size, capped at digits. Edits that are too long or
 * break the keyboard type's character rule are dropped, so value only changes when the caller
 * stores what onTextChange hands back. Focus is tracked locally to draw a blinking cursor in the
 * next empty box, and can be requested on entry when autoFocusEnabled is set.
 */
package com.seltenix.asanservice.ui.component.custom.optview

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.designsystem.component.source.optview.style.ColorStyle
import com.example.designsystem.component.source.optview.style.Defaults
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The field is controlled: value is only ever read here, and the caller must pass the string from
 * onTextChange back in as value for the boxes to change.
 */
@Composable
fun InnerOtpView(
    modifier: Modifier = Modifier,
    value: String,
    digits: Int = 6,
    password: Boolean,
    symbol: Char = '*',
    enabled: Boolean = true,
    errorEnabled: Boolean = false,
    autoFocusEnabled: Boolean = false,
    colorStyle: ColorStyle = ColorStyle.Default,
    textStyle: TextStyle = Defaults.textStyle,
    keyboardOptions: KeyboardOptions,
    onFocusChanged: (Boolean) -> Unit = {},
    onTextChange: (
        /* value = */ String,
        /* completed = */ Boolean
    ) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    // Set only by the field's focus callback below, and read to decide whether the blinking cursor
    // is drawn.
    var hasFocus by remember { mutableStateOf(false) }

    // The box side in dp grows with the font size; for example, a 20sp font gives 20 * 2 + 3 = 43.
    val desireBoxSize = textStyle.fontSize.value * 2 + 3
    // One box is left as slack for the 8dp spacers; for example, 360 / 43 ≈ 8.37, minus 1 gives
    // 7.37.
    val maxDigitThatCanFit = LocalConfiguration.current.screenWidthDp / desireBoxSize - 1

    // Truncation and the cap pick the box count; continuing the example, 7.37 becomes 7, and with
    // digits = 6 the result is 6.
    val actualDigits = (maxDigitThatCanFit.toInt()).coerceAtMost(digits)

    // Everything inside, including the field, gets EmptyTextToolbar as its text toolbar.
    CompositionLocalProvider(LocalTextToolbar provides EmptyTextToolbar) {
        BasicTextField(
            value = value,
            onValueChange = {
                if (it.length <= actualDigits && (keyboardOptions.keyboardType == KeyboardType.Number && TextUtils.isDigitsOnly(it) || keyboardOptions.keyboardType == KeyboardType.Text)) {
                    // An edit is accepted only if it fits in actualDigits. With a Number keyboard
                    // it must also be digits only, and an empty string passes this check, so
                    // clearing works. With a Text keyboard any characters pass, and every other
                    // keyboard type drops all edits. With 6 boxes, "12345" reports completed =
                    // false, "123456" reports true, and "1234567" or "12a" under Number is never
                    // reported.
                    onTextChange(it, it.length == actualDigits)
                    // Each accepted edit also reports focus as true, on top of the real focus
                    // events below.
                    onFocusChanged(true)
                }
            },
            modifier = modifier
                .onFocusChanged {
                    // Updating this state recomposes the decoration, so the cursor appears or
                    // disappears.
                    hasFocus = it.isFocused
                    onFocusChanged(it.isFocused)
                }
                .focusRequester(focusRequester),
            enabled = enabled,
            readOnly = false,
            textStyle = TextStyle(
                textAlign = TextAlign.Center,
            ),
            keyboardOptions = keyboardOptions,
            singleLine = true,
            cursorBrush = SolidColor(appNewUiPrimaryColor),
            decorationBox = {
                Row(
                    modifier = Modifier.width(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Display OTP character boxes
                    for (index in 0..<actualDigits) {
                        // Determine the fill color based on the index and value
                        val parsedIndex = index
                        // Any position that holds a character gets colorStyle.active; for example,
                        // value "12" with 6 boxes gives two active boxes followed by four passive
                        // ones.
                        val fillColor = if (parsedIndex < value.length) {
                            if (value[parsedIndex].toString().isNotEmpty()) colorStyle.active else colorStyle.passive
                        } else {
                            // Boxes beyond the typed text stay passive, and errorEnabled only
                            // changes the border colour, not this fill.
                            colorStyle.passive
                        }

                        // Box representing a single OTP character
                        Box(
                            modifier = Modifier
                                .size(desireBoxSize.dp)
                                .shadow(4.dp, RoundedCornerShape(12.dp))
                                .clip(RoundedCornerShape(12.dp))
                                .background(fillColor)
                                .border(
                                    width = 1.dp,
                                    color = if (errorEnabled) colorStyle.error else fillColor,
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .padding(1.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Display the character or empty string
                            Text(
                                text = if (parsedIndex < value.length) {
                                    // With password set, each filled box shows symbol instead of
                                    // the typed character.
                                    if (password) symbol.toString() else value[parsedIndex].toString()
                                } else {
                                    ""
                                },
                                modifier = Modifier.align(Alignment.Center),
                                style = textStyle
                            )

                            // Display a blinking cursor in the next empty box while focused
                            if (index == value.length && hasFocus) {
                                // This state belongs to the box at index == value.length. When the
                                // text grows or shrinks, the cursor moves to another box and
                                // starts again from fully visible.
                                var alpha by remember { mutableStateOf(1f) }
                                // Because the key is Unit, the loop starts once and keeps running
                                // while this cursor stays in composition; it is cancelled when the
                                // cursor is removed.
                                LaunchedEffect(key1 = Unit, block = {
                                    coroutineScope {
                                        launch {
                                            while (true) {
                                                delay(750)
                                                // Switches between 1 and 0 every 750 ms, which makes
                                                // the cursor blink.
                                                alpha = 1f - alpha
                                            }
                                        }
                                    }
                                })
                                // With a 43dp box the cursor is 43 / 2 - 2 = 19.5dp tall. When
                                // every box is filled, no index equals value.length, so no cursor
                                // is drawn.
                                Box(
                                    modifier = Modifier
                                        .width(2.dp)
                                        .height((desireBoxSize / 2 - 2).dp)
                                        .alpha(alpha)
                                        .background(
                                            textStyle.color.copy(alpha = 0.4f)
                                        )
                                )
                            }
                        }

                        // Add space between boxes
                        if (index != actualDigits - 1) {
                            // The 8dp gap appears only between boxes, never after the last one.
                            Spacer(modifier = Modifier.width(8.dp))
                        }

                    }
                }
            }
        )

        // Request focus if autoFocusEnabled is true
        LaunchedEffect(autoFocusEnabled) {
            if (autoFocusEnabled) {
                // Runs on first composition and again whenever autoFocusEnabled changes, and
                // requests focus only when it is true.
                focusRequester.requestFocus()
            }
        }
    }

}
