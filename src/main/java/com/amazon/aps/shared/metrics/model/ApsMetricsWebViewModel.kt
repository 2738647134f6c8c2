package com.amazon.aps.shared.metrics.model

import org.json.JSONException
import org.json.JSONObject

/**
 * Represents the APS WebView metrics data model and contains the WebView Session Id,
 * Bid Id, AdFormat, Placement information and the respective Session's metrics.
 *
 * @property sessionId WebView session identifier
 * @property bidId Bid Identifier
 * @property adFormat Ad-format for this session
 * @property placement Placement information
 * @property webViewSessionEventPayload Contains the session metrics for the WebView
 */
data class ApsMetricsWebViewModel(
    var sessionId: String? = null,
    var bidId: String? = null,
    var adFormat: String? = null,
    var placement: JSONObject? = null,
    var webViewSessionEventPayload: JSONObject? = null
) : ApsMetricsEventBase() {
    /**
     * Key used for the json
     */
    override fun getJsonKeyName(): String {
        return "wv"
    }

    public override fun isToSendDeviceInfo(): Boolean {
        return true
    }

    /**
     * Each field is added only when non-null, so an unset field is left out of the JSON instead of
     * being written as null.
     */
    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        // Starts from the base object, so fields written by the base class sit beside these keys.
        val jsonObject = super.toJsonObject()
        sessionId?.let { jsonObject.put("sid", it) }
        bidId?.let { jsonObject.put("bi", it) }
        adFormat?.let { jsonObject.put("af", it) }
        placement?.let { jsonObject.put("pl", it) }
        // The payload is nested as a JSON object under "wvp", not flattened into this object.
        webViewSessionEventPayload?.let {
            jsonObject.put("wvp", it)
        }
        return jsonObject
    }
}
