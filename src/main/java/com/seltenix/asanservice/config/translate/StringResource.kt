/*
 * Derives Contexts whose resources resolve in a chosen locale, taken from AppCompatDelegate's
 * application locales or else the JVM default. Each method copies the current Configuration, sets
 * the locale on the copy and builds a context from it. updateResources also replaces the default
 * Locale for the whole process.
 */
package com.seltenix.asanservice.config.translate

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.zeugmasolutions.localehelper.currentLocale
import com.zeugmasolutions.localehelper.setCurrentLocale
import java.util.Locale

object StringResource {

    fun updateContextResources(context: Context, locale: Locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()): Context {
        val current = context.currentLocale
        // Only an Application already in the target locale is returned unchanged; any other
        // context always gets a rebuilt configuration.
        if (current == locale && context is Application) {
            return context
        }

        val configuration = Configuration(context.resources.configuration)
        configuration.setCurrentLocale(locale)
        configuration.setLayoutDirection(locale)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration)
        }

        // Before API 24 no configuration context is created, so the existing Resources are changed
        // in place and the same context is returned.
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context
    }

    fun updateResources(context: Context): Context {
        val savedLocale = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        // An empty tag list means no app-level locale is set, so the default is used; tags "fa"
        // give Locale("fa").
        val locale = if (savedLocale.isEmpty()) Locale.getDefault() else Locale(savedLocale)
        Locale.setDefault(locale)

        val config = Configuration(context.resources.configuration)

        config.setLocale(locale)
        val newContext = context.createConfigurationContext(config)
        return newContext
    }

    fun getStringForLocale(context: Context, resId: Int, locale: Locale): String {
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        val localizedContext = context.createConfigurationContext(config)
        return localizedContext.resources.getString(resId)
    }
}
