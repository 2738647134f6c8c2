/*
 * Shows a Christmas theme preview with three Lottie animations and lets the user switch the app to
 * that theme. onResume posts a delayed runnable per animation that sets its composition; a
 * composition-loaded listener then plays it, and an end listener schedules a replay 5 seconds
 * later, so each animation loops with a pause. onPause cancels the pending runnables, removes both
 * listeners and pauses playback, which keeps each resume starting from a single set of listeners.
 * Back applies the theme and navigates to the overview, while either button saves the Christmas
 * theme in AppPreferences and recreates the activity.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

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
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTheme
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.view.ActivityHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import databinding.FragmentChristmasThemePreviewBinding

class FrgChristmasThemePreview : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentChristmasThemePreviewBinding? = null

    /**
     * Throws if read outside that window, so every posted runnable must be removed in onPause
     * before the view can be destroyed.
     */
    private val binding get() = _binding!!

    /**
     * Set on the first handled back press so that further presses before the navigation completes
     * do nothing.
     */
    private var navigating = false

    /** Back callback added by the last onStart **/
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Replay handlers hold the runnables that restart an animation 5 seconds after it ends.
     */
    private val iceSkatingReplayHandler = Handler(Looper.getMainLooper())
    private val villageReplayHandler = Handler(Looper.getMainLooper())
    private val familyReplayHandler= Handler(Looper.getMainLooper())

    /**
     * Start handlers hold the delayed runnables that set each animation's composition.
     */
    private val iceSkatingStartHandler = Handler(Looper.getMainLooper())
    private val villageStartHandler = Handler(Looper.getMainLooper())
    private val familyStartHandler = Handler(Looper.getMainLooper())

    /**
     * Restarts the composition that is already set, without loading it again.
     */
    private val playIceSkatingRunnable = Runnable {
        binding.animationIceSkating.playAnimation()
    }
    private val playVillageRunnable = Runnable {
        binding.animationVillage.playAnimation()
    }
    private val playFamilyRunnable = Runnable {
        binding.animationFamily.playAnimation()
    }

    /**
     * Setting the raw resource loads the composition, which fires the loaded listener added in
     * onResume and starts playback.
     */
    private val setIceSkatingAnimationRunnable = Runnable {
        binding.animationIceSkating.setAnimation(R.raw.anim_christmas_ice_skating)
    }

    private val setVillageAnimationRunnable = Runnable {
        binding.animationVillage.setAnimation(R.raw.anim_christmas_village_at_night)
    }

    private val setFamilyAnimationRunnable = Runnable {
        binding.animationFamily.setAnimation(R.raw.anim_christmas_family_part_2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        _binding = FragmentChristmasThemePreviewBinding.inflate(inflater, container, false)

        // Set status bar color to black.
        if (activity != null) requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.black)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed views; any later access through binding throws.
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // onResume adds fresh listeners on every resume, so without this removal a second resume
        // would stack listeners and schedule duplicate replays.
        iceSkatingStartHandler.removeCallbacks(setIceSkatingAnimationRunnable)
        iceSkatingReplayHandler.removeCallbacks(playIceSkatingRunnable)
        binding.animationIceSkating.removeAllLottieOnCompositionLoadedListener()
        binding.animationIceSkating.removeAllAnimatorListeners()
        binding.animationIceSkating.pauseAnimation()

        villageStartHandler.removeCallbacks(setVillageAnimationRunnable)
        villageReplayHandler.removeCallbacks(playVillageRunnable)
        binding.animationVillage.removeAllLottieOnCompositionLoadedListener()
        binding.animationVillage.removeAllAnimatorListeners()
        binding.animationVillage.pauseAnimation()

        familyStartHandler.removeCallbacks(setFamilyAnimationRunnable)
        familyReplayHandler.removeCallbacks(playFamilyRunnable)
        binding.animationFamily.removeAllLottieOnCompositionLoadedListener()
        binding.animationFamily.removeAllAnimatorListeners()
        binding.animationFamily.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()

        // Example for this animation: at 500 ms the composition is set, once loaded it plays, when
        // it ends a replay is posted for 5000 ms later, and that replay ends and posts the next
        // one, repeating until onPause.
        binding.animationIceSkating.addLottieOnCompositionLoadedListener { iceSkatingComposition ->
            binding.animationIceSkating.playAnimation()
        }
        // The start delays of 500, 1000 and 1500 ms stagger the three animations instead of
        // starting them together.
        iceSkatingStartHandler.postDelayed(setIceSkatingAnimationRunnable, 500)
        binding.animationIceSkating.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                iceSkatingReplayHandler.postDelayed(playIceSkatingRunnable, 5000)
            }
        })

        binding.animationVillage.addLottieOnCompositionLoadedListener { villageComposition ->
            binding.animationVillage.playAnimation()
        }
        villageStartHandler.postDelayed(setVillageAnimationRunnable, 1000)
        binding.animationVillage.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                villageReplayHandler.postDelayed(playVillageRunnable, 5000)
            }
        })

        binding.animationFamily.addLottieOnCompositionLoadedListener { familyComposition ->
            binding.animationFamily.playAnimation()
        }
        familyStartHandler.postDelayed(setFamilyAnimationRunnable, 1500)
        binding.animationFamily.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                familyReplayHandler.postDelayed(playFamilyRunnable, 5000)
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Enabled from creation so it intercepts back instead of the default pop.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Guards against navigating twice from repeated presses.
                if (!navigating) {
                    navigating = true

                    // Show bottom navigation bar.
                    if (activity != null && ActivityHelper.canShowBottomNavigation(activity))
                        (activity as ActMain?)!!.requireBinding.bottomNavigationView.visibility =
                            View.VISIBLE

                    // Applies the theme to the activity before leaving the preview.
                    ThemeHelper.applyTheme(activity!!)

                    NavHostFragment.findNavController(this@FrgChristmasThemePreview)
                        .navigate(R.id.action_frg_christmas_theme_preview_to_overview)
                }
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed; the
        // one of an earlier start is removed here.
        backCallback?.remove()
        backCallback = callback
        // Registered with the view lifecycle, so the dispatcher drops it automatically when the
        // view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Both buttons run the same activation and differ only in the analytics label sent.
        binding.buttonTop.setOnClickListener {
            activateChristmasTheme()
            Analytics.getInstance()
                ?.sendEvent("Christmas theme", "activated", "FrgChristmasThemePreview top button")
        }
        binding.buttonBottom.setOnClickListener {
            activateChristmasTheme()
            Analytics.getInstance()
                ?.sendEvent("Christmas theme", "activated", "FrgChristmasThemePreview bottom button")
        }
    }

    /**
     * Saves the current theme under its own key before overwriting "theme", since the order
     * matters: reversing it would store CHRISTMAS as the earlier theme. It then sets the flag and
     * rebuilds the activity.
     */
    private fun activateChristmasTheme() {
        // Save currently active theme.
        AppPreferences.getInstance(requireContext())
            .setString(
                "active_theme_before_christmas_2021",
                AppPreferences.getInstance(requireContext())
                    .theme
            )

        // Activate Christmas theme.
        AppPreferences.getInstance(requireContext())
            .setString(
                "theme",
                EnumTheme.CHRISTMAS.name
            )

        // Mark Christmas theme as activated.
        AppPreferences.getInstance(requireContext())
            .setBoolean(
                "christmas_theme_2021_activated",
                true
            )

        // Recreate activity.
        if (activity != null) {
            // Pops the current destination from the navigation back stack before the activity is
            // recreated.
            Navigation.findNavController(requireActivity(), R.id.act_main_container)
                .popBackStack()
            // Rebuilds the activity so its views are created again after the stored theme changed;
            // skipped when the fragment is detached.
            requireActivity().recreate()
        }
    }
}
