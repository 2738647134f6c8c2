package com.appodeal.ads.privacy

/**
 * Predefined check functions for the filter pipeline.
 * Pass `bypass = true` to skip the policy check.
 *
 * ```kotlin
 * ConsentChecks.isGroupAllowed(PrivacyGroup.SENSITIVE_ID)          // filtered
 * ConsentChecks.isGroupAllowed(PrivacyGroup.SENSITIVE_ID, true)    // bypassed
 * ```
 */
public object ConsentChecks {
    public fun isGroupAllowed(group: PrivacyGroup, bypass: Boolean = false): Boolean {
        // A bypass returns before any policy lookup.
        if (bypass) return true
        return ConsentPolicy.isAllowed(group)
    }
    public fun isKeyAllowed(key: String, bypass: Boolean = false): Boolean {
        if (bypass) return true
        // Keys missing from keyGroups resolve to a null group and are therefore allowed.
        return ConsentPolicy.isAllowed(ConsentPolicy.keyGroups[key])
    }
}
