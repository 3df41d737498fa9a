/*
 * Keeps the signed-in profile and a few string and boolean settings in one preferences DataStore.
 * The profile is stored as a Gson JSON string under a single key. Readers get cold flows that emit
 * again whenever any stored value changes. Writers are suspend edits. Read errors on the flows
 * become null or default values rather than reaching the collector.
 */
package com.seltenix.asanservice.data.datastore

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.seltenix.asanservice.data.model.profile.ProfileResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

// One DataStore per process: the delegate builds it once, on the application context, and hands
// the same instance to every caller.
private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_preferences")

/**
 * Every controller reads and writes the same file named app_preferences, so keys written here are
 * visible to all other callers.
 */
fun getDataStore(appContext: Context): DataStore<Preferences> = appContext.appDataStore

class DataStoreController @Inject constructor(
    @ApplicationContext appContext: Context
) {

    private val dataStore: DataStore<Preferences> = getDataStore(appContext)

    companion object {
        const val TAG = "USER_MODEL"

        // The string names are what is stored on disk, so renaming one makes earlier stored values
        // unreachable.
        val USER_MODEL = stringPreferencesKey("user_model")
        val SHAREDPREF_KEY_USER_ID = stringPreferencesKey("user_id")
        val SHAREDPREF_KEY_USER_TOKEN_ID = stringPreferencesKey("token_id")
        val SHAREDPREF_KEY_USER_TOKEN = stringPreferencesKey("token")
        val SHAREDPREF_KEY_FCM_TOKEN = stringPreferencesKey("fcm_token")
        val SHAREDPREF_KEY_LANGUAGE = stringPreferencesKey("language")
        val SHAREDPREF_KEY_BOTTOM_BAR = booleanPreferencesKey("hide_bottom_bar")
    }

    private val gson = Gson()

    /**
     * Emits on every change to any key, not only the profile key, so collectors may receive the
     * same profile repeatedly.
     */
    suspend fun userModel(): Flow<ProfileResult?> = flow {
        dataStore.data.catch {
            if (it is IOException) {
                Log.e(TAG, "Error reading preferences.", it)
                Log.i("userModel", it.toString())

            } else {
                Log.i("userModel", "catchException")
            }
            // Any read failure yields no profile on the outer flow
            this@flow.emit(null)
        }.collect { prefs ->
            val userModel = gson.fromJson(prefs[USER_MODEL], ProfileResult::class.java)

            if (userModel != null)  {
                Log.i("userModel", userModel.name.toString())
                emit(userModel)
            }
            else  {
                Log.i("userModel", "Null1")
                emit(null)
            }
        }
    }

    suspend fun saveUserModel(userModel: ProfileResult?) {

        // A null profile serialises to the text "null", which reads back as a null profile rather
        // than a missing key.
        val userModelStr = gson.toJson(userModel)

        Log.i("saveUserModel", "OK")

        dataStore.edit { preferences ->
            preferences[USER_MODEL] = userModelStr
        }
    }

    /**
     * Removes only the profile key; tokens, language and the bottom-bar flag stay. The error is
     * logged and then rethrown, so callers still see the failure.
     */
    suspend fun clearUserModel() {
        try {
            dataStore.edit { preferences ->
                preferences.remove(USER_MODEL)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing user profile data: ${e.message}")
            throw e
        }
    }

    /**
     * Wipes every key in the file, including tokens and the bottom-bar flag.
     */
    suspend fun clearAllData() {
        dataStore.edit { preferences ->
            preferences.clear()
        }
    }

    /**
     * Null is stored as false, so readers cannot tell an explicit false from a null write.
     */
    suspend fun setBooleanPreferences(key: Preferences.Key<Boolean>, value: Boolean?) {
        dataStore.edit { preferences ->
            preferences[key] = value ?: false
        }
    }

    suspend fun getBooleanPreferences(key: Preferences.Key<Boolean>): Flow<Boolean> = flow {
        dataStore.data.catch {
            if (it is IOException) {
                Log.e(TAG, "Error reading preferences.", it)
                Log.i("getStringPreferences", it.toString())

                // Substituting empty preferences makes the collect below emit false instead of
                // ending with an error.
                emit(emptyPreferences())
            } else {
                Log.i("getStringPreferences", "catchException")
                emit(emptyPreferences())
            }
        }.collect { prefs ->
            emit(prefs[key] ?: false)
        }
    }

    /**
     * Null is stored as "", so getStringPreferences then returns "" rather than null.
     */
    suspend fun setStringPreferences(key: Preferences.Key<String>, value: String?) {
        dataStore.edit { preferences ->
            preferences[key] = value ?: ""
        }
    }

    suspend fun getStringPreferences(key: Preferences.Key<String>): Flow<String?> = flow {
        dataStore.data.catch {
            if (it is IOException) {
                Log.e(TAG, "Error reading preferences.", it)
                Log.i("getStringPreferences", it.toString())

                emit(emptyPreferences())
            } else {
                Log.i("getStringPreferences", "catchException")
                emit(emptyPreferences())
            }
        }.collect { prefs ->
            emit(prefs[key])
        }
    }
}
