/*
 * Supplies an empty default body for each ad event callback declared here, so an implementer
 * overrides only the events it handles and every other event is silently ignored. Being an
 * interface with default methods, it can be combined with other supertypes.
 */
package io.bidmachine.rendering.ad.view

import actions.ActionEvent
import io.bidmachine.rendering.model.AdError2
import io.bidmachine.rendering.model.BrokenCreativeEvent
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.util.ErrorDetails
import io.bidmachine.util.SystemComponent

interface AdEventListenerAdapter : AdEventListener {

    override fun onAdLoaded(ad: AdView) = Unit
    override fun onAdLoadError(ad: AdView, error: AdError2) = Unit
    override fun onAdShown(ad: AdView) = Unit
    override fun onAdShowError(ad: AdView, error: AdError2) = Unit
    override fun onAdClicked(ad: AdView) = Unit
    override fun onAdClosed(ad: AdView) = Unit
    override fun onAdExpired(ad: AdView) = Unit
    override fun onAdExpanded(ad: AdView): Unit = Unit
    /**
     * The error details are nullable, so an action event can arrive with no error attached.
     */
    override fun onAdAction(ad: AdView, actionEvent: ActionEvent, error: ErrorDetails?): Unit =
        Unit
    override fun onBrokenCreative(ad: AdView, brokenCreativeEvent: BrokenCreativeEvent) = Unit
    override fun onPrivacySheet(ad: AdView, privacySheetParams: PrivacySheetParams) = Unit
    override fun onSystemComponent(
        ad: AdView,
        systemComponent: SystemComponent?
    ): Unit = Unit
}
