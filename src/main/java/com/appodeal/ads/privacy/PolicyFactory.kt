package com.appodeal.ads.privacy

/**
 * Computes a [GroupPolicy] from a set of [PolicyKind]s.
 *
 * For each [PrivacyGroup], the action is [PolicyAction.SUPPRESS] if **any** active
 * kind lists that group as a *deny* target, otherwise [PolicyAction.PASS].
 *
 * [PolicyKind.UNRESTRICTED] contributes no deny targets.
 */
internal object PolicyFactory {

    /**
     * Every PrivacyGroup gets an explicit entry in enum order, and an empty kinds set passes every
     * group.
     */
    fun createPolicy(kinds: Set<PolicyKind>): GroupPolicy = GroupPolicy(
        PrivacyGroup.entries.associateWithTo(linkedMapOf()) { group ->
            val suppressed = kinds.any { group in groupsFor(it) }
            if (suppressed) PolicyAction.SUPPRESS else PolicyAction.PASS
        }
    )

    /**
     * This when is exhaustive, so every new PolicyKind must be mapped here.
     */
    private fun groupsFor(kind: PolicyKind): Set<PrivacyGroup> = when (kind) {
        PolicyKind.COPPA -> setOf(
            PrivacyGroup.SENSITIVE_ID,
            PrivacyGroup.NETWORK,
            PrivacyGroup.PRECISE_LOCATION,
            PrivacyGroup.DEVICE_FINGERPRINT,
            PrivacyGroup.DEMOGRAPHICS
        )
        // The legacy kinds deny only SENSITIVE_ID and DEMOGRAPHICS, which is a subset of the COPPA
        // groups.
        PolicyKind.USP_LEGACY, PolicyKind.GDPR_LEGACY -> setOf(
            PrivacyGroup.SENSITIVE_ID,
            PrivacyGroup.DEMOGRAPHICS
        )

        PolicyKind.UNRESTRICTED -> emptySet()
    }
}
