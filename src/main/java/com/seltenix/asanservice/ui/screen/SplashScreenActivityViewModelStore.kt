/*
 * Exposes an activity's ViewModelStore as a no-argument function, reading it from the activity on
 * every call.
 */
package com.seltenix.asanservice.ui.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SplashScreenActivityViewModelStore(
    private val activity:ComponentActivity,
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
