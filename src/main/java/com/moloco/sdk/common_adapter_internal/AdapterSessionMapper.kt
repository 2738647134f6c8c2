/*
 * Copies the last SDK init response into adapter session data: the geo block is rebuilt field by
 * field as a publisher Geo, and the bid endpoint and identifiers are read straight across.
 */
package com.moloco.sdk.common_adapter_internal

import com.moloco.sdk.Init
import com.moloco.sdk.publisher.bidrequest.Geo

internal object AdapterSessionMapper {
    val EMPTY_GEO = Geo(null, null, null, null, null, null)
    fun toSessionData(
        response: Init.SDKInitResponse,
        adUnitId: String,
    ): AdapterSessionData {
        // A response without geo yields the shared EMPTY_GEO, whose fields are all null, so the
        // session's geo itself is never null.
        val geo = response.geo?.let {
            Geo(
                it.city,
                it.countryIso3Code,
                it.countryIso2Code,
                it.zipCode,
                it.latitude,
                it.longitude,
            )
        } ?: EMPTY_GEO
        val bidRequestEndpoint = response.directAdsConfig?.url
        val appId = response.appId
        val publisherId = response.publisherId
        val platformId = response.platformId

        return AdapterSessionData(
            geo = geo,
            bidRequestEndpoint = bidRequestEndpoint,
            appId = appId,
            publisherId = publisherId,
            platformId = platformId,
        )
    }

    fun createSessionData(
        response: Init.SDKInitResponse,
        adUnitId: String,
    ): AdapterSessionData {
        return toSessionData(response, adUnitId)
    }
}
