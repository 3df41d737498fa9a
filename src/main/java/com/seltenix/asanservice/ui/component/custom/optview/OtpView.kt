/*
 * A thin wrapper that maps OtpView's flat colour and font parameters onto the ColorStyle and text
 * style that InnerOtpView takes, with a number keyboard and digits shown in the clear. otpText
 * alone decides what the boxes show, so the caller has to feed each value from onOtpTextChange
 * back in for typing to appear.
 */
package com.seltenix.asanservice.ui.component.custom.optview

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.TextUnit
import com.example.designsystem.component.source.optview.style.ColorStyle
import com.example.designsystem.component.source.optview.style.Defaults
import com.example.designsystem.component.source.optview.style.takeOrElse

/**
 * Numeric OTP boxes: the caller owns otpText and gets every accepted edit, with whether all
 * digitCount boxes are filled, through onOtpTextChange.
 */
@Composable
fun OtpView(
    otpText: String,
    modifier: Modifier = Modifier,
    digitCount: Int = 6,
    errorEnabled: Boolean = false,
    fontColor: Color = Defaults.textStyle.color,
    activeBoxStrokeColor: Color = Defaults.activeBackground,
    passiveBoxStrokeColor: Color = Defaults.passiveBackground,
    errorBoxStrokeColor: Color? = null,
    fontSize: TextUnit = Defaults.textStyle.fontSize,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    onOtpTextChange: (String, Boolean) -> Unit,
) {
    // copy overrides colour, size, weight and family. A null fontWeight or fontFamily is copied in
    // as null and replaces whatever Defaults.textStyle had. onOtpTextChange is passed on unchanged
    // as onTextChange, so InnerOtpView produces both the text and the completion flag.
    InnerOtpView(
        modifier = modifier,
        value = otpText,
        digits = digitCount,
        password = false,
        errorEnabled = errorEnabled,
        colorStyle = ColorStyle(
            active = activeBoxStrokeColor,
            passive = passiveBoxStrokeColor,
            error = errorBoxStrokeColor.takeOrElse { Defaults.errorColor },
        ),
        textStyle = Defaults.textStyle.copy(
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        onTextChange = onOtpTextChange,
    )
}
