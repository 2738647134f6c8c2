/*
 * Keeps consent strings in two private SharedPreferences files, both opened once by initialize:
 * one holds CMP key-value pairs and the other holds consent file data under each file's key. The
 * other methods read lateinit fields, so initialize must finish first, or Kotlin throws
 * UninitializedPropertyAccessException. All work runs on Dispatchers.IO.
 */
package com.appodeal.consent.cache

import android.content.Context
import android.content.SharedPreferences
import com.appodeal.consent.logger.ConsentLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PrivacyPreferences {

    private val initialized: AtomicBoolean = AtomicBoolean(false)

    private lateinit var cmpPreferences: SharedPreferences
    private lateinit var secondaryPreferences: SharedPreferences

    suspend fun initialize(context: Context) = withContext(Dispatchers.IO) {
        // Only the first caller opens the preferences; later calls wait until that
        // first call has finished assigning them.
        synchronized(initialized) {
            // compareAndSet turns the flag from false to true only for the first caller, so later
            // calls keep the preference objects already assigned.
            when (initialized.compareAndSet(false, true)) {
                false -> Unit
                true -> {
                    cmpPreferences = context
                        .getSharedPreferences(CMP_PREFERENCES_NAME, Context.MODE_PRIVATE)
                    secondaryPreferences = context
                        .getSharedPreferences(SECONDARY_PREFERENCES_NAME, Context.MODE_PRIVATE)
                }
            }
        }
    }

    suspend fun saveData(file: CachedConsentFile) = withContext(Dispatchers.IO) {
        ConsentLogger.logDebug("saveData ConsentFile(key = ${file.key})")
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later loadData sees the new value.
        secondaryPreferences
            .edit()
            .putString(file.key, file.data)
            .apply()
    }

    suspend fun loadData(file: CachedConsentFile): String? = withContext(Dispatchers.IO) {
        ConsentLogger.logDebug("loadData ConsentFile(key = ${file.key})")
        // Returns null when nothing was stored under this key.
        secondaryPreferences
            .getString(file.key, null)
    }

    suspend fun savePreference(key: String, value: String) = withContext(Dispatchers.IO) {
        ConsentLogger.logDebug("[PrivacyPreferences] - setCmpPreference key = $key value = $value")
        cmpPreferences
            .edit()
            .putString(key, value)
            .apply()
    }

    /**
     * Only the CMP file is cleared, and the consent file data in the secondary file stays.
     */
    suspend fun clearCmpPreferences() = withContext(Dispatchers.IO) {
        ConsentLogger.logDebug("[PrivacyPreferences] - clearCmpPreferences", null)
        cmpPreferences
            .edit()
            .clear()
            .apply()
    }

    private companion object {
        private const val CMP_PREFERENCES_NAME = "stack_consent_cmp_preferences"
        private const val SECONDARY_PREFERENCES_NAME = "stack_consent_preferences"
    }
}
