/*
 * Shows a two-part "2026" title screen whose characters fade one by one from the theme's primary
 * colour to its accent colour, with two pulsing dots, striped section backgrounds and links that
 * scroll to sections. onViewCreated wires the screen and starts the title-1 fade. Reaching
 * character 4 of title 1 starts the title-2 fade. When every title-2 character animator has ended,
 * PartAnimationListener pops both titles with pulseText, and each pop vibrates the device. The
 * animator lists, the pulse animators and the counters are fields shared by these steps.
 * onDestroyView cancels all animators before dropping the binding so that no animation callback
 * touches a view that is gone.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.binding.FrgSave2026Binding

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.custom.StripeDrawable
import com.TelvoNia.Einkaufen5.util.view.dpToPxFloat
import com.google.android.material.color.MaterialColors
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FrgSave2026 : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! in this class,
     * including those in posted runnables and animator callbacks, relies on that window.
     */
    private var binding: FrgSave2026Binding? = null
    /**
     * Per-character fade animators of title 1, filled by animateTitle and emptied by
     * cancelAnimations so they can be stopped when the view is destroyed.
     */
    private val part1Animators = mutableListOf<ValueAnimator>()
    private val part2Animators = mutableListOf<ValueAnimator>()
    /**
     * Infinite pulse animators for the two dots, started in startPulseAnimations; they would keep
     * running unless cancelAnimations cancels them.
     */
    private var pulseAnimator1: Animator? = null
    private var pulseAnimator2: Animator? = null
    /**
     * Resolved in initVibrator and read by the pop listener in pulseText, which checks it for null
     * and hasVibrator before vibrating.
     */
    private var vibrator: Vibrator? = null

    /**
     * Number of title-2 character animators that have ended; both titles pop when it equals that
     * title's character count.
     */
    private var part2Count = 0

    /**
     * Number of title-1 character animators that have ended, incremented by PartAnimationListener.
     */
    private var counter1Count = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FrgSave2026Binding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before binding is cleared, because an animator end callback still attached would
        // dereference binding!!.
        cancelAnimations()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The vibrator is resolved before any animation starts, since the pop listeners in
        // pulseText read it.
        initVibrator()

        // The fragment instance can outlive its view, so counts left over from a previous view
        // must be reset; otherwise part2Count could pass totalCharacters and the final pop would
        // never fire.
        part2Count = 0
        counter1Count = 0

        setupClickListeners()
        // Title 2 is not started here; the title-1 animation starts it when it reaches character
        // index 4.
        animateTitle(
            binding!!.tvTitleSave2026Part1,
            android.R.attr.colorPrimary,
            android.R.attr.colorAccent,
            part1Animators,
            "counter_1"
        )

        startPulseAnimations()
        setupBackgrounds()

        underlineLinks()

        Analytics.getInstance()?.trackScreen("Save2026")

    }

    /**
     * Scales each dot from its current scale up to 1.5 and back forever, 1500 ms per direction.
     */
    private fun startPulseAnimations() {
        // First title dot pulse animation
        pulseAnimator1 = ObjectAnimator.ofPropertyValuesHolder(
            binding!!.tvPulseDot1,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f)
        ).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

        pulseAnimator2 = ObjectAnimator.ofPropertyValuesHolder(
            binding!!.tvPulseDot2,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f)
        ).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            // A 750 ms delay puts the second dot half a swing behind the first, so the two dots do
            // not grow and shrink in step.
            startDelay = 750
        }

        pulseAnimator1?.start()
        pulseAnimator2?.start()
    }

    /**
     * Gives each of the seven sections a diagonal stripe background of 10 dp stripes with 10 dp
     * gaps at 45 degrees, on a grey_700 base.
     */
    private fun setupBackgrounds() {

        // Use ContextCompat to safely fetch the color
        val baseColor = ContextCompat.getColor(requireContext(), R.color.grey_700)

        // The stripe colour comes from a theme attribute, so it follows the active theme while the
        // base colour stays fixed.
        val stripeColor =
            ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerFrgSave2026)
        // Each of the seven sections gets its own drawable instance as its background.
        fun stripeDrawable() = StripeDrawable(
            backgroundColor = baseColor,
            stripeColor = stripeColor,
            stripeWidth = 10f.dpToPxFloat(),
            stripeSpacing = 10f.dpToPxFloat(),
            angle = 45f
        )

        binding!!.viewSection1.background = stripeDrawable()
        binding!!.viewSection2.background = stripeDrawable()
        binding!!.viewSection3.background = stripeDrawable()
        binding!!.viewSection4.background = stripeDrawable()
        binding!!.viewSection5.background = stripeDrawable()
        binding!!.viewSection6.background = stripeDrawable()
        binding!!.viewSection7.background = stripeDrawable()

    }

    /**
     * From API 31 (S) the default vibrator comes from VibratorManager; older versions use the
     * deprecated VIBRATOR_SERVICE lookup.
     */
    private fun initVibrator() {
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * Every link and shortcut scrolls smoothly to the top of its target section; the feedback
     * button opens a feedback email.
     */
    private fun setupClickListeners() {
        with(binding!!) {
            // Section link navigation
            tvLinkSection3.setOnClickListener {
                // Posting defers the scroll until queued layout work has run, so viewSection3.top
                // is read after layout; top is the offset within the view's parent.
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection3.top) }
            }
            tvLinkSection4.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection4.top) }
            }
            tvLinkSection5.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection5.top) }
            }
            tvLinkSection6.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection6.top) }
            }
            tvLinkSection7.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection7.top) }
            }

            // Scroll to the bottom anchor
            btnScrollToEnd.setOnClickListener {
                // Uses the bottom edge of the bottom anchor rather than its top, so the scroll
                // targets the very end of that view.
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewBottom.bottom) }
            }

            // These all point to the same section
            btnSection2Shortcut1.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection2.top) }
            }
            btnSection2Shortcut2.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection2.top) }
            }
            btnSection2Shortcut3.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection2.top) }
            }
            btnSection2Shortcut4.setOnClickListener {
                scrollView.post { binding!!.scrollView.smoothScrollTo(0, binding!!.viewSection2.top) }
            }
            btnFeedback.setOnClickListener {
                // The subject line tags the feedback with this screen; how the email is sent is
                // left to ErrorReporter.
                val errorReporter = ErrorReporter(requireActivity())
                errorReporter.sendFeedbackEmail("Feedback \u2013 [2026 sparen]")
            }
        }
    }

    /**
     * Plays popCount pops one after another, each scaling the text to 1.2 in 200 ms and back in
     * 200 ms. With the default of 2 that is 4 × 200 = 800 ms in total, and each pop vibrates once
     * when it starts.
     */
    fun pulseText(textView: TextView, popCount: Int = 2) {
        val animators = mutableListOf<Animator>()  // List to hold individual pop animations

        repeat(popCount) {
            // Scale up and scale down (pop effect)
            val scaleUpAnimatorX = ObjectAnimator.ofFloat(textView, "scaleX", 1f, 1.2f)
            val scaleUpAnimatorY = ObjectAnimator.ofFloat(textView, "scaleY", 1f, 1.2f)
            val scaleDownAnimatorX = ObjectAnimator.ofFloat(textView, "scaleX", 1.2f, 1f)
            val scaleDownAnimatorY = ObjectAnimator.ofFloat(textView, "scaleY", 1.2f, 1f)

            // Set individual animation duration
            scaleUpAnimatorX.duration = 200
            scaleUpAnimatorY.duration = 200
            scaleDownAnimatorX.duration = 200
            scaleDownAnimatorY.duration = 200

            // Create an AnimatorSet for this single pop animation
            val scaleUpSet = AnimatorSet().apply {
                playTogether(scaleUpAnimatorX, scaleUpAnimatorY)
            }

            val scaleDownSet = AnimatorSet().apply {
                playTogether(scaleDownAnimatorX, scaleDownAnimatorY)
            }

            // Combine scale up and scale down for this single pop
            val popAnimator = AnimatorSet().apply {
                playSequentially(scaleUpSet, scaleDownSet)
                interpolator = AccelerateDecelerateInterpolator()

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // The vibration lasts 200 ms, matching the scale-up half of a pop, and is
                        // skipped when the device has no vibrator.
                        if (vibrator != null && vibrator!!.hasVibrator()) {
                            vibrator?.vibrate(
                                VibrationEffect.createOneShot(
                                    200,
                                    VibrationEffect.DEFAULT_AMPLITUDE
                                )
                            )
                        }
                    }
                })
            }

            // Add this pop animation to the list of animators
            animators.add(popAnimator)
        }

        // Combine all pop animations together for the desired loop count
        val finalAnimatorSet = AnimatorSet().apply {
            // Sequential play makes each pop start only after the previous one ends, so pops and
            // their vibrations never overlap.
            playSequentially(animators)
            interpolator = AccelerateDecelerateInterpolator()
        }

        finalAnimatorSet.start()
    }

    /**
     * Draws the section links underlined so they read as links; only the paint flags change, not
     * the text.
     */
    private fun underlineLinks() {
        with(binding!!) {
            // OR-ing the flag keeps any paint flags the view already has, such as anti-aliasing.
            tvLinkSection3.paintFlags = tvLinkSection3.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            tvLinkSection4.paintFlags = tvLinkSection4.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            tvLinkSection5.paintFlags = tvLinkSection5.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            tvLinkSection6.paintFlags = tvLinkSection6.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            tvLinkSection7.paintFlags = tvLinkSection7.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * Replaces the text with one colour span per character and starts one fade animator per
     * character, each delayed by its index. For component "counter_1", reaching index 4 starts the
     * title-2 animation as a nested call; if title 1 has fewer than 5 characters, title 2 never
     * animates. Each animator is stored in animators and reports its end to PartAnimationListener.
     */
    private fun animateTitle(
        tv: TextView,
        startColorAttrInt: Int,
        endColorAttrInt: Int,
        animators: MutableList<ValueAnimator>,
        component: String
    ) {

        // Converting to a plain String drops any spans already on the text, so the per-character
        // spans below are the only styling.
        val originalText = tv.text.toString()
        val spannableString = SpannableString(originalText)
        val startColorInt = MaterialColors.getColor(requireContext(), startColorAttrInt, Color.BLACK)
        val endColorInt = MaterialColors.getColor(requireContext(), endColorAttrInt, Color.BLACK)
        val colorSpans = mutableListOf<MutableForegroundColorSpan>()

        // Apply a MutableForegroundColorSpan for each character
        for (i in originalText.indices) {
            // Every character starts in the theme's listerFrgSave2026 colour, with black as the
            // fallback, and keeps it until its fade animator updates the span.
            val currentColor = MaterialColors.getColor(
                requireContext(),
                R.attr.listerFrgSave2026,
                Color.BLACK
            )

            val colorSpan = MutableForegroundColorSpan(currentColor)
            // Each span covers exactly one character [i, i+1), which lets every character change
            // colour on its own.
            spannableString.setSpan(
                colorSpan,
                i,
                i + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            colorSpans.add(colorSpan)
        }

        tv.text = spannableString

        // Create an animator for each character
        val totalCharacters = colorSpans.size

        // With 100 ms steps, title 1 gets delays 0, 100, 200, 300, 0, 400, 500… and title 2 gets
        // 0, 100, 0, 200, 300…, so the character at the skipped index fades in together with
        // character 0.
        colorSpans.forEachIndexed { index, colorSpan ->
            val delay = when {
                component == "counter_1" -> {
                    // For Component 1:
                    // Characters 0-3: normal delays (0, 100, 200, 300)
                    // Character 4 (5th): starts the part 2 title, no delay
                    // Characters 5+: use delay of (index * 100 - 100)
                    when {
                        index < 4 -> index * 100L
                        index == 4 -> {
                            // This runs while the delays are computed, so title 2's animators
                            // start immediately in the same call, alongside title 1's.
                            animatePart2Title()

                            0L
                        }
                        else -> (index * 100L) - 100L
                    }
                }
                else -> {
                    // For Component 2:
                    // Characters 0-1: normal delays (0, 100)
                    // Character 2 (3rd): no delay
                    // Characters 3+: use delay of (index * 100 - 100)
                    when {
                        index < 2 -> index * 100L
                        index == 2 -> {
                            0L
                        }
                        else -> (index * 100L) - 100L
                    }
                }
            }

            // Create the ValueAnimator for the character fading
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 800 // The duration for one fade
                repeatCount = 0 // Animate one time per trigger
                repeatMode = ValueAnimator.REVERSE
                startDelay = delay
                interpolator = AccelerateDecelerateInterpolator() // Apply smooth easing


                addUpdateListener { valueAnimator ->
                    val progress = valueAnimator.animatedValue as Float
                    // duration / duration is 1 for any non-zero duration, so the blend runs over
                    // the whole fade and the end colour is set only at progress 1.
                    val halfwaypoint = duration.toFloat() / duration

                    val newColor = if (progress < halfwaypoint) {
                        val fadeInFraction = progress / halfwaypoint
                        // Example: at progress 0.25 a channel going from 200 to 100 becomes 200 ×
                        // 0.75 + 100 × 0.25 = 175.
                        blendColor(startColorInt, endColorInt, fadeInFraction)
                    } else {
                        endColorInt // Once it reaches the end color, it stays there
                    }

                    colorSpan.setColor(newColor)
                    // Requests a redraw so the span's new colour shows on screen.
                    tv.invalidate()
                }

                // Each character's animator gets its own listener, so the counters go up once per
                // character that finishes.
                addListener(PartAnimationListener(component, this@FrgSave2026, totalCharacters))
            }

            animator.start()
            // Kept so cancelAnimations can remove the listeners and cancel this animator when the
            // view is destroyed.
            animators.add(animator) // Add the animator to the list
        }
    }

    /**
     * Counts ended character animators per component: "counter_1" feeds counter1Count and "2"
     * feeds part2Count. When part2Count reaches title 2's character count, both titles pop. It
     * holds the fragment so that it can update the fragment's counters.
     */
    private class PartAnimationListener(
        private val component: String,
        private val frgSave2026: FrgSave2026,
        private val totalCharacters: Int
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            super.onAnimationEnd(animation, isReverse)
            try {
                if (component == "counter_1") {
                    frgSave2026.counter1Count++
                }

                val counter1Count = frgSave2026.counter1Count

                if (component == "2") {
                    frgSave2026.part2Count++
                }

                // Once every character of part 2 has finished, pop both titles
                if (component == "2" && frgSave2026.part2Count == totalCharacters) {
                    frgSave2026.pulseText(frgSave2026.binding!!.tvTitleSave2026Part1)
                    frgSave2026.pulseText(frgSave2026.binding!!.tvTitleSave2026Part2)
                }


            } catch (e: Exception) {
                // Any exception in the callback, such as from binding!!, is reported to
                // Crashlytics and printed instead of crashing the animation frame.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }


    /**
     * Runs the same per-character fade on title 2 with component "2", so its end callbacks drive
     * part2Count and the final pop.
     */
    private fun animatePart2Title() {

        animateTitle(
            binding!!.tvTitleSave2026Part2,
            android.R.attr.colorPrimary,
            android.R.attr.colorAccent,
            part2Animators,
            "2"
        )
    }

    /**
     * Mixes each RGB channel linearly, truncating to Int. Alpha is not blended: Color.rgb always
     * returns an opaque colour. A ratio of 0 gives color1 and 1 gives color2.
     */
    private fun blendColor(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val r = Color.red(color1) * inverseRatio + Color.red(color2) * ratio
        val g = Color.green(color1) * inverseRatio + Color.green(color2) * ratio
        val b = Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    /**
     * Started part-1 and part-2 animators, including those still waiting on their start delay,
     * have their listeners removed before cancel. Removing them
     * keeps the end callbacks from counting or pulsing after the view is gone. Both lists are
     * then emptied, and the pulse animators and pendingAnimator are cancelled and dropped.
     */
    private fun cancelAnimations() {
        (part1Animators + part2Animators).forEach { animator ->
            if (animator.isStarted) {
                animator.removeAllListeners()  // Ensure no listeners remain when animation is canceled
                animator.cancel()
            }
        }

        part1Animators.clear()  // Clear the list after canceling the animations
        part2Animators.clear()

        // Cancel the remaining animations as well
        pendingAnimator?.cancel()
        pendingAnimator = null

        // The pulse animators repeat forever, so they stop only when cancelled here.
        pulseAnimator1?.cancel()
        pulseAnimator1 = null

        pulseAnimator2?.cancel()
        pulseAnimator2 = null

    }

    private var pendingAnimator: ValueAnimator? = null

}
