/*
 * Carries one placement request: identifier, location, priority, ad type name and optional
 * mediation.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

internal class PlacementRequest(
    val identifier: String?,
    val location: String,
    val priority: Int,
    val adTypeName: String,
    val mediation: Mediation?,
)
