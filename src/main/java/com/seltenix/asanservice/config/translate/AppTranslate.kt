package com.seltenix.asanservice.config.translate

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppListCommunication
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

/**
 * The app's language: the code ("fa", "en") saved under SHAREDPREF_KEY_LANGUAGE, applied as the
 * app locales of AppCompatDelegate, and the labels of the notification and message types.
 */
object AppTranslate {

    /** Applies the saved language; with none saved the app stays in Persian ("fa"). */
    fun setDefaultAppLanguage(context: Context, dataStore: DataStoreController) {
        val language = runBlocking {
            dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE).firstOrNull()
        }
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(if (language.isNullOrEmpty()) "fa" else language)
        )
    }

    /** Saves the chosen language and applies it (AppCompat recreates the open activities). */
    fun changeApplicationLanguage(context: Context, language: String, dataStore: DataStoreController) {
        runBlocking {
            dataStore.setStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE, language)
        }
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language))
    }

    /** The label of a notification type code, null for an unknown code. */
    fun appTranslateNotificationsType(context: Context, type: String): String? =
        AppListCommunication.notificationsTypePersianTranslate(context)[type]

    /** The label of a message type code, null for an unknown code. */
    fun appTranslateMessagesType(context: Context, type: String): String? =
        AppListCommunication.messagesTypePersianTranslate(context)[type]
}
