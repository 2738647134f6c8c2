/*
 * Holds one campaign's frequency-capping settings. Its companion trims stored impression
 * timestamps and reorders placements. Stored data goes from CampaignFrequencyStore.getAllCampaigns
 * through pruneOldTimestamps and is written back by saveCampaignFrequencies. weightedShuffle
 * separately permutes placements that share an eCPM according to their weights. Every companion
 * function logs exceptions instead of throwing them.
 */
package com.appodeal.ads.utils.campaign_frequency

import android.util.Pair
import com.appodeal.ads.AppodealSettings
import com.appodeal.ads.storage.SaveCampaignFrequencies
import com.appodeal.ads.storage.SaveLastUpdateTime
import com.appodeal.ads.utils.Log
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import kotlin.math.max

internal class CampaignFrequencyLimiter(
    val name: String,
    val campaignId: String,
    val placement: String,
    val maxImpressions: Int,
    val periodMinutes: Int,
    val delay: Int,
    val cap: Int,
    val order: Int,
    val enabled: Boolean,
    val shuffled: Boolean
) {
    val frequencyStore: CampaignFrequencyStore = CampaignFrequencyStore(campaignId)

    companion object {
        @JvmField
        val cache = HashMap<Any, Any>()

        // Keeps at most the 20 latest timestamps (in minutes) of the last 30 days per placement
        fun pruneOldTimestamps(campaigns: JSONObject): JSONObject = campaigns.also {
            // Mutates the passed object and returns it; a campaign that fails to parse is logged
            // and kept unchanged while the loop goes on.
            val campaignIds = it.keys()
            while (campaignIds.hasNext()) {
                try {
                    val campaignId = campaignIds.next()
                    // Each stored value is a JSON string of placement names to minute timestamps,
                    // and it is written back as a nested object.
                    val frequencies = JSONObject(it.getString(campaignId))

                    val placements = frequencies.keys()
                    while (placements.hasNext()) {
                        val placement = placements.next()
                        val timestamps = mutableListOf<Int>().apply {
                            val sourceTimestamps = frequencies.getJSONArray(placement)
                            for (i in 0 until sourceTimestamps.length()) {
                                add(sourceTimestamps.getInt(i))
                            }
                            sort()
                        }
                        // After the ascending sort this keeps the 20 newest values: a list of 25
                        // keeps entries 5 to 24, and a list of 8 keeps all.
                        val adjustedTimestamps = timestamps.subList(max(timestamps.size - 20, 0), timestamps.size)
                        // Current minutes minus 43200 (30 days of 1440); at 100000 minutes now,
                        // values below 56800 are dropped.
                        val oldestTimestamp = System.currentTimeMillis() / 1000 / 60 - 1440 * 30
                        adjustedTimestamps.removeAll { it < oldestTimestamp }
                        if (adjustedTimestamps.isNotEmpty()) {
                            frequencies.put(placement, JSONArray(adjustedTimestamps))
                        } else {
                            // Empty placements, and below them empty campaigns, are removed
                            // through their key iterators.
                            placements.remove()
                        }
                    }

                    if (frequencies.length() > 0) {
                        campaigns.put(campaignId, frequencies)
                    } else {
                        campaignIds.remove()
                    }
                } catch (error: Exception) {
                    Log.log(error)
                }
            }
        }

        fun saveCampaignFrequencies() {
            try {
                // The trimmed data overwrites stored frequencies, and the update time is the
                // moment of this call.
                val campaigns = pruneOldTimestamps(CampaignFrequencyStore.getAllCampaigns())
                with (CampaignFrequencyStore.storage.keyValueStorage) {
                    scope.launch { SaveCampaignFrequencies(campaigns = campaigns) }
                    val updateTime = System.currentTimeMillis()
                    scope.launch { SaveLastUpdateTime(time = updateTime) }
                }
            } catch (error: Exception) {
                Log.log(error)
            }
        }

        fun weightedShuffle(placements: ArrayList<JSONObject>) {
            try {
                // Nothing happens unless the setting is on; an exception during grouping, such as
                // freq without ecpm, leaves the list untouched.
                if (AppodealSettings.weightedShuffleEnabled) {
                    // Group placements with same eCPM
                    val groupsWithSameEcpm = HashMap<Double, MutableList<Pair<Int, Double>>>()
                    for (index in placements.indices) {
                        val mediator = placements[index]

                        // Skip placements without frequency settings
                        if (!mediator.has("freq")) {
                            continue
                        }

                        // Fill placement group with same eCPM
                        val ecpm = mediator.getDouble("ecpm")
                        val tempList =
                            if (groupsWithSameEcpm.containsKey(ecpm)) groupsWithSameEcpm[ecpm]
                            else mutableListOf()
                        tempList?.add(
                            Pair(
                                index,
                                mediator.getJSONObject("freq").optDouble("weight", 1.0)
                            )
                        )
                        groupsWithSameEcpm[ecpm] = tempList!!
                    }

                    // Weighted shuffle for placement groups with same eCPM
                    for (group in groupsWithSameEcpm.values) {
                        // Skip group with only one placement
                        if (group.size == 1) {
                            continue
                        }

                        // Sum all weights in group
                        var totalWeight = 0.0
                        group.forEach { pair ->
                            totalWeight += pair.second
                        }

                        // Convert weights to percent and share it in group
                        val percentPool = mutableListOf<Int>()
                        // Each index is repeated round(weight / total * 100) times: weights 3 and
                        // 1 on indices 2 and 5 give 75 copies of 2 and 25 of 5, so 2 comes first
                        // about three times in four. A share rounding to zero adds no copies.
                        group.forEach { pair ->
                            percentPool.addAll(
                                Collections.nCopies(
                                    Math.round(pair.second / totalWeight * 100).toInt(),
                                    pair.first
                                )
                            )
                        }

                        // Shuffle percentage pool
                        percentPool.shuffle()

                        // Get shuffled indices of placement group
                        val shuffledIndices = ArrayList(LinkedHashSet<Int>(percentPool))

                        // Map placements by shuffled indices
                        val shuffledTempList = HashMap<Int, JSONObject>()
                        // The group member with the i-th smallest index goes to the i-th drawn
                        // index, so a draw of [5, 2] swaps the placements at 2 and 5, and [2, 5]
                        // leaves them.
                        for (index in group.indices) {
                            shuffledTempList[shuffledIndices[index]] = placements[group[index].first]
                        }

                        // Set shuffled group in placements
                        for ((key, value) in shuffledTempList.entries) {
                            // All moves are read from the original slots before any slot is
                            // overwritten.
                            placements[key] = value
                        }
                    }
                }
            } catch (error: Exception) {
                Log.log(error)
            }
        }
    }
}
