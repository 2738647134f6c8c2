/*
 * Describes the three ad formats as singleton subtypes, each pairing a display name with the
 * endpoints used to fetch and to show that format. Two layout flags complete each format: whether
 * it stays on screen and whether it offers a close button.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.internal.Networking.EndpointRepository

sealed class AdType2(
    val name: String,
    val fetchEndpoint: EndpointRepository.EndPoint,
    val showEndpoint: EndpointRepository.EndPoint,
    val sticky: Boolean = false,
    val hasCloseButton: Boolean = true,
) {
    /**
     * Computed once at construction from sticky, so it is false only for BannerType.
     */
    val isNotSticky: Boolean = !sticky
    
    data object InterstitialType : AdType2(
        name = "Interstitial",
        fetchEndpoint = EndpointRepository.EndPoint.INTERSTITIAL_GET,
        showEndpoint = EndpointRepository.EndPoint.INTERSTITIAL_SHOW,
        hasCloseButton = true
    ) {
        override fun toString(): String = "Interstitial"
    }
    
    /**
     * The only format without a close button.
     */
    data object RewardedType : AdType2(
        name = "Rewarded",
        fetchEndpoint = EndpointRepository.EndPoint.REWARDED_GET,
        showEndpoint = EndpointRepository.EndPoint.REWARDED_SHOW,
        hasCloseButton = false
    ) {
        override fun toString(): String = "Rewarded"
    }
    
    /**
     * The only sticky format.
     */
    data object BannerType : AdType2(
        name = "Banner",
        fetchEndpoint = EndpointRepository.EndPoint.BANNER_GET,
        showEndpoint = EndpointRepository.EndPoint.BANNER_SHOW,
        sticky = true,
        hasCloseButton = true
    ) {
        override fun toString(): String = "Banner"
    }
}
