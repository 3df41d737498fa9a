/*
 * Wraps an activity as a no-argument function that returns its default ViewModel factory each time
 * it is called.
 */
package com.seltenix.asanservice.ui.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SplashScreenActivityDefaultFactory(
    private val activity:ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
