/*
 * Reveals the controller's web view, then detaches the optional image view from its parent. Any
 * Throwable thrown along the way is caught and logged through StabilityHelper instead of being
 * propagated.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import kotlin.NoWhenBranchMatchedException

/**
 * Makes [SplashAdController.webView] visible and removes the image view from its parent.
 */
class RequestTransitionImageRemover(
        private val imageView: ImageView?,
        private val controller: SplashAdController
) : () -> Unit {
    override fun invoke() {
        // The strategy is fixed to LogAndIgnore here, so the Ignore and else branches below never
        // run.
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            controller.webView.visibility = View.VISIBLE
            // Nothing is removed when the image view is null, has no parent, or has a parent that
            // is not a ViewGroup.
            imageView?.parent?.let {
                (it as? ViewGroup)?.removeView(imageView)
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> { }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
