/*
 * Loads the IRANSans files from res/font into Compose FontFamily values. Each family wraps a
 * single Font, so callers choose a weight by choosing the variable rather than by setting a
 * FontWeight. The FONT_PATH strings are plain asset-relative paths and are separate from the
 * R.font resources.
 */
package com.seltenix.asanservice.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.seltenix.asanservice.R

//******************************* font main *******************************
const val FONT_PATH_PERSIAN = "fonts/iransans.ttf"
const val FONT_PATH_JAPANESE = "fonts/Roboto-Regular.ttf"
const val FONT_PATH_HIJRI = "fonts/Amiri-Regular.ttf"
/**
 * Same path as FONT_PATH_JAPANESE.
 */
const val FONT_PATH_CIVIL = "fonts/Roboto-Regular.ttf"


val iranSans = FontFamily(Font(R.font.iransans))
val iranSansFarsiNumber = FontFamily(Font(R.font.iransansnumber))
val iranSansMedium = FontFamily(Font(R.font.iransans_medium))
val iranSansBlack = FontFamily(Font(R.font.iransans_black))
val iranSansBold = FontFamily(Font(R.font.iransans_bold))
val iranSansLight = FontFamily(Font(R.font.iransans_light))
val iranSansUltraLight = FontFamily(Font(R.font.iransans_ultralight))

/**
 * The app's own font under the names the screens use; res/font holds only the IRANSans files.
 */
val appFontFamily = iranSans
val YekanFontFamily = iranSans
/**
 * Points at iranSansBold, so text in it renders the bold file without a FontWeight.
 */
val iranYekanBoldFont = iranSansBold
