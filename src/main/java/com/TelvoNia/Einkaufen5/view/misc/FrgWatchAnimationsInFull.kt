/*
 * Runs a chain of Christmas animations in one full-screen animation view, then fades in a title,
 * two rating buttons and an info view. playChristmasSequence starts the night-village clip and
 * adds one end listener. On every clip end, that listener reads a set of boolean flags to choose
 * the next raw animation, so the flags are the only record of progress. onReplayClick sets paused
 * and briefly pauses the view, which makes the next end start its clip through the main-thread
 * handler after delayMillis. The rating buttons log an event, apply the theme and navigate up, a
 * back callback registered in onStart navigates to the overview, and onDestroyView clears pending
 * handler posts before dropping the binding.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.StoreOpener
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.ConnectivityChecker
import com.TelvoNia.Einkaufen5.view.ActMain
import viewbinding.FrgWatchAnimationsInFullBinding

class FrgWatchAnimationsInFull : Fragment() {

    //region variables

    private var _binding: FrgWatchAnimationsInFullBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window, which
     * is why handler posts are cleared before _binding is nulled.
     */
    private val binding
        get() = _binding!!

    /**
     * Set by the first back press, so later presses on the same instance skip the ad, theme and
     * navigation work.
     */
    private var exiting = false
    /**
     * Back callback added by the last onStart.
     */
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Set by onReplayClick and cleared by the branch that handles the next clip end, so one press
     * steers one transition.
     */
    private var paused = false
    /**
     * Serves both as the pause length in onReplayClick and as the gap before a clip started from a
     * delayed branch: with 100, a clip ending at t ms has its successor loaded at about t+100 ms.
     */
    private var delayMillis: Long = 100
    /**
     * Bound to the main looper so posted runnables touch views on the UI thread; onDestroyView
     * removes everything still queued.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Routes only the first clip end (the night village) to the branch that starts ice skating.
     */
    private var firstRun = true

    // Booleans to make sure animations gets played exactly once in a correct order
    private var anim1Queued = false
    private var anim2Queued = false
    private var anim3Queued = false
    private var anim4Queued = false
    private var anim5Queued = false
    /**
     * Once a paused branch sets a Done flag, every later step also takes its delayed branch,
     * because each delayed branch sets the next Done or Finishing flag. The Queued flags mark
     * which clip end is expected next.
     */
    private var anim1Done = false
    private var anim2Done = false
    private var anim3Done = false
    private var anim4Done = false
    private var anim5Done = false

    private var snowmanQueued = false
    private var snowmanDone = false
    private var snowmanFinishing = false
    private var skatingPlaying = false

    private var skatingDone = false
    private var iceSkatingQueued = false

    private var treeQueued = false
    private var treeFamilyDone = false
    private var treePlaying = false
    private var treeFinishing = false

    /**
     * Left true after the car clip starts, so the last clip end reaches the branch that fades in
     * the rating views.
     */
    private var car3in1Queued = false

    //endregion

    //region functions

    private fun fadeInViews() {
        // Cross-fades from the animation view to the rating views in one set and is the last step
        // of playChristmasSequence.
        val set = AnimatorSet()

        // The rating views are made visible when the set starts, so their alpha ramps from 0 to 1
        // are seen. The animation view stays visible and only fades to alpha 0.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)

                binding.titleView.visibility = View.VISIBLE
                binding.rateYesButton.visibility = View.VISIBLE
                binding.rateNoButton.visibility = View.VISIBLE
                binding.infoView.visibility = View.VISIBLE
            }
        })

        set.playTogether(
            ObjectAnimator.ofFloat(binding.animationView, View.ALPHA, 1f, 0f),
            ObjectAnimator.ofFloat(binding.titleView, View.ALPHA, 0f, 1f),
            ObjectAnimator.ofFloat(binding.rateYesButton, View.ALPHA, 0f, 1f),
            ObjectAnimator.ofFloat(binding.rateNoButton, View.ALPHA, 0f, 1f),
            ObjectAnimator.ofFloat(binding.infoView, View.ALPHA, 0f, 1f)
        )

        set.duration = 1000 // ms

        set.start()
    }

    /**
     * Each step has two branches. The plain branch plays the next clip at once. The branch taken
     * when paused or a Done flag is set posts a clip one further along after delayMillis. Example:
     * a pause while ice skating plays leads the skating end into the skatingPlaying branch, which
     * posts anim_christmas_1. The snowman clip is not played, and the chain continues through
     * delayed branches to the car clip.
     */
    private fun playChristmasSequence() {

        // Plays the christmas animations one after another, then fades in the rating views.

        binding.animationView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // This will occur exactly once, after the first animation
                if (firstRun) {
                    // Cleared at once, so every later end falls into the else chain.
                    firstRun = false

                    // A pause during the first clip keeps the full order. skatingDone and
                    // iceSkatingQueued route the skating end to the snowman, and the Finishing and
                    // Done flags carry the chain on from there.
                    if (paused) {
                        paused = false

                        // Continue with ice skating after a pause
                        skatingDone = true
                        iceSkatingQueued = true

                        handler.postDelayed({
                            binding.animationView.setAnimation(R.raw.anim_christmas_ice_skating)
                            binding.animationView.playAnimation()
                        }, delayMillis)
                    }
                    else {
                        skatingPlaying = true

                        // Continue with ice skating
                        binding.animationView.setAnimation(R.raw.anim_christmas_ice_skating)
                        binding.animationView.playAnimation()
                    }
                }
                else {
                    // Reached only through the paused first-run path, since skatingDone is set
                    // nowhere else.
                    if (skatingDone) { // Ice skating animation done
                        skatingDone = false

                        if (paused || iceSkatingQueued) {
                            paused = false
                            skatingPlaying = true

                            snowmanFinishing = true
                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_snowman)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        }
                        else {
                            skatingPlaying = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_ice_skating)
                            binding.animationView.playAnimation()
                        }
                    }
                    else if (skatingPlaying) {
                        // On the plain path the skating clip has just ended, and the snowman clip
                        // starts next.
                        skatingPlaying = false

                        if (paused || snowmanFinishing) {
                            paused = false
                            snowmanQueued = true
                            snowmanDone = true

                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_1)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        }
                        else {
                            snowmanQueued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_snowman)
                            binding.animationView.playAnimation()
                        }
                    }
                    else if (snowmanQueued) { // Snowman animation done
                        snowmanQueued = false

                        if (paused || snowmanDone) {
                            paused = false
                            anim1Queued = true
                            anim1Done = true

                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_2)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        }
                        else {
                            anim1Queued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_1)
                            binding.animationView.playAnimation()
                        }
                    }
                    else if (anim1Queued) { // Animation 1 done
                        anim1Queued = false

                        if (paused || anim1Done) {
                            paused = false
                            anim2Queued = true
                            anim2Done = true

                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_3)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        }
                        else {
                            anim2Queued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_2)
                            binding.animationView.playAnimation()
                        }
                    }
                    else if (anim2Queued) { // Animation 2 done
                        anim2Queued = false

                        if (paused || anim2Done) {
                            paused = false
                            anim3Queued = true
                            anim3Done = true

                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_4)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        } else {
                            anim3Queued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_3)
                            binding.animationView.playAnimation()
                        }
                    } else if (anim3Queued) { // Animation 3 done
                        anim3Queued = false

                        if (paused || anim3Done) {
                            paused = false
                            anim4Queued = true
                            anim4Done = true

                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_5)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        } else {
                            anim4Queued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_4)
                            binding.animationView.playAnimation()
                        }
                    } else if (anim4Queued) { // Animation 4 done
                        anim4Queued = false

                        if (paused || anim4Done) {
                            paused = false
                            anim5Queued = true
                            anim5Done = true

                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_6)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        } else {
                            anim5Queued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_5)
                            binding.animationView.playAnimation()
                        }
                    }
                    else if (anim5Queued) { // Animation 5 done
                        anim5Queued = false

                        // The plain branch starts anim_christmas_6 with treePlaying set. The
                        // delayed branch jumps to the tree-family clip with treeFinishing set,
                        // which sends that clip's end on to the car clip.
                        if (paused || anim5Done) {
                            paused = false
                            treePlaying = true

                            treeFinishing = true
                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_tree_family)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        } else {
                            treePlaying = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_6)
                            binding.animationView.playAnimation()
                        }
                    }
                    else if (treePlaying) {
                        treePlaying = false

                        // treeFinishing comes only from the delayed anim5 branch. On the plain
                        // path this branch runs after anim_christmas_6 and plays the tree-family
                        // clip.
                        if (paused || treeFinishing) {
                            paused = false
                            car3in1Queued = true

                            treeFamilyDone = true
                            handler.postDelayed({
                                binding.animationView.setAnimation(R.raw.anim_christmas_car_3_in_1)
                                binding.animationView.playAnimation()

                            }, delayMillis)
                        } else {
                            treeQueued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_tree_family)
                            binding.animationView.playAnimation()
                        }
                    }
                    else if (treeQueued) {
                        treeQueued = false

                        // On the plain path this is the tree-family clip's end. A pause at that
                        // moment fades in the rating views directly instead of playing the car
                        // clip.
                        if (paused || treeFamilyDone) {
                            paused = false
                            car3in1Queued = false

                            // Hide replay button
                            binding.replayButton?.visibility = View.GONE

                            // Fade in the rating views after a short delay
                            handler.postDelayed({
                                fadeInViews()

                            }, delayMillis)

                        } else {
                            car3in1Queued = true

                            binding.animationView.setAnimation(R.raw.anim_christmas_car_3_in_1)
                            binding.animationView.playAnimation()

                        }
                    }
                    else if (car3in1Queued) {
                        // Hide replay button
                        binding.replayButton?.visibility = View.GONE

                        // Reached after the car clip ends, on both the plain and the delayed
                        // paths.
                        fadeInViews()

                    }
                }
            }
        })

        // The listener is added before the first clip starts so that clip's end is caught; one
        // listener is added per created view.
        binding.animationView.setAnimation(R.raw.anim_christmas_village_at_night)
        binding.animationView.playAnimation()
    }

    //endregion

    private fun onRateYesClick(view: View) {
        // Guards against a detached fragment, since requireActivity and requireContext throw when
        // no activity is attached.
        if (activity != null) {
            Analytics.getInstance()?.sendEvent("Christmas watch all", "rate", "yes")

            ThemeHelper.applyTheme(requireActivity())
            StoreOpener.openAppInStore(requireContext())

            // Pops this screen in the main container's nav controller, while the back callback
            // navigates to the overview instead.
            Navigation.findNavController(requireActivity(), R.id.act_main_container)
                .navigateUp()
        }
    }

    private fun onRateNoClick(view: View) {
        if (activity != null) {
            Analytics.getInstance()?.sendEvent("Christmas watch all", "rate", "no")

            ThemeHelper.applyTheme(requireActivity())

            Navigation.findNavController(requireActivity(), R.id.act_main_container)
                .navigateUp()
        }
    }

    private fun onReplayClick(view: View) {
        // Disabled for delayMillis so a second press cannot stack pauses. After 100 ms the button
        // is enabled again and the view resumes.
        binding.replayButton?.isEnabled = false
        handler.postDelayed({
            binding.replayButton?.isEnabled = true
            binding.animationView.resumeAnimation()
        }, delayMillis)

        // Makes the clip end that follows the resume take the delayed branch.
        paused = true
        binding.animationView.pauseAnimation()
    }

    //region overrides

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrgWatchAnimationsInFullBinding.inflate(inflater, container, false)

        if (activity != null) {
            // Skipped when detached, since requireActivity would throw.
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.black)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before _binding is nulled, so no posted clip start or fade reaches the !! getter
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if (!exiting) {
                    exiting = true

                    // The ad layout is shown again only when online. The cast requires the host to be
                    // ActMain.
                    if (activity != null && ConnectivityChecker.isConnected(requireActivity())) {
                        (activity as ActMain).requireBinding.adLayout.visibility = View.VISIBLE
                    }

                    ThemeHelper.applyTheme(activity!!)

                    NavHostFragment.findNavController(this@FrgWatchAnimationsInFull)
                        .navigate(R.id.action_frg_watch_animations_in_full_to_overview)
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed; the
        // one of an earlier start is removed here.
        backCallback?.remove()
        backCallback = callback
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rating and replay handlers are method references that ignore their View argument.
        binding.let { nnBinding ->
            nnBinding.rateNoButton.setOnClickListener(::onRateNoClick)
            nnBinding.rateYesButton.setOnClickListener(::onRateYesClick)
            nnBinding.replayButton?.setOnClickListener (::onReplayClick)
        }

        // Called once per view creation, after the listeners are set, so the replay button already
        // works during the first clip.
        playChristmasSequence()
    }

    //endregion
}
