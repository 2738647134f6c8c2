package com.appodeal.ads.privacy

/**
 * Entry point for the consent facade.
 *
 * Uses a lazy policy provider.
 */
internal object ConsentPolicy {

    /** Supplies the current policy snapshot. */
    @Volatile
    private var policyProvider: () -> GroupPolicy = { getCoppaPolicy() }

    private val policyCache = DefaultPolicyHolder()

    val keyGroups: KeyGroupMap = KeyGroupMap()

    /** Builds the policy for [PolicyKind.COPPA]. */
    fun getCoppaPolicy(): GroupPolicy = PolicyFactory.createPolicy(setOf(PolicyKind.COPPA))

    /** Returns false if the group is denied by the current policy snapshot. */
    fun isAllowed(group: PrivacyGroup?): Boolean {
        // A null group, meaning an unknown key, is always allowed.
        group ?: return true
        // The provider runs on every call, so with the default provider each check rebuilds the
        // COPPA policy.
        return policyProvider().getAction(group) == PolicyAction.PASS
    }

}
