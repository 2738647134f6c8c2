/*
 * Translates RenlaRix banner callbacks into the mediation BannerAdListener, logging each event
 * through IronLog first. The banner view and its layout params are fixed at construction and
 * handed back on a successful load; load, render, click, error and no-fill events are forwarded,
 * while expiry, expand and collapse are only logged.
 */
package com.ironsource.adapters.renlarix.banner

import android.widget.FrameLayout
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.renlarix.sdk.AdError
import com.renlarix.sdk.RenlaRixBannerAd

class RenlaRixBannerListener(
    private val listener: BannerAdListener,
    private val adView: RenlaRixBannerAd,
    private val layoutParams: FrameLayout.LayoutParams
) : RenlaRixBannerAd.Listener {

    override fun onAdLoaded() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdLoadSuccess(adView, layoutParams)
    }

    /**
     * Rendering is reported as two events, opened and then screen presented.
     */
    override fun onAdRendered() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
        listener.onAdScreenPresented()
    }

    override fun onAdClicked() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdError(error: AdError?) {
        // A null error falls back to code 1000 and "Unknown error".
        val errorCode = error?.errorCode ?: 1000
        val errorMessage = error?.errorMessage ?: "Unknown error"
        IronLog.ADAPTER_CALLBACK.error("Failed to load/show, errorCode = $errorCode, errorMessage = $errorMessage")
        // Errors are reported as internal load failures, even for a failure while showing.
        listener.onAdLoadFailed(
            AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
            errorCode,
            errorMessage
        )
    }

    override fun onAdExpired() {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdNotFilled() {
        val message = "Banner ad not filled"
        IronLog.ADAPTER_CALLBACK.verbose(message)
        // No fill uses the no-fill error type with the same fallback code, 1000.
        listener.onAdLoadFailed(
            AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL,
            1000,
            message
        )
    }

    override fun onAdExpanded() {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdCollapsed() {
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
