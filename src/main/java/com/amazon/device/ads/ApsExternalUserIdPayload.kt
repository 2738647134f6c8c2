/*
 * Turns the external user IDs from a supplied source into a request map shaped user, then ext,
 * then an eids array. Null entries are skipped, and so are IDs whose source appears in a
 * JSON-array block list. An empty map is returned when there are no IDs, when every entry is
 * dropped, or when a JSONException occurs. On success, the number of forwarded IDs is recorded as
 * a custom metric.
 */
package com.amazon.device.ads

import androidx.annotation.VisibleForTesting
import com.amazon.aps.ads.common.ApsExternalUserId
import com.amazon.aps.shared.APSAnalytics
import com.amazon.aps.shared.ApsMetrics
import com.amazon.aps.shared.analytics.APSEventSeverity
import com.amazon.aps.shared.analytics.APSEventType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApsExternalUserIdPayload(
    private val externalIdsSource: ExternalIdsSource,
    private val blockListSource: BlockListSource
) {

    fun interface ExternalIdsSource {
        fun get(): List<ApsExternalUserId?>?
    }

    interface BlockListSource {
        val rawBlockList: String?
    }

    fun build(): Map<String, Any> {
        val externalUserIds = externalIdsSource.get()

        if (externalUserIds.isNullOrEmpty()) {
            return emptyMap()
        }

        return try {
            val eidsArray = JSONArray()
            externalUserIds.forEach { eid ->
                if (eid != null && !isBlocked(eid.source)) {
                    eidsArray.put(eid.toJson())
                }
            }
            // When every entry was filtered out, neither a user object nor a metric is produced.
            if (eidsArray.length() == 0) return emptyMap()
            val extObject = JSONObject().put("eids", eidsArray)
            val userObject = JSONObject().put("ext", extObject)
            // The metric value is the kept count as text, so three entries with one null and one
            // blocked give "1".
            ApsMetrics.customEvent(METRIC_FORWARDED_EVENT, eidsArray.length().toString(), null)
            mapOf("user" to userObject)
        } catch (e: JSONException) {
            APSAnalytics.logEvent(APSEventSeverity.ERROR, APSEventType.EXCEPTION, ERROR_BUILD_PAYLOAD, e)
            emptyMap()
        }
    }

    @VisibleForTesting
    internal fun isBlocked(source: String?): Boolean {
        if (source == null) return false
        val rawJson = blockListSource.rawBlockList ?: return false
        return try {
            // The raw block list is parsed again on each call, once per non-null ID in build.
            val array = JSONArray(rawJson)
            for (i in 0 until array.length()) {
                if (array.optString(i) == source) return true
            }
            false
        } catch (e: JSONException) {
            false
        }
    }

    companion object {
        private const val METRIC_FORWARDED_EVENT = "ForwardedUserExternalIdEvent"
        private const val ERROR_BUILD_PAYLOAD = "Failed to build external user IDs payload"
    }
}
