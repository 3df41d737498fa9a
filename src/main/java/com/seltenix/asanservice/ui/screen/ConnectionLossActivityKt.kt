/*
 * Supplies the composable that draws the no-connection drawable, used as the connection-loss
 * activity's whole content, plus a wrapper that shows it inside the app theme.
 */
@file:JvmName("ConnectionLossActivityKt")

package com.seltenix.asanservice.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.MainApplicationTheme

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun BackgroundImage() {
    // ContentScale.None draws the drawable at its intrinsic size, so large images are cropped and
    // small ones leave empty space. The null description keeps it out of accessibility services.
    Image(
        painter = painterResource(R.drawable.not_connection),
        contentDescription = null,
        // Content Scale will determine how the image will be showed
        contentScale = ContentScale.None,
    )
}

/**
 * Wraps the image in MainApplicationTheme, the same way the activity sets its content.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun GreetingPreview2() {
    MainApplicationTheme {
        BackgroundImage()
    }
}
