/*
 * Collects optional fields for an ImpressionRequest; build fills every unset field except width
 * and height from a fallback: the current time, a random id, the tracking state from Identity, the
 * context's package name, or the open measurement partner. Setters may be called in any order
 * before build.
 */
package com.chartboost.sdk.impl

import android.content.Context
import kotlin.random.Random

class ImpressionBuilder(
    private val context: Context,
    private val openMeasurementManager: OmSdkManager,
    private val identity: Identity
) {

    var timestampMillis: Long? = null
    var requestId: Int? = null
    private var width: Int? = null
    private var height: Int? = null
    var trackingLimited: Int? = null
    var packageName: String? = null
    var omidPartner: String? = null

    fun setWidth(width: Int?) {
        this.width = width
    }

    fun setHeight(height: Int?) {
        this.height = height
    }

    /**
     * For example, a null requestId becomes Random.nextInt(100000000), somewhere in 0..99999999;
     * with no omidPartner set, a partner named X at version 1 gives "X/1", and a null partner()
     * gives "unknown".
     */
    fun build() = ImpressionRequest(
        timestampMillis = timestampMillis ?: System.currentTimeMillis(),
        requestId = requestId ?: Random.nextInt(100000000),
        width = width,
        height = height,
        trackingLimited = trackingLimited ?: if (identity.trackingInfo().trackingState() == TrackingState.TRACKING_LIMITED) 1 else 0,
        packageName = packageName ?: context.packageName,
        omidPartner = omidPartner
            ?: openMeasurementManager.partner()?.let { "${it.name}/${it.version}" }
            ?: "unknown"
    )

}
