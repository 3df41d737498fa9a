/*
 * Hilt application entry point that sets Persian ("fa") as the app-wide AppCompat locale at
 * startup, before any activity is created.
 */
package com.seltenix.asanservice

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("fa"))
    }
}
