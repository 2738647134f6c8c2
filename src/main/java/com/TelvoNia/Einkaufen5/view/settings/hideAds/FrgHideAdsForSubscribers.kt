/*
 * Shows a subscriber screen that plays a checkmark animation on the theme's primary colour, then
 * reveals a back button and a button that opens the store's subscription management page.
 * onViewCreated wires both clicks, configures and loads the animation, and reports the screen to
 * analytics. When the animation ends, its listener fades the animation out and fades both buttons
 * in. It checks the binding first, because the view may already be destroyed by then.
 */
package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.binding.HideAdsFragmentBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo

class FrgHideAdsForSubscribers : Fragment() {
    private var binding: HideAdsFragmentBinding? = null
    /**
     * Non-null accessor; throws if used outside the span between onCreateView and onDestroyView.
     */
    private val getBinding: HideAdsFragmentBinding get() = binding!!
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HideAdsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the animation end callback can detect a destroyed view, and so the views are
        // not retained.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setClickListeners()

        setupAnimation()

        AnalyticsTracker.getInstance()?.trackScreen("Hide ads - Subscribers")
    }

    private fun setClickListeners() {
        getBinding.btnGoToSubscriptions.setOnClickListener(View.OnClickListener { v: View -> this.openSubscriptions(v) })

        binding!!.btnBack.setOnClickListener(View.OnClickListener { v: View -> this.navigateBack(v) })
    }

    private fun openSubscriptions(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, "https://play.google.com/store/account/subscriptions".toUri())
        // NO_HISTORY keeps the opened activity out of the history once the user leaves it, and
        // NEW_DOCUMENT opens it as its own document task instead of inside this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        requireContext().startActivity(intent)
    }

    private fun navigateBack(view: View) {
        // Pops the back stack of the main navigation container, returning to the previous
        // destination.
        requireActivity().findNavController(R.id.act_main_container).popBackStack()
    }

    private fun setupAnimation() {
        binding!!.lottieAnimation.setBackgroundColor(
            ThemeAttributeResolver.resolveColorAttribute(
                requireContext(), R.attr.colorPrimary
            )
        )

        // The tint is attached only after the composition loads, when the key path can be matched
        // against its layers. Each time Lottie asks for the value, the accent colour is resolved
        // again and applied with SRC_ATOP, which keeps the stroke's own alpha.
        binding!!.lottieAnimation.addLottieOnCompositionLoadedListener { composition: LottieComposition ->
            binding!!.lottieAnimation.addValueCallback(
                KeyPath("Tick", "Shape 1", "Stroke 1"), LottieProperty.COLOR_FILTER
            ) { color: LottieFrameInfo<*> ->
                PorterDuffColorFilter(
                    ThemeAttributeResolver.resolveColorAttribute(requireContext(), com.takusemba.cropme.R.attr.colorAccent), PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        binding!!.lottieAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Guards against the animation ending after onDestroyView has cleared the binding.
                if (binding == null) return

                binding!!.lottieAnimation.animate().alpha(0f).setDuration(250).start()

                // The zero-duration fade to 0 comes before the button is shown. The later fade
                // reaches full opacity over 500 ms after a 500 ms delay, finishing about 1 s after
                // the end, well after the 250 ms fade-out of the animation.
                binding!!.btnBack.animate().alpha(0f).setDuration(0).start()
                binding!!.btnBack.visibility = View.VISIBLE
                binding!!.btnBack.animate().alpha(1f).setStartDelay(500).setDuration(500).start()

                binding!!.btnGoToSubscriptions.animate().alpha(0f).setDuration(0).start()
                binding!!.btnGoToSubscriptions.visibility = View.VISIBLE
                binding!!.btnGoToSubscriptions.animate().alpha(1f).setStartDelay(500).setDuration(500).start()
            }
        })

        // Set after both listeners are attached, so they are already registered when this
        // composition loads and plays.
        binding!!.lottieAnimation.setAnimation(R.raw.anim_lottie_checkmark)
    }
}
