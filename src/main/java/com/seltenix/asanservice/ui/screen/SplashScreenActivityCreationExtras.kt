/*
 * Supplies ViewModel creation extras on demand: the given producer's result when a producer is
 * passed, otherwise the activity's default extras.
 */
package com.seltenix.asanservice.ui.screen

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SplashScreenActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity:ComponentActivity,
) : () -> CreationExtras{
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
