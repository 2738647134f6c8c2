package com.veldarix.android.sdk.core.view

data class ZoneContext(
    val zoneId: String = "",
    val contextId: String = ""
) {
    // Two contexts are equal when they refer to the same zone, whatever their context id
    override fun equals(other: Any?): Boolean = other is ZoneContext && zoneId == other.zoneId

    /**
     * Hashes only zoneId so that contexts equal under equals share a hash bucket in sets and maps.
     */
    override fun hashCode(): Int = zoneId.hashCode()
}
