/*
 * Runs the onboarding step where the user picks, with two buttons, whether documents are created
 * by filling the master list with many items or by seeding defaults. A click disables both buttons
 * and calls createDocuments, which runs the chosen work on the IO dispatcher once the fragment is
 * resumed. Progress flows back through a DocumentsListener adapter into ProgressListener: each
 * onProgress call steps a counter that picks a percentage label and a larger text size, and
 * completion dismisses any progress dialog and asks the activity to show page 2. The binding
 * exists only between onCreateView and onDestroyView, so view access through it outside that
 * window throws.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.Onboarding2Binding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.util.FillMasterListWithManyItems
import com.TelvoNia.Einkaufen5.view.settings.dialogs.ProgressDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnboardingFragment : Fragment() {
    private var binding: Onboarding2Binding? = null
    /**
     * Throws a NullPointerException through !! when called before onCreateView or after
     * onDestroyView.
     */
    private val requireBinding get() = binding!!

    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Counts onProgress events received so far; values 1 to 13 select a label and size, and the
     * shown code only ever increments it.
     */
    private var progressStep = 0

    private var documentsJob: Job? = null

    private var actionStarted = false  // Makes sure only one of the two button actions runs, and only once.

    companion object {
        /**
         * Returns a new instance on each call.
         */
        fun createFragment(): Fragment {
            return OnboardingFragment()
        }
    }

    /**
     * Creates the onboarding documents in the background and reports the progress to the percentage text.
     *
     * @param shallFillMasterListWithManyItems If true, fills the master list with many items.
     */
    private fun createDocuments(shallFillMasterListWithManyItems: Boolean) {
        // The percentage text is made visible before the work starts, so the first progress label
        // lands in a view that is already shown.
        binding!!.frgOnboarding2TvPercentage.visibility = View.VISIBLE
        val progressListener = ProgressListener(this)
        // launchWhenResumed holds the block back until the lifecycle is at least RESUMED; the work
        // itself runs in a child coroutine on Dispatchers.IO, so callbacks made from it run on an
        // IO thread, which is why ProgressListener moves its view work to the main thread.
        documentsJob = lifecycleScope.launchWhenResumed {
            launch(Dispatchers.IO) {
                // Fill the master list with many items or seed the defaults, depending on the flag
                if (shallFillMasterListWithManyItems) {
                    FillMasterListWithManyItems.fillMasterList(
                        requireContext(),
                        adapterOf(progressListener)
                    )
                } else {
                    DefaultDataSeeder.seedDefaults(requireContext())
                    // Default seeding reports no steps, so completion is signalled here directly,
                    // after seedDefaults returns.
                    progressListener.onNext()
                }
            }
        }
    }

    /**
     * Adapts [OnboardingCallback] to the [DocumentsListener] contract.
     */
    private fun adapterOf(progressListener: OnboardingCallback): DocumentsListener {
        // onComplete is forwarded to onNext and onProgress to onBack, so each progress event from
        // fillMasterList advances the percentage and completion moves on to the next page.
        return object : DocumentsListener {
            override fun onComplete() = progressListener.onNext()
            override fun onProgress() = progressListener.onBack()
        }
    }

    /**
     * Keeps a reference to the fragment and reads its private state and helpers, because its calls
     * can come from the IO coroutine rather than the main thread.
     */
    private class ProgressListener(private val fragment: OnboardingFragment) : OnboardingCallback {
        override fun onNext() {
            // Launched in the fragment's lifecycleScope, so it does not run once that scope is
            // cancelled. After the first button no dialog was shown, so dismissDialog does nothing
            // and only the page change takes effect.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.dismissDialog()
                (fragment.requireActivity() as ActOnboarding).showPage(2)
            }
        }

        override fun onBack() {
            try {
                // The increment happens on the calling thread before the mapping: for example, the
                // third call moves the counter from 2 to 3 and yields the label 40% with a 10 sp
                // text size.
                fragment.progressStep++
                var percentage = ""
                // Steps past 13 match no branch, so the text size is left as it is and the label
                // is set to the initial value of percentage.
                when (fragment.progressStep) {
                    1 -> {
                        percentage = "20%"
                        // requireActivity throws an IllegalStateException when the fragment is not
                        // attached to an activity; the catch below handles that.
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize8()
                        }
                    }
                    2 -> {
                        percentage = "30%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize9()
                        }
                    }
                    3 -> {
                        percentage = "40%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize10()
                        }
                    }
                    4 -> {
                        percentage = "80%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize11()
                        }
                    }
                    5 -> {
                        percentage = "85%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize12()
                        }
                    }
                    6 -> {
                        percentage = "90%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize13()
                        }
                    }
                    7 -> {
                        percentage = "91%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize14()
                        }
                    }
                    8 -> {
                        percentage = "92%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize16()
                        }
                    }
                    9 -> {
                        percentage = "93%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize18()
                        }
                    }
                    10 -> {
                        percentage = "94%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize20()
                        }
                    }
                    11 -> {
                        percentage = "95%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize24()
                        }
                    }
                    12 -> {
                        percentage = "99%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize36()
                        }
                    }
                    13 -> {
                        percentage = "100%"
                        fragment.requireActivity().runOnUiThread {
                            fragment.setTextSize48()
                        }
                    }
                }
                // The label is written in a main-thread coroutine because this method may be
                // called off the main thread; an exception thrown inside this coroutine, for
                // example from requireBinding after the view is gone, is not caught by the
                // surrounding try.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.requireBinding.frgOnboarding2TvPercentage.text =
                        percentage  // Update the percentage, showing the progress to the user.
                }
            } catch (e: Exception) {
                // Failures are recorded to Crashlytics and printed rather than rethrown, so the
                // caller reporting progress is not interrupted.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    // Below text size functions are needed for the percentage text to resize itself.
    private fun setTextSize8() {
        // Each helper sets the same view and differs only in the size, from 8 to 48; scaled pixels
        // mean the user's font scale also applies.
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            8f
        )
    }

    private fun setTextSize9() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            9f
        )
    }

    private fun setTextSize10() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            10f
        )
    }

    private fun setTextSize11() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            11f
        )
    }

    private fun setTextSize12() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            12f
        )
    }

    private fun setTextSize13() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            13f
        )
    }

    private fun setTextSize14() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            14f
        )
    }

    private fun setTextSize16() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            16f
        )
    }

    private fun setTextSize18() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            18f
        )
    }

    private fun setTextSize20() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            20f
        )
    }

    private fun setTextSize24() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            24f
        )
    }

    private fun setTextSize36() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            36f
        )
    }

    private fun setTextSize48() {
        binding!!.frgOnboarding2TvPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            48f
        )
    }

    private fun dismissDialog() {
        // The reference is cleared after dismissing, so a second call does nothing.
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun onFirstButtonClick(view: View) {
        // Both buttons are disabled so that later taps have no visible effect, and the master list
        // is filled with no progress dialog shown; the view parameter is not read.
        if (!actionStarted) {
            actionStarted = true
            requireBinding.include10.onboardingCardview20BtnYes.isEnabled = false
            requireBinding.include10.onboardingCardview20BtnNo.isEnabled = false
            requireBinding.include10.onboardingCardview20BtnYes.invalidate()
            requireBinding.include10.onboardingCardview20BtnNo.invalidate()

            createDocuments(true)
        }
    }

    private fun onSecondButtonClick(view: View) {
        if (!actionStarted) {
            actionStarted = true

            requireBinding.include10.onboardingCardview20BtnYes.isEnabled = false
            requireBinding.include10.onboardingCardview20BtnNo.isEnabled = false
            requireBinding.include10.onboardingCardview20BtnYes.invalidate()
            requireBinding.include10.onboardingCardview20BtnNo.invalidate()
            // The dialog is created before createDocuments so that onNext finds it through
            // dismissDialog once seeding returns.
            showProgressDialog()
            createDocuments(false)
        }
    }

    private fun bindClickListeners() {
        requireBinding.include10.onboardingCardview20BtnYes.setOnClickListener { onFirstButtonClick(it) }
        requireBinding.include10.onboardingCardview20BtnNo.setOnClickListener { onSecondButtonClick(it) }
    }

    private fun inflateLottieStub() {
        (requireBinding.root.findViewById<View>(R.id.view_stub_lottie_animation) as ViewStub).inflate()
    }

    private fun showProgressDialog() {
        progressDialog = ProgressDialogFragment.create()
        // Not cancelable, so the user cannot dismiss it while seeding runs.
        progressDialog?.isCancelable = false
        // showNow commits the transaction synchronously, so the dialog is added before showMessage
        // is called; the tag matches the lookup in onViewCreated.
        progressDialog?.showNow(requireActivity().supportFragmentManager, "dialog")
        progressDialog?.showMessage(R.string.one_moment_please)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment manager adds the returned root to the
        // container itself.
        binding = Onboarding2Binding.inflate(inflater, container, false)
        return requireBinding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view; later callbacks that reach the
        // binding then throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A progress dialog restored after recreation has no running work behind it.
        if (savedInstanceState != null) {
            (requireActivity().supportFragmentManager.findFragmentByTag("dialog") as? ProgressDialogFragment)?.dismiss()
        }

        // Listeners are bound again for each new view, because onDestroyView drops the old
        // binding.
        bindClickListeners()

        inflateLottieStub()

        // getInstance may return null, in which case no screen is tracked.
        AnalyticsTracker.getInstance()?.trackScreen("Onboarding 2")
    }
}
