/*
 * Shows a scrolling info screen whose two title lines light up in a chained animation.
 * onViewCreated fades the first title letter by letter; when every letter animator of that title
 * has ended, AnimationEndListener starts the same fade on the second title, and when all of those
 * end, both titles pop twice with a short vibration. The two end counters and the two animator
 * lists are the state shared along this chain, and cancelAnimations strips and stops them before
 * onDestroyView drops the binding. Alongside this, two views pulse in scale endlessly, seven
 * sections get rounded backgrounds, link texts are underlined and clicks scroll the ScrollView.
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
import android.graphics.Paint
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
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.view.custom.RoundedBackgroundDrawable
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.android.material.color.MaterialColors
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.FragmentSave2025Binding

class FrgSave2025 : Fragment() {

    /**
     * _binding is non-null only between onCreateView and onDestroyView; binding throws through !!
     * when read outside that window, including from a late animation callback.
     */
    private var _binding: FragmentSave2025Binding? = null
    private val binding: FragmentSave2025Binding get() = _binding!!

    /**
     * Endless scale pulses of tvPulseFirst and tvPulseSecond, kept so cancelAnimations can stop
     * them.
     */
    private var part1Animator: android.animation.Animator? = null
    private var part2Animator: android.animation.Animator? = null
    /**
     * Number of first-title letter animators that have ended; the second title starts when it
     * equals that title's letter count.
     */
    private var part1FinishedCount = 0

    /**
     * Same count for the second title; reaching its letter count triggers pulseText on both
     * titles.
     */
    private var part2FinishedCount = 0

    /**
     * Letter animators per title, collected so cancelAnimations can remove their listeners and
     * cancel them.
     */
    private val part1ColorAnimators = mutableListOf<ValueAnimator>()
    private val part2ColorAnimators = mutableListOf<ValueAnimator>()

    private var pendingAnimator: ValueAnimator? = null

    /**
     * Stays null until setupVibrator runs; pulseText skips vibration while it is null.
     */
    private var vibrator: Vibrator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentSave2025Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * cancelAnimations runs before _binding is nulled, so no end listener can reach binding after
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelAnimations()
        _binding = null
    }

    /**
     * Counts ended letter animators per title and advances the chain: "counter_1" marks the first
     * title, "2" the second, and total is that title's letter count. Example: a 7-letter first
     * title needs seven ends before animatePart2Title runs. Any other counter value does nothing.
     * The fragment is passed in because this class is nested, not inner.
     */
    class AnimationEndListener(val counter: String, val frgSave2025: FrgSave2025, val total: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            super.onAnimationEnd(animation, isReverse)

            try {
                if (counter == "counter_1") {
                    frgSave2025.part1FinishedCount++
                }

                // The == check matches once, on the last end; any later end pushes the count past
                // total and is ignored.
                if (counter == "counter_1" && frgSave2025.part1FinishedCount == total) {
                    frgSave2025.animatePart2Title()
                }

                if (counter == "2") {
                    frgSave2025.part2FinishedCount++
                }

                if (counter == "2" && frgSave2025.part2FinishedCount == total) {
                    frgSave2025.apply {
                        pulseText(binding.tvTitleSave2025Part1)
                        pulseText(binding.tvTitleSave2025Part2)
                    }
                }
            } catch (e: Exception) {
                // An exception in the chain, for example binding's !! failing, is recorded in
                // Crashlytics and printed instead of escaping the animation callback.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    //==============================================================================================
    // Life cycle
    private fun setupVibrator() {
        // From API 31 (S) the default vibrator comes from VibratorManager; older versions use the
        // deprecated VIBRATOR_SERVICE.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                .defaultVibrator
        } else {
            // Legacy Android (API < 31)
            @Suppress("DEPRECATION")
            requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupVibrator()
        // Counters are reset per view because the fragment instance can outlive its view; leftover
        // counts above total would never match == again.
        part1FinishedCount = 0
        part2FinishedCount = 0
        setupClickListeners()
        // Starts only the first title; the second title is started later by AnimationEndListener
        // once all first-title letters finish.
        animateTitleColors(
            binding.tvTitleSave2025Part1,
            android.R.attr.colorPrimary,
            android.R.attr.colorAccent,
            part1ColorAnimators,
            "counter_1",
        )
        startTitlePulse()
        setupBackgrounds()
        underlineLinks()

        // getInstance may return null, in which case the safe call skips tracking.
        AnalyticsTracker.getInstance()?.trackScreen("Save2025")
    }

    //==============================================================================================
    // Animations

    /**
     * Starts the endless scale pulse of the two views; the second one starts half a cycle later.
     */
    private fun startTitlePulse() {
        // Animates from the view's current scale to 1.5 over 1500 ms and then reverses, so one
        // grow-and-shrink takes 3000 ms.
        part1Animator = ObjectAnimator.ofPropertyValuesHolder(
            binding.tvPulseFirst,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f),
        ).apply {
            duration = 1500L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        part2Animator = ObjectAnimator.ofPropertyValuesHolder(
            binding.tvPulseSecond,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f),
        ).apply {
            duration = 1500L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            // 750 ms is half of one 1500 ms leg: the second view peaks at 2250 ms, when the first
            // is halfway through shrinking.
            startDelay = 750L
        }

        part1Animator?.start()
        part2Animator?.start()
    }

    /**
     * Fades each character from one theme color to another, letter by letter.
     */
    private fun animateTitleColors(
        tv: TextView,
        colorFrom: Int,
        colorTo: Int,
        animators: MutableList<ValueAnimator>,
        counter: String,
    ) {
        // Original text as SpannableString
        val text = tv.text.toString()
        // One span per character is attached so each letter can be recolored on its own.
        val spannable = SpannableString(text)

        // Fade duration of a single letter (in ms).
        val fadeInTime = 800L

        // Resolve theme colors
        val fromColor = MaterialColors.getColor(
            requireContext(),
            colorFrom,
            Color.BLACK,
        )
        val toColor = MaterialColors.getColor(
            requireContext(),
            colorTo,
            Color.BLACK,
        )
        // Letters begin in this list background color and keep it until their animator first
        // updates after its start delay.
        val baseBackgroundColor = MaterialColors.getColor(
            requireContext(),
            R.attr.listBackground,
            Color.BLACK,
        )

        val colorSpans = mutableListOf<MutableForegroundColorSpan>()

        // Initialize with the list background color

        var spanIndex = 0
        // Empty text creates no spans and no animators, so no end listener ever fires and the
        // chain stops at this title.
        for (i in text.indices) {
            val span = MutableForegroundColorSpan(baseBackgroundColor)
            spannable.setSpan(span, spanIndex, spanIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            colorSpans.add(span)
            spanIndex++
        }
        tv.text = spannable


        // Fixed before the loop and passed as total, so every listener compares against this
        // title's letter count.
        val counterSpanSize = colorSpans.size

        // Delays step by 150 ms per index, except that the letter at index 4 (first title) or
        // index 2 (second) starts at 0 and later letters lose 150 ms. First title indices 0..6
        // start at 0, 150, 300, 450, 0, 600, 750; a five-letter second title starts at 0, 150, 0,
        // 300, 450. With 800 ms fades, that first title's last letter ends at 750 + 800 = 1550 ms.
        colorSpans.forEachIndexed { index, span ->

            // Letters are staggered by 150 ms; the letter at the break index starts right away
            val startDelay: Long =
                if (counter == "counter_1") (if (index >= 4) (if (index == 4) 0L else 150L * index - 150L) else 150L * index) else (if (index >= 2) (if (index == 2) 0L else 150L * index - 150L) else 150L * index)

            // Progress runs once from 0 to 1 over 800 ms with ease-in-out.
            val colorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = fadeInTime
                repeatCount = 0
                repeatMode = ValueAnimator.REVERSE
                this.startDelay = startDelay
                interpolator = AccelerateDecelerateInterpolator()

                addUpdateListener {
                    val progress = it.animatedValue as Float
                    // Below 1 the color is blended; on the final frame the target color is set
                    // directly.
                    if (progress < 1f) {
                        span.setColor(blendColors(fromColor, toColor, progress))
                    } else {
                        span.setColor(toColor)
                    }
                    // invalidate requests a redraw so the changed span color is drawn.
                    tv.invalidate()
                }

                // Each letter animator gets its own listener instance, but all of them feed the
                // fragment's single counter for this title.
                addListener(
                    AnimationEndListener(
                        counter = counter,
                        frgSave2025 = this@FrgSave2025,
                        total = counterSpanSize,
                    )
                )
            }

            colorAnimator.start()
            // All animators are started at once, so isStarted is already true while they wait out
            // their delay, which cancelAnimations relies on.
            animators.add(colorAnimator)
        }
    }

    /**
     * Second chain stage; counter "2" routes its ends to part2FinishedCount and the final pulse.
     */
    private fun animatePart2Title() {
        animateTitleColors(binding.tvTitleSave2025Part2, android.R.attr.colorPrimary, android.R.attr.colorAccent, part2ColorAnimators, "2")
    }

    /**
     * Each pop scales to 1.2 in 300 ms and back in 300 ms; with the default popCount of 2 the pops
     * run back to back for 1200 ms, each starting a 300 ms one-shot vibration.
     */
    private fun pulseText(textView: TextView, popCount: Int = 2) {
        val animations = mutableListOf<android.animation.Animator>()

        repeat(popCount) {
            val expandX = ObjectAnimator.ofFloat(textView, "scaleX", 1f, 1.2f)
            val expandY = ObjectAnimator.ofFloat(textView, "scaleY", 1f, 1.2f)
            val contractX = ObjectAnimator.ofFloat(textView, "scaleX", 1.2f, 1f)
            val contractY = ObjectAnimator.ofFloat(textView, "scaleY", 1.2f, 1f)

            expandX.duration = 300
            expandY.duration = 300
            contractX.duration = 300
            contractY.duration = 300

            val expand = AnimatorSet().apply {
                playTogether(expandX, expandY)
            }

            val contract = AnimatorSet().apply {
                playTogether(contractX, contractY)
            }

            val popAnimator = AnimatorSet().apply {
                playSequentially(expand, contract)
                interpolator = AccelerateDecelerateInterpolator()

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: android.animation.Animator) {
                        super.onAnimationStart(animation)

                        // Vibration is skipped when setupVibrator has not run or the device
                        // reports no vibrator.
                        vibrator?.let { vib ->
                            if (vib.hasVibrator()) {
                                vib.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
                            }
                        }
                    }
                })
            }
            animations.add(popAnimator)
        }

        AnimatorSet().apply {
            playSequentially(animations)
            // An interpolator set on an AnimatorSet is passed on to its child animators.
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    private fun cancelAnimations() {
        // Started animators are cancelled, including those still in their start delay. Listeners
        // are removed first, because cancel also fires onAnimationEnd, which would otherwise bump
        // the counters and start the next stage.
        part1ColorAnimators.forEach {
            if (it.isStarted) {
                it.removeAllListeners()
                it.cancel()
            }
        }
        // Clearing drops the references so the next view starts with empty lists.
        part1ColorAnimators.clear()

        part2ColorAnimators.forEach {
            if (it.isStarted) {
                it.removeAllListeners()
                it.cancel()
            }
        }
        part2ColorAnimators.clear()

        pendingAnimator?.cancel()
        pendingAnimator = null

        part1Animator?.cancel()
        part1Animator = null

        part2Animator?.cancel()
        part2Animator = null

    }

    /**
     * Linear color interpolation between two RGB values.
     */
    private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        // Alpha is dropped and the result is opaque. Example: red 0xFF0000 to blue 0x0000FF at
        // ratio 0.5 gives r = 127.5 and b = 127.5, which toInt truncates to 127 each.
        val inverseRatio = 1f - ratio
        val r = Color.red(color1) * inverseRatio + Color.red(color2) * ratio
        val g = Color.green(color1) * inverseRatio + Color.green(color2) * ratio
        val b = Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    //==============================================================================================
    // Rounded Corners

    private fun setupBackgrounds() {
        // Both colors are resolved once and passed to every drawable built below.
        val normalColorSelected = ContextCompat.getColor(requireContext(), R.color.grey_700)
        val backgroundColor = ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listBackground)

        // Each of the seven sections gets its own drawable instance as its background.
        fun backgrounds() = RoundedBackgroundDrawable(
            selectedColor = normalColorSelected,
            normalColor = backgroundColor,
            topLeftCornerDp = 10f,
            topRightCornerDp = 10f,
            bottomCornerDp = 45f,
        )

        // A Drawable holds a single set of bounds, so sharing one instance across views of
        // different sizes would conflict.
        binding.sectionFirst.background = backgrounds()
        binding.sectionSecond.background = backgrounds()
        binding.sectionThird.background = backgrounds()
        binding.sectionFourth.background = backgrounds()
        binding.sectionFifth.background = backgrounds()
        binding.sectionSixth.background = backgrounds()
        binding.sectionSeventh.background = backgrounds()
    }

    //==============================================================================================
    // Misc

    private fun setupClickListeners() {
        binding.tvLinkSectionThird.setOnClickListener {
            // The scroll is posted to the ScrollView so it runs after work already queued on the
            // main thread, such as pending layout that sets top.
            binding.scrollView.post {
                // top is measured within the section's parent, so it matches a scroll offset only
                // when that parent is the scroll content.
                binding.scrollView.smoothScrollTo(0, binding.sectionThird.top)
            }
        }

        binding.tvLinkSectionFourth.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionFourth.top)
            }
        }

        binding.tvLinkSectionFifth.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionFifth.top)
            }
        }

        binding.tvLinkSectionSixth.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionSixth.top)
            }
        }

        binding.tvLinkSectionSeventh.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionSeventh.top)
            }
        }


        binding.btnJumpPastAnchor.setOnClickListener {
            binding.scrollView.post {
                // Scrolling to the anchor's bottom edge places the anchor just above the visible
                // area.
                binding.scrollView.smoothScrollTo(0, binding.anchorView.bottom)
            }
        }


        binding.btnJumpFirst.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionSecond.top)
            }
        }


        binding.btnJumpSecond.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionSecond.top)
            }
        }


        binding.btnJumpThird.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionSecond.top)
            }
        }

        binding.btnJumpFourth.setOnClickListener {
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.sectionSecond.top)
            }
        }

        binding.btnFeedback.setOnClickListener {
            // Opens a feedback email through ErrorReporter with a fixed subject line.
            ErrorReporter(requireActivity()).sendFeedbackEmail("Feedback \u2013 [2025 sparen]")
        }
    }

    /**
     * OR-ing keeps any flags already set on each view's paint, such as anti-aliasing.
     */
    private fun underlineLinks() {
        // The underline flag is added to the view's existing paint flags.
        binding.tvLinkSectionThird.paintFlags = binding.tvLinkSectionThird.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvLinkSectionFourth.paintFlags = binding.tvLinkSectionFourth.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvLinkSectionFifth.paintFlags = binding.tvLinkSectionFifth.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvLinkSectionSixth.paintFlags = binding.tvLinkSectionSixth.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvLinkSectionSeventh.paintFlags = binding.tvLinkSectionSeventh.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
