/*
 * Loads an event metric configuration from a JSON string kept in shared preferences. It answers
 * whether an event name is configured and whether a payload value is listed for that name.
 * `getInstance` builds one shared instance lazily, using double-checked locking on a volatile
 * field. `reset` clears that instance, so the next `getInstance` reads preferences and parses
 * again. Read or parse failures fall back to an empty config, so lookups then return false instead
 * of throwing.
 */
package com.amazon.aps.ads.metrics

import com.amazon.aps.ads.ApsLog
import com.amazon.device.ads.DtbSharedPreferences
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

class ApsEventMetricConfig private constructor(configJson: String?) {
    val config: JSONObject

    private val events: Map<String, Set<String>>

    init {
        // A null config string goes through the same parse-and-fallback path as a malformed one.
        var eventConfig = configJson ?: ""
        config = try {
            JSONObject(eventConfig)
        } catch (cause: Throwable) {
            ApsLog.e(TAG, "Failed to parse event metric config, defaulting to empty JSONObject")
            JSONObject()
        }
        events = parseEvents(config)
    }

    fun containsEvent(key: String): Boolean = events.containsKey(key)

    /**
     * Gives false both for an unconfigured event name and for a payload value missing from its
     * set.
     */
    fun payloadContains(name: String, payloadValue: String): Boolean = events[name]?.contains(payloadValue) ?: false

    private fun parseEvents(config: JSONObject): Map<String, Set<String>> {
        val events = mutableMapOf<String, Set<String>>()
        val eventsJSONArray: JSONArray? = config.optJSONArray(KEY_EVENT)
        // Expected shape is `{"event":[{"name":"x","payload":["a","b"]}]}`, which maps `x` to the
        // set {a, b}. Entries that are not objects, or that lack a name, are skipped. A missing
        // payload array still records the name with an empty set, so `containsEvent` returns true
        // while `payloadContains` returns false. A repeated name overwrites the earlier entry.
        eventsJSONArray?.let { array ->
            (0 until array.length()).forEach { index ->
                array.optJSONObject(index)?.let { eventJSON ->
                    eventJSON.optString(KEY_NAME, null)?.let { name ->
                        val payloadJsonArray = eventJSON.optJSONArray(KEY_PAYLOAD)
                        val payloads = mutableSetOf<String>()
                        payloadJsonArray?.let { array ->
                            (0 until array.length()).forEach {
                                payloads.add(array.optString(it))
                            }
                        }
                        events[name] = payloads
                    } // optString
                } // optJSONObject
            }
        } // optJSONArray
        return events
    }


    companion object {
        private const val KEY_EVENT = "event"
        private const val KEY_NAME = "name"
        private const val KEY_PAYLOAD = "payload"
        private val TAG = ApsEventMetricConfig::class.java.simpleName

        @Volatile
        private var instance: ApsEventMetricConfig? = null

        private fun readConfigString(): String? {
            return try {
                DtbSharedPreferences.getInstance().eventMetricConfig
            } catch (cause: Throwable) {
                ApsLog.e(TAG, "Failed to read event metric config from shared preferences")
                null
            }
        }

        @JvmStatic
        fun getInstance(): ApsEventMetricConfig = instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            instance ?: ApsEventMetricConfig(readConfigString()).also { instance = it }
        }

        @JvmStatic
        fun reset() {
            synchronized(this) {
                instance = null
            }
        }
    }
}
