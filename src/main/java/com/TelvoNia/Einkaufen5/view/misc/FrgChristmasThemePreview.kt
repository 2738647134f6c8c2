package com.TelvoNia.Einkaufen5.view.misc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieComposition
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.PreferenceStore
import com.TelvoNia.Einkaufen5.util.StoreNavigator
import com.TelvoNia.Einkaufen5.util.view.ConnectivityChecker
import com.TelvoNia.Einkaufen5.view.ActMain
import viewbinding.FrgChristmasThemePreviewBinding

/**
 * Fragment to show a preview of the Christmas theme.
 */
class FrgChristmasThemePreview : Fragment() {
    /** View binding of the layout file for this fragment **/
    private var _binding: FrgChristmasThemePreviewBinding? = null

    /** Access to the view binding instance **/
    private val binding get() = _binding!!

    /** Flag to ensure that only one onBackPressed call is processed **/
    private var backHandled = false

    /** Back callback added by the last onStart **/
    private var backCallback: OnBackPressedCallback? = null

    /** Handler to play the skating animation ***/
    private val playSkatingHandler = Handler(Looper.getMainLooper())

    /** Handler to play the village animation ***/
    private val playVillageHandler = Handler(Looper.getMainLooper())

    /** Handler to play the tree animation ***/
    private val playTreeHandler = Handler(Looper.getMainLooper())

    /** Handler to load the skating animation ***/
    private val loadSkatingHandler = Handler(Looper.getMainLooper())

    /** Handler to load the village animation ***/
    private val loadVillageHandler = Handler(Looper.getMainLooper())

    /** Handler to load the tree animation ***/
    private val loadTreeHandler = Handler(Looper.getMainLooper())

    /** Runnable to play the skating animation ***/
    private val playSkatingRunnable = Runnable {
        playSkating()
    }

    /** Runnable to play the village animation **/
    private val playVillageRunnable = Runnable {
        playVillage()
    }

    /** Runnable to play the tree animation **/
    private val playTreeRunnable = Runnable {
        playTree()
    }

    /** Runnable to initialize the skating animation **/
    private val loadSkatingRunnable = Runnable {
        setSkatingAnimation()
    }

    /** Runnable to initialize the village animation **/
    private val loadVillageRunnable = Runnable {
        setVillageAnimation()
    }

    /** Runnable to initialize the tree animation **/
    private val loadTreeRunnable = Runnable {
        setTreeAnimation()
    }

    /**
     * Listener which gets triggered when the [composition] of the skating animation is loaded.
     */
    private fun onSkatingCompositionLoaded(composition: LottieComposition) {
        // Fires once setAnimation has loaded the composition, which happens only after the delayed
        // load runnable has run.
        binding.skatingAnimation.playAnimation()
    }

    /**
     * Listener which gets triggered when the [composition] of the village animation is loaded.
     */
    private fun onVillageCompositionLoaded(composition: LottieComposition) {
        binding.villageAnimation.playAnimation()
    }

    /**
     * Listener which gets triggered when the [composition] of the tree animation is loaded.
     */
    private fun onTreeCompositionLoaded(composition: LottieComposition) {
        binding.treeAnimation.playAnimation()
    }

    /**
     * Sets the correct animation (Skating)
     */
    private fun setSkatingAnimation() {
        binding.skatingAnimation.setAnimation(R.raw.anim_christmas_ice_skating)
    }

    /**
     * Sets the correct animation (Village)
     */
    private fun setVillageAnimation() {
        binding.villageAnimation.setAnimation(R.raw.anim_christmas_village_at_night)
    }

    /**
     * Sets the correct animation (Tree)
     */
    private fun setTreeAnimation() {
        binding.treeAnimation.setAnimation(R.raw.anim_christmas_tree_family)
    }

    /**
     * Plays the animation of the skating scene.
     */
    private fun playSkating() {
        binding.skatingAnimation.playAnimation()
    }

    /**
     * Plays the animation of the village scene.
     */
    private fun playVillage() {
        binding.villageAnimation.playAnimation()
    }

    /**
     * Plays the animation of the tree scene.
     */
    private fun playTree() {
        binding.treeAnimation.playAnimation()
    }

    /**
     * Method which applies the Christmas theme after user interaction.
     */
    private fun applyChristmasTheme() {
        // Remember the theme which was active before.
        PreferenceStore.getInstance(requireContext())
            .putString(
                "active_theme_before_christmas_2023",
                PreferenceStore.getInstance(requireContext()).getActiveTheme()
            )
        // Apply Christmas theme.
        PreferenceStore.getInstance(requireContext())
            .putString("theme", "CHRISTMAS")
        // Mark the Christmas theme as activated.
        PreferenceStore.getInstance(requireContext())
            .putBoolean("christmas_theme_2023_activated", true)
        // Go back in the navigation stack.
        if (activity != null) {
            // The preview is popped before recreate, so the rebuilt activity restores a back stack
            // without it; the preferences written above are already in place by then.
            val navController = Navigation.findNavController(
                requireActivity(),
                R.id.act_main_container
            )
            navController.popBackStack()
            // Recreate the activity.
            requireActivity().recreate()
        }
    }

    /**
     * Sets up buttons and listeners.
     */
    private fun setupButtons() {
        binding.topButton.setOnClickListener { view: View ->
            onTopButtonClick(
                view
            )
        }
        binding.bottomButton.setOnClickListener { view: View ->
            onBottomButtonClick(
                view
            )
        }
    }

    /**
     * Both buttons apply the same theme; only the analytics label differs, recording which button
     * was used.
     */
    private fun onTopButtonClick(view: View) {
        applyChristmasTheme()
        // Statistics: Keep track of the frequency of the activated theme.
        Analytics.getInstance()?.sendEvent(
            "Christmas theme",
            "activated",
            "FrgChristmasThemePreview top button"
        )
    }

    private fun onBottomButtonClick(view: View) {
        applyChristmasTheme()
        // Statistics: Keep track of the frequency of the activated theme.
        Analytics.getInstance()?.sendEvent(
            "Christmas theme",
            "activated",
            "FrgChristmasThemePreview bottom button"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        _binding = FrgChristmasThemePreviewBinding.inflate(inflater, container, false)


        // Set the status bar color to black.
        if (activity != null) {
            // This changes the host activity's window, not this fragment's view, so the colour
            // outlives the fragment.
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.black)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pending replay runnables are removed before pausing, so queued replays do not fire while
        // the fragment is paused.
        playSkatingHandler.removeCallbacks(playSkatingRunnable)
        loadSkatingHandler.removeCallbacks(loadSkatingRunnable)
        binding.skatingAnimation.removeAllLottieOnCompositionLoadedListener()
        binding.skatingAnimation.removeAllAnimatorListeners()
        binding.skatingAnimation.pauseAnimation()
        playVillageHandler.removeCallbacks(playVillageRunnable)
        loadVillageHandler.removeCallbacks(loadVillageRunnable)
        binding.villageAnimation.removeAllLottieOnCompositionLoadedListener()
        binding.villageAnimation.removeAllAnimatorListeners()
        binding.villageAnimation.pauseAnimation()
        playTreeHandler.removeCallbacks(playTreeRunnable)
        loadTreeHandler.removeCallbacks(loadTreeRunnable)
        binding.treeAnimation.removeAllLottieOnCompositionLoadedListener()
        binding.treeAnimation.removeAllAnimatorListeners()
        binding.treeAnimation.pauseAnimation()

    }

    override fun onResume() {
        super.onResume()

        // Play skating animation.
        binding.skatingAnimation.addLottieOnCompositionLoadedListener { composition: LottieComposition ->
            onSkatingCompositionLoaded(composition)
        }
        // The three scenes load 500, 1000 and 1500 ms after resume, so their compositions are set
        // one after another rather than all at once; each composition-loaded listener above then
        // starts playback.
        loadSkatingHandler.postDelayed(loadSkatingRunnable, 500)
        binding.skatingAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Each finished run schedules the next one 5000 ms later, so a scene replays with
                // a five second gap until onPause removes the pending runnable.
                playSkatingHandler.postDelayed(playSkatingRunnable, 5000)
            }
        })

        // Play village animation.
        binding.villageAnimation.addLottieOnCompositionLoadedListener { composition: LottieComposition ->
            onVillageCompositionLoaded(composition)
        }
        loadVillageHandler.postDelayed(loadVillageRunnable, 1000)
        binding.villageAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                playVillageHandler.postDelayed(playVillageRunnable, 5000)
            }
        })

        // Play tree animation.
        binding.treeAnimation.addLottieOnCompositionLoadedListener { composition: LottieComposition ->
            onTreeCompositionLoaded(composition)
        }
        loadTreeHandler.postDelayed(loadTreeRunnable, 1500)
        binding.treeAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                playTreeHandler.postDelayed(playTreeRunnable, 5000)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Bound to viewLifecycleOwner, the callback is removed when this fragment's view is
        // destroyed; the one of an earlier start is removed here.
        backCallback?.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // backHandled makes the navigation below run once per fragment instance; it is
                    // never reset, so later back presses reach this callback and do nothing.
                    if (!backHandled) {
                        backHandled = true
                        if (activity != null) {
                            // The fab is made visible only when ConnectivityChecker.check returns
                            // true.
                            if (ConnectivityChecker.check(activity)) {
                                // The host must be ActMain; this cast throws ClassCastException
                                // for any other activity.
                                val activity = activity as ActMain
                                activity.getBinding().fab.visibility = View.VISIBLE
                            }
                        }

                        // activity!! throws if the fragment is already detached when back is
                        // pressed.
                        StoreNavigator.onReturnToOverview(activity!!)

                        NavHostFragment.findNavController(this@FrgChristmasThemePreview)
                            .navigate(R.id.action_frg_christmas_theme_preview_to_overview)
                    }
                }
            }.also { backCallback = it }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, after onCreateView has set _binding.
        setupButtons()
    }
}
