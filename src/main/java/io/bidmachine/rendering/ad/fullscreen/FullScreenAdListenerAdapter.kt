/*
 * Gives the full screen listener callbacks below empty default bodies, so an implementer overrides
 * only the events it cares about.
 */
package io.bidmachine.rendering.ad.fullscreen

import action.ActionEvent

import io.bidmachine.rendering.model.AdError
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.rendering.model.BrokenCreativeEvent
import io.bidmachine.util.ErrorDetails
import io.bidmachine.util.SystemComponent

interface FullScreenAdListenerAdapter : FullScreenAdListener {

    /**
     * Each default ignores its arguments and returns Unit, so an event reaches no other code
     * unless the implementer overrides that method.
     */
    override fun onAdLoaded(ad: FullScreenAd) = Unit
    override fun onAdLoadError(ad: FullScreenAd, error: AdError) = Unit
    override fun onAdExpired(ad: FullScreenAd) = Unit
    override fun onAdDisplayed(ad: FullScreenAd) = Unit
    override fun onAdShown(ad: FullScreenAd) = Unit
    override fun onAdError(ad: FullScreenAd, error: AdError) = Unit
    override fun onAdClosed(ad: FullScreenAd) = Unit
    override fun onAdDismissed(ad: FullScreenAd) = Unit
    /**
     * The error details may be null, so an override must handle that case.
     */
    override fun onAdAction(ad: FullScreenAd, actionEvent: ActionEvent, error: ErrorDetails?) = Unit
    override fun onBrokenCreative(ad: FullScreenAd, brokenCreativeEvent: BrokenCreativeEvent) = Unit
    override fun onSystemComponent(ad: FullScreenAd, systemComponent: SystemComponent?) = Unit
    override fun onPrivacySheet(ad: FullScreenAd, privacySheetParams: PrivacySheetParams) = Unit
}
