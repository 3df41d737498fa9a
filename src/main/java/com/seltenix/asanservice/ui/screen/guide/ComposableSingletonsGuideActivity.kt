package com.seltenix.asanservice.ui.screen.guide

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * Each lambda is created once and stored here, so callers get the same instance on every
 * recomposition. lambda1, historyGuideCloseLabel, lambda3 and profileGuideCloseLabel render
 * identical "Close guide" labels; a change to one should be copied to the other three.
 */
object ComposableSingletonsGuideActivity {
    /**
     * stringResource and MaterialTheme read the current composition, so this only works when
     * invoked from composable content. Here `bold` holds the titleSmall style, not a font weight.
     */
    internal val lambda1: @Composable (() -> Unit) = {
        val closeText = stringResource(R.string.close_guide)
        val white = Color.White
        val bold = MaterialTheme.typography.titleSmall
        // "Close guide" label: white, bold, titleSmall style.
        AppText(
            text = closeText,
            textColor = white,
            typography = bold,
            fontWeight = FontWeight.Bold
        )
    }
    internal val historyGuideCloseLabel: @Composable (() -> Unit) = {
        val closeText = stringResource(R.string.close_guide)
        val white = Color.White
        val bold = MaterialTheme.typography.titleSmall
        // "Close guide" label: white, bold, titleSmall style.
        AppText(
            text = closeText,
            textColor = white,
            typography = bold,
            fontWeight = FontWeight.Bold
        )
    }
    internal val lambda3: @Composable (() -> Unit) = {
        val closeText = stringResource(R.string.close_guide)
        val white = Color.White
        val bold = MaterialTheme.typography.titleSmall
        // "Close guide" label: white, bold, titleSmall style.
        AppText(
            text = closeText,
            textColor = white,
            typography = bold,
            fontWeight = FontWeight.Bold
        )
    }
    internal val profileGuideCloseLabel: @Composable (() -> Unit) = {
        val closeText = stringResource(R.string.close_guide)
        val white = Color.White
        val bold = MaterialTheme.typography.titleSmall
        // "Close guide" label: white, bold, titleSmall style.
        AppText(
            text = closeText,
            textColor = white,
            typography = bold,
            fontWeight = FontWeight.Bold
        )
    }
    internal val androidGreeting: @Composable (() -> Unit) = {
        Greeting2("Android")
    }
}
