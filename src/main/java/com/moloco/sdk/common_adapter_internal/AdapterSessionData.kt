package com.moloco.sdk.common_adapter_internal

import com.moloco.sdk.publisher.bidrequest.Geo

/**
 * Data class representing session data for a mediation adapter
 * @property geo the geographical location data for targeting
 * @property bidRequestEndpoint the endpoint URL for bid requests
 * @property appId the application identifier
 * @property publisherId the publisher identifier
 * @property platformId the platform identifier
 */
public data class AdapterSessionData(
    val geo: Geo,
    val bidRequestEndpoint: String?,
    val appId: String?,
    val publisherId: String?,
    val platformId: String?,
)
