/*
 * Runs a staged mascot animation in which a circle scales in, the mascot fades in and plays once,
 * then the mascot fades out and the circle shrinks away. Each stage starts the next one from its
 * end action or listener, so control runs from playMascotAnimation to fadeIn, startPlayback,
 * FadeOutListener.onAnimationEnd, shrinkOut and finally hideViews. Every later stage except the
 * fade-out first checks isAddedCallback and stops the chain if it returns false, which leaves the
 * views in whatever state they reached. Views are passed from stage to stage as parameters, so the
 * object holds no state between calls.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper

import android.view.View
import androidx.annotation.RawRes
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.animation.Animator

object MascotAnimator {

    /**
     * Pops the circle in, fades the mascot in and plays it once, then fades and shrinks
     * everything out again. Each step only runs while [isAddedCallback] returns true.
     */
    fun playMascotAnimation(
        circleLottie: View,
        lottie: LottieAnimationView,
        layoutMascot: View?,
        @RawRes animRes: Int,
        startDelay: Long = 500,
        isAddedCallback: () -> Boolean,
    ) {
        // Any exception during setup or logging is recorded in Crashlytics and printed, and it is
        // not rethrown to the caller.
        try {
            // Clearing earlier animations and hiding everything resets views that an earlier call
            // may have left mid-sequence, so every call starts from the same state.
            circleLottie.clearAnimation()
            lottie.clearAnimation()
            lottie.cancelAnimation()
            circleLottie.visibility = View.GONE
            lottie.visibility = View.GONE
            layoutMascot?.visibility = View.GONE
            // The circle starts at zero scale so that the scale-up below grows it from nothing.
            circleLottie.scaleX = 0f
            circleLottie.scaleY = 0f
            lottie.setAnimation(animRes)
            // Progress 0 rewinds the composition that was just set to its first frame.
            lottie.progress = 0f
            layoutMascot?.visibility = View.VISIBLE
            circleLottie.visibility = View.VISIBLE
            circleLottie.scaleX = 0f
            circleLottie.scaleY = 0f
            // The circle grows to full size over 1000 ms after startDelay, which is 500 ms by
            // default. The mascot only begins fading in when this finishes.
            circleLottie.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(startDelay)
                .setDuration(1000)
                .withEndAction {
                    fadeIn(isAddedCallback, lottie, circleLottie, layoutMascot)
                }
                .start()
            // The event is logged as soon as the first stage is scheduled, before any stage has
            // run, so it is sent even if the chain stops later.
            logAnimationName(animRes)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * This stage makes the mascot visible at alpha 0 and fades it to full opacity over 500 ms.
     * Playback starts only when the fade ends.
     */
    private fun fadeIn(
        isAddedCallback: () -> Boolean,
        lottie: LottieAnimationView,
        circleLottie: View,
        layoutMascot: View?,
    ) {
        if (!isAddedCallback()) return
        lottie.alpha = 0f
        lottie.visibility = View.VISIBLE
        lottie.animate()
            .alpha(1f)
            .setDuration(500)
            .withEndAction {
                startPlayback(isAddedCallback, lottie, circleLottie, layoutMascot)
            }
    }

    /**
     * After calling B, this stage registers a FadeOutListener. That listener removes itself on its
     * first end event, so it acts once per call.
     */
    private fun startPlayback(
        isAddedCallback: () -> Boolean,
        lottie: LottieAnimationView,
        circleLottie: View,
        layoutMascot: View?,
    ) {
        if (!isAddedCallback()) return
        lottie.playAnimation()
        lottie.addAnimatorListener(
            FadeOutListener(
                lottie,
                isAddedCallback,
                circleLottie,
                layoutMascot
            )
        )
    }

    /**
     * Known mascot resource ids map to fixed names for the "Animation" analytics event, and any
     * other id is sent with a placeholder text. Because of the safe call, nothing is logged when
     * getInstance returns null.
     */
    private fun logAnimationName(@RawRes anim: Int) {
        val sAnim = when (anim) {
            R.raw.anim_mascot_click_through_all_catalogs -> "mascot_click_through_all_catalogs"
            R.raw.anim_mascot_click_next_catalog -> "mascot_click_next_catalog"
            R.raw.anim_mascot_delete_search_order -> "mascot_delete_search_order"
            R.raw.anim_mascot_favorite_store -> "mascot_favorite_store"
            R.raw.anim_mascot_notification_bike -> "mascot_notification_bike"
            R.raw.anim_mascot_notification_car -> "mascot_notification_car"
            R.raw.anim_mascot_notification_envelopes -> "mascot_notification_envelopes"
            R.raw.anim_mascot_notification_rocket -> "mascot_notification_rocket"
            R.raw.anim_mascot_unfavorite_store -> "mascot_unfavorite_store"
            R.raw.anim_mascot_open_catalog -> "mascot_open_catalog"
            R.raw.anim_mascot_open_search_order_view -> "mascot_open_search_order_view"
            R.raw.anim_mascot_open_search_view -> "mascot_open_search_view"
            R.raw.anim_mascot_save_sale -> "mascot_save_sale"

            else -> {
                "Animation not specified in when clause"
            }
        }

        AnalyticsTracker.getInstance()?.sendEvent(
            "Animation",
            "name",
            sAnim
        )
    }

    /**
     * The listener keeps the views and the callback that the final stages need. Only the end
     * callback does anything.
     */
    class FadeOutListener(
        private val lottie: LottieAnimationView,
        private val isAddedCallback: () -> Boolean,
        private val circleLottie: View,
        private val layoutMascot: View?,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // Removing the listener first stops a later end event on the same view from running
            // the fade-out again. It also keeps listeners from piling up across repeated calls.
            lottie.removeAnimatorListener(this)
            // This 500 ms fade-out runs without checking isAddedCallback. The check happens in
            // shrinkOut.
            lottie.animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction {
                    shrinkOut(isAddedCallback, circleLottie, lottie, layoutMascot)
                }.start()
        }


        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

        companion object {
            /**
             * Here, view is the circle. It scales down to zero over 500 ms before the views are
             * hidden.
             */
            private fun shrinkOut(
                isAddedCallback: () -> Boolean,
                view: View,
                lottie: LottieAnimationView,
                layoutMascot: View?,
            ) {
                if (!isAddedCallback()) return
                view.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(500)
                    .withEndAction {
                        hideViews(isAddedCallback, lottie, view, layoutMascot)
                    }
            }


            /**
             * This is the last stage. It calls C and then sets the circle and the optional
             * container to GONE, which matches the hidden state that playMascotAnimation resets
             * to.
             */
            private fun hideViews(
                isAddedCallback: () -> Boolean,
                lottie: LottieAnimationView,
                circleLottie: View,
                layoutMascot: View?,
            ) {
                if (!isAddedCallback()) return
                lottie.removeAllAnimatorListeners()
                circleLottie.visibility = View.GONE
                layoutMascot?.visibility = View.GONE
            }
        }
    }
}
