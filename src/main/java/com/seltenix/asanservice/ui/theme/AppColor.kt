/*
 * Defines the app's palette as top-level Compose Color constants, each built from a 32-bit ARGB
 * literal whose leading 0xFF byte makes it fully opaque. The light color scheme in AppTheme takes
 * its primary, secondary and error entries from here, and the app bar gradients use the secondary
 * and primary light colors.
 */
package com.seltenix.asanservice.ui.theme

import androidx.compose.ui.graphics.Color

val AppNewUiPrimaryColor = Color(0xFF015699)
val AppNewUiBackgroundColor = Color(0xFFF1F4F9)
/**
 * Same value as AppNewUiBackgroundColor, but a separate constant, so changing one leaves the other
 * as it is.
 */
val AppNewUiGrayColor = Color(0xFFF1F4F9)
val AppNewUiYellowColor = Color(0xFFFFCD19)
val AppNewUiRedColor = Color(0xFFEB2F2F)
val AppNewUiGrayColor2 = Color(0xFFF7F7F7)
val AppNewUiGrayColor3 = Color(0xFFF6F6F7)
val AppNewUiGrayColor4 = Color(0xFFD9D9D9)
val AppNewUiBlackColor = Color(0xFF232E49)
val AppNewUiIconColor = Color(0xFF8389A1)
val AppNewUiIconColor2 = Color(0xFF707B91)


/**
 * Equal to AppNewUiPrimaryColor. It is the light scheme's primary color and the last stop of the
 * first two app bar gradients.
 */
val AppPrimaryLightColor = Color(0xFF015699)
val AppSecondaryLightColor = Color(0xFF339AF0)
val AppTertiaryLightColor = Color(0xFFFFFFFF)

val AppColorSuccessSnackBar = Color(0xFF4CAF50)
val AppColorErrorSnackBar = Color(0xFFFF5722)
val AppColorGray0 = Color(0xFFEEEEEE)
val Green600 = Color(0xFF65A30D)
val Red600 = Color(0xFFDC2626)
val Green700 = Color(0xFF15803D)
val Red700 = Color(0xFFB91C1C)

/**
 * Same value as AppColorErrorSnackBar. The light scheme uses it for both error and errorContainer.
 */
val AppErrorColor = Color(0xFFFF5722)
val AppOnErrorColor = Color(0xFFFFFFFF)
/**
 * These six icon colors repeat AppSecondaryLightColor or AppTertiaryLightColor as independent
 * constants.
 */
val AppPrimaryIconColor = Color(0xFF339AF0)
val AppSecondaryIconColor = Color(0xFF339AF0)
val AppTertiaryIconColor = Color(0xFFFFFFFF)
val AppPrimaryBackgroundIconColor = Color(0xFF339AF0)
val AppSecondaryBackgroundIconColor = Color(0xFF339AF0)
val AppTertiaryBackgroundIconColor = Color(0xFFFFFFFF)


/**
 * Uses Compose's predefined blue rather than a hex literal.
 */
val AppInfoDialogColor = Color.Blue
val VerifyContentMessageColor = Color(0xFFA5D8F4)

val AppColorLightBlue2 = Color(0xFFD0EBFF)
val appNewUiDirtyGreenColor = Color(0xFF5C8A3A)
val appNewUiGrayColor5 = Color(0xFFBDBDBD)
val appNewUiGreenColor1 = Color(0xFF2F9E44)
val appNewUiRedColor1 = Color(0xFFE03131)
val appNewUiWhiteColor = Color(0xFFFFFFFF)
/**
 * Same value as AppNewUiPrimaryColor.
 */
val appPrimaryColor = AppNewUiPrimaryColor
