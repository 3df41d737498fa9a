/*
 * Wraps OtpView as a PIN entry field whose text lives in a caller-owned MutableState. Each edit is
 * written into that state before onTextChange runs, so the callback already sees the new value.
 * The error flag is read from a second MutableState on each recomposition.
 */
package com.seltenix.asanservice.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.custom.optview.OtpView
import com.seltenix.asanservice.ui.theme.iranSansFarsiNumber

@Composable
fun AppPinView(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    digit: Int = 6,
    textColor: Color = Color.White,
    borderColor: Color = Color.Blue,
    backgroundColor: Color = Color.Cyan,
    errorColor: Color? = null,
    errorEnabled: MutableState<Boolean> = mutableStateOf(false),
    onTextChange: (String, Boolean) -> Unit,
) {
    // Everything inside, including OtpView, reads the value AppDirection provides for "en" instead
    // of the one set by the enclosing screen.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("en"),
    ) {
            // backgroundColor is used as the stroke colour of the inactive boxes rather than as a
            // fill. The filled flag from OtpView is passed unchanged to onTextChange.
            OtpView(
                otpText = text.value,
                digitCount = digit,
                errorEnabled = errorEnabled.value,
                fontColor = textColor,
                activeBoxStrokeColor = borderColor,
                passiveBoxStrokeColor = backgroundColor,
                errorBoxStrokeColor = errorColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = iranSansFarsiNumber,
                onOtpTextChange = { value, filled ->
                    text.value = value
                    onTextChange(value, filled)
                },
            )
    }
}
