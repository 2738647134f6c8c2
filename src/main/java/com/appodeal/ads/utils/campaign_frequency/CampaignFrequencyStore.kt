/*
 * Reads campaign frequency records kept as JSON strings in the CampaignFrequency preferences,
 * either one campaign by id or all of them as one object keyed by campaign id.
 */
package com.appodeal.ads.utils.campaign_frequency

import android.text.TextUtils
import com.appodeal.ads.storage.CampaignStorage
import com.appodeal.ads.storage.StorageKey
import com.appodeal.ads.utils.Log
import org.json.JSONObject

internal class CampaignFrequencyStore(val campaignId: String) {

    /**
     * Returns null when the key is missing, holds an empty string or fails to parse, and parse
     * errors are logged.
     */
    fun loadCampaign(): JSONObject? = storage.keyValueStorage
        .prefs(StorageKey.CampaignFrequency)
        .getString(campaignId, null)
        ?.takeIf { !TextUtils.isEmpty(it) }
        ?.let {
            try {
                JSONObject(it)
            } catch (error: Exception) {
                Log.log(error)
                null
            }
        }

    companion object {
        @JvmField
        val storage = CampaignStorage

        fun getAllCampaigns(): JSONObject = storage.keyValueStorage
            .prefs(StorageKey.CampaignFrequency)
            .all
            .mapNotNull { (k, v) -> k to (v as? String ?: return@mapNotNull null) }
            .toMap()
            .let { campaigns ->
                JSONObject().apply {
                    for ((campaignId, frequencies) in campaigns) {
                        // An entry that is not valid JSON is logged and left out of the result.
                        try {
                            put(campaignId, JSONObject(frequencies))
                        } catch (error: Exception) {
                            Log.log(error)
                        }
                    }
                }
            }
    }
}
