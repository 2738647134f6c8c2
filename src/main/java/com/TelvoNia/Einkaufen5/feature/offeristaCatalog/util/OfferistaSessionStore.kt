package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class OfferistaSessionStore(
        context: Context
) {

    private val preferences: SharedPreferences = context.getSharedPreferences("offerista_prefs", Context.MODE_PRIVATE)

    /**
     * If [SESSION_TIMEOUT_MS] has passed a new UUID will be generated.
     */
    private fun renewSessionIfExpired() {
        // The default of 0 makes the first call after install always look expired, which creates
        // the first session.
        val lastCreatedAt = preferences.getLong(KEY_SESSION_CREATED_AT, 0L)
        // 1800000 ms is 30 minutes. With createdAt = 1000, the session expires after 1801000.
        val expiredAt = lastCreatedAt + SESSION_TIMEOUT_MS
        // A session is renewed only once the time has strictly passed expiredAt. Renewal rewrites
        // both keys, so the UUID and its timestamp change together.
        if (expiredAt < System.currentTimeMillis()) {
            val sessionUuid = UUID.randomUUID().toString()
            saveSession(System.currentTimeMillis(), sessionUuid)
        }
    }

    /**
     * Stores the timestamp and a uuid to keep track of the current session.
     *
     * @param createdAt System time millis.
     * @param sessionUuid UUID.toString()
     */
    private fun saveSession(createdAt: Long, sessionUuid: String) {
        preferences.edit().also {
            it.putLong(KEY_SESSION_CREATED_AT, createdAt)
            it.putString(KEY_SESSION_UUID, sessionUuid)
            it.apply()
        }
    }

    /**
     * Storing a session UUID.
     *
     * @param sessionUuid Session UUID as String -> java.UUID.toString()
     */
    private fun saveSessionUuid(sessionUuid: String) {
        preferences.edit().also {
            it.putString(KEY_SESSION_UUID, sessionUuid)
            it.apply()
        }
    }

    /**
     * @return UUID as a String.
     */
    fun getSessionUuid(): String {
        // This must run before the read so that an expired UUID is never returned.
        renewSessionIfExpired()
        val sessionUuid = preferences.getString(KEY_SESSION_UUID, UUID.randomUUID().toString())
        if (sessionUuid == null) {
            saveSessionUuid(UUID.randomUUID().toString())
        }
        return sessionUuid!!
    }

    companion object {
        private const val KEY_SESSION_CREATED_AT = "offerista_session_created_at"
        private const val KEY_SESSION_UUID = "offerista_session_uuid"
        private const val SESSION_TIMEOUT_MS = 1800000 //30 min.
    }
}
