package com.appodeal.ads.privacy

import java.util.LinkedHashMap

/**
 * A snapshot of a privacy policy.
 *
 * Maps each [PrivacyGroup] to a [PolicyAction]. Groups absent from the map default to [PolicyAction.PASS].
 */
public class GroupPolicy(public val actions: LinkedHashMap<PrivacyGroup, PolicyAction>) {

    /** Resolves the effective action for the given [PrivacyGroup]. */
    public fun getAction(group: PrivacyGroup): PolicyAction =
        actions[group] ?: PolicyAction.PASS
}
