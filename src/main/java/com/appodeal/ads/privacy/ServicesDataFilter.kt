package com.appodeal.ads.privacy

import com.appodeal.ads.KeyResolver
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * Filters suppressed fields from the `services_data` section of the payload.
 */
public object ServicesDataFilter {

    /**
     * Walks `services_data.<service>.<key>` and moves suppressed keys into [removed].
     *
     * @param json     the JSON payload
     * @param policy   the active [GroupPolicy]
     * @param resolver maps a field key to its [PrivacyGroup], or null if unknown
     * @param removed  destination map — survivors stay in [json], suppressed go here
     */
    public fun filterServicesData(
        json: JSONObject,
        policy: GroupPolicy,
        resolver: KeyResolver,
        removed: LinkedHashMap<String, Any?>,
    ) {
        val servicesData = json.optJSONObject("services_data") ?: return
        // Keys are copied to a list first so that removing entries inside the loop does not
        // disturb iteration.
        for (service in servicesData.keys().asSequence().toList()) {
            // Entries that are not JSON objects are skipped and left in place.
            val serviceObj = servicesData.optJSONObject(service) ?: continue
            for (key in serviceObj.keys().asSequence().toList()) {
                val group = resolver.invoke(key)
                // Keys that the resolver maps to null stay in the payload.
                if (group != null && policy.getAction(group) == PolicyAction.SUPPRESS) {
                    // Stored under a dotted path, e.g. "services_data.ads.idfa" for service "ads"
                    // and key "idfa".
                    removed["services_data.$service.$key"] = serviceObj.get(key)
                    serviceObj.remove(key)
                }
            }
            // A service emptied by filtering is removed, but services_data itself stays even when
            // empty.
            if (serviceObj.length() == 0) servicesData.remove(service)
        }
    }
}
