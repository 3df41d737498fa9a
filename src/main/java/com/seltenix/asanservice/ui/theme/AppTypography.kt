/*
 * Builds the app's material3 typography by giving every style of the default type scale one font
 * family, in a Latin-digit and a Persian-digit variant. It also defines a base 14 sp text style
 * and derives the style for each message kind from it.
 */
package com.seltenix.asanservice.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The material3 type scale drawn in the given family.
 */
private fun typographyOf(fontFamily: FontFamily) = Typography().run {
    // Only fontFamily changes, so every size, weight and line height stays as in the default
    // Typography().
    Typography(
        displayLarge = displayLarge.copy(fontFamily = fontFamily),
        displayMedium = displayMedium.copy(fontFamily = fontFamily),
        displaySmall = displaySmall.copy(fontFamily = fontFamily),
        headlineLarge = headlineLarge.copy(fontFamily = fontFamily),
        headlineMedium = headlineMedium.copy(fontFamily = fontFamily),
        headlineSmall = headlineSmall.copy(fontFamily = fontFamily),
        titleLarge = titleLarge.copy(fontFamily = fontFamily),
        titleMedium = titleMedium.copy(fontFamily = fontFamily),
        titleSmall = titleSmall.copy(fontFamily = fontFamily),
        bodyLarge = bodyLarge.copy(fontFamily = fontFamily),
        bodyMedium = bodyMedium.copy(fontFamily = fontFamily),
        bodySmall = bodySmall.copy(fontFamily = fontFamily),
        labelLarge = labelLarge.copy(fontFamily = fontFamily),
        labelMedium = labelMedium.copy(fontFamily = fontFamily),
        labelSmall = labelSmall.copy(fontFamily = fontFamily),
    )
}

/**
 * English locales: IRANSans with Latin digits.
 */
val lightTypography = typographyOf(iranSans)

/**
 * Every other locale: IRANSans with Persian digits.
 */
val lightTypography2 = typographyOf(iranSansFarsiNumber)

/**
 * Both aliases point to the same Latin-digit instance, not to lightTypography2.
 */
val appTypo = lightTypography
val AppTypography = lightTypography

val defaultTextSizeMedium = 14.sp
val defaultFontWeight = FontWeight.Normal
/**
 * Sets no color or weight, so those come from wherever the style is used.
 */
val appTextStyleNormal = TextStyle(fontFamily = iranSans, fontSize = defaultTextSizeMedium)

/**
 * Kinds of message text; INFO_LIGHT is light text for a dark or coloured background.
 */
enum class AppMessageType {
    INFO_LIGHT
}

/**
 * The when has no else branch, so adding an AppMessageType constant stops compiling until a branch
 * is added here.
 */
fun AppTextStyle(textMessageType: AppMessageType): TextStyle = when (textMessageType) {
    // Keeps iranSans at 14 sp and only sets the color.
    AppMessageType.INFO_LIGHT -> appTextStyleNormal.copy(color = appNewUiWhiteColor)
}
