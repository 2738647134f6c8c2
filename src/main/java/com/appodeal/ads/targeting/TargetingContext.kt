/*
 * Bundles the network registry and coroutine scope passed to targeting work.
 */
package com.appodeal.ads.targeting

import com.appodeal.ads.initializing.NetworkRegistry
import kotlinx.coroutines.CoroutineScope

internal class TargetingContext(
    val networkRegistry: NetworkRegistry,
    val scope: CoroutineScope,
)
