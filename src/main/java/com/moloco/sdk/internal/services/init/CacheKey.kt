/*
 * Wraps an app key and derives the versioned string used as a cache key.
 */
package com.moloco.sdk.internal.services.init

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class CacheKey(
    val appKey: String
) {
    /**
     * Appends a fixed suffix, so an app key of "abc" yields "abc___v1".
     */
    val versionedKey: String
        get() = "${appKey}___v1"

    val extraKeys: List<String>
        get() = emptyList()
}
