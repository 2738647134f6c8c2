/*
 * Shows, hides and fades the bottom navigation view of the main activity. Every public method
 * casts the given activity to ActMain, so any other activity throws a ClassCastException. Showing
 * waits for the duration_nav integer resource before it hops onto the UI thread. Hiding retries
 * until the binding exists. Each fade starts an animation whose listener sets the final visibility
 * as soon as the animation starts.
 */
package com.TelvoNia.Einkaufen5.util.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.view.ActMain

/**
 * Animation helper for the navigation bar on actMain
 * */
object NavigationBarAnimator {

    fun showNavigationDelayed(activity: Activity) {
        val actMain = activity as ActMain

        // A bar that is already visible schedules nothing; each call made while it is still hidden
        // posts its own delayed show.
        if (actMain.requireBinding.bottomNavigationView.visibility != View.VISIBLE) {
            Handler(Looper.getMainLooper()).postDelayed({
                showNavigationOnUiThread(
                    activity
                )
            }, actMain.resources.getInteger(R.integer.duration_nav).toLong()
            )
        }
    }

    private fun showNavigationOnUiThread(activity: Activity) {
        // The handler already runs on the main looper, so runOnUiThread runs the block at once
        // instead of posting it again.
        activity.runOnUiThread {
            makeNavigationVisible(
                activity
            )
        }
    }

    private fun makeNavigationVisible(activity: Activity) {
        val actMain = activity as ActMain
        actMain.requireBinding.bottomNavigationView.visibility = View.VISIBLE
    }

    fun hideNavigation(activity: Activity) {
        val actMain = activity as ActMain

        // Hiding waits until ActMain has inflated its layout; until then it checks again every
        // 100ms, with no limit on retries.
        if (actMain.binding != null) {
            actMain.requireBinding.bottomNavigationView.visibility = View.GONE
        } else {
            // retry until the content is available
            Handler(Looper.getMainLooper()).postDelayed({
                hideNavigationOnUiThread(
                    activity
                )
            }, 100)
        }
    }

    private fun hideNavigationOnUiThread(activity: Activity) {
        activity.runOnUiThread { hideNavigationSafely(activity) }
    }

    private fun hideNavigationSafely(activity: Activity) {
        // Calling back into the public method forms the retry loop, and each pass reads the
        // binding again.
        hideNavigation(activity)
    }

    fun fadeInNavigation(activity: Activity) {
        val actMain = activity as ActMain

        if (actMain.requireBinding.bottomNavigationView.visibility != View.VISIBLE
        ) {
            val fadein = AnimationUtils.loadAnimation(
                activity,
                R.anim.anim_nav_alpha_fade_in
            )
            // The listener is attached after startAnimation and still receives onAnimationStart,
            // because a view animation begins on the next frame drawn.
            actMain.requireBinding.bottomNavigationView.startAnimation(fadein)
            fadein.setAnimationListener(
                NavFadeInListener(
                    activity
                )
            )
        }
    }

    fun fadeOutNavigation(activity: Activity) {
        val actMain = activity as ActMain

        // The guard tests for anything other than GONE, so an INVISIBLE bar also runs the fade-out
        // and ends up GONE.
        if (actMain.requireBinding.bottomNavigationView.visibility != View.GONE
        ) {
            val fadeOut = AnimationUtils.loadAnimation(
                activity,
                R.anim.anim_nav_alpha_fade_out
            )
            actMain.requireBinding.bottomNavigationView.startAnimation(fadeOut)
            fadeOut.setAnimationListener(
                NavFadeOutListener(
                    activity
                )
            )
        }
    }

    /**
     * Custom listener to get a reference to the activity.
     * */
    class NavFadeInListener(private val activity: Activity) : Animation.AnimationListener {
        /**
         * Visibility flips to VISIBLE as the fade-in begins so the alpha change can be seen; the
         * end callback does nothing.
         */
        override fun onAnimationStart(animation: Animation) {
            val actMain = activity as ActMain
            actMain.requireBinding.bottomNavigationView.visibility = View.VISIBLE
        }


        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }
    }

    /**
     * Custom listener to get a reference to the activity.
     * */
    class NavFadeOutListener(private val activity: Activity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            val actMain = activity as ActMain
            // The bar is set to GONE when the fade-out starts, not when it ends, so it gives up
            // its layout space from the first frame.
            actMain.requireBinding.bottomNavigationView.visibility = View.GONE
        }


        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }
    }

}
