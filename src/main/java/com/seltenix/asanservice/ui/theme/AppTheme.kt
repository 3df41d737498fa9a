/*
 * Wraps content in a MaterialTheme that always uses the light color scheme and sets dark
 * status-bar icons on the hosting Activity's window. It chooses typography from the app-level
 * locale list held by AppCompatDelegate. The darkTheme and dynamicColor parameters do not change
 * the result.
 */
package com.seltenix.asanservice.ui.theme

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Only the roles set here differ from Material's light defaults; every other role keeps its
 * default.
 */
private val LightColorScheme = lightColorScheme(

    //main color system ui
    primary = AppPrimaryLightColor,
    secondary = AppSecondaryLightColor,
    error = AppErrorColor,
    onError = AppOnErrorColor,
    errorContainer = AppErrorColor,
    onErrorContainer = AppOnErrorColor,
)

private val DarkColorScheme = darkColorScheme()



@Composable
fun MainApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {


    // Always the light scheme, whatever darkTheme and dynamicColor say
    val colorScheme = LightColorScheme

    val typo = lightTypography


    val view = LocalView.current
    val context = view.context

    // Requires the composition to sit inside an Activity. Any other context type makes this cast
    // throw ClassCastException.
    val window = (context as Activity).window

    // Use the WindowInsetsControllerCompat
    val windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.decorView)
    windowInsetsControllerCompat.isAppearanceLightStatusBars =
        true // Dark status bar icons for a light status bar

    // Yields comma-separated BCP 47 tags, such as "fa,en-US", or an empty string when no app
    // locale has been set.
    val currentLocales = AppCompatDelegate.getApplicationLocales().toLanguageTags()

    MaterialTheme(
        colorScheme = colorScheme,
        typography = if (currentLocales.contains("en")) {
            // The check is a substring match, so "en-GB" and "fa,en" both select typo. An empty
            // tag list falls through to lightTypography2.
            typo
        } else {
            lightTypography2
        },

        content = content
    )
}
