/*
 * Second onboarding page with two buttons: one fills the master list with many items, the other
 * seeds default data behind a modal wait dialog. Either tap sets a one-shot flag and starts the
 * work on Dispatchers.IO from the fragment's lifecycleScope. Results come back through
 * ProgressListener, either directly or through OnboardingCallbackForwarder, which turns each
 * DocumentsListener progress event into onBack and completion into onNext. onBack steps a
 * percentage label and its font size, and onNext closes any dialog and moves the host
 * ActOnboarding to page index 2.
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
import app.binding.FrgOnboarding2Binding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.util.FillMasterListWithManyItems
import com.TelvoNia.Einkaufen5.view.settings.dialogs.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Onboarding page without essential items. Fills the master list with
 * rows/entries before moving on to the next page.
 */
class OnboardingWithoutEssentialItemsFragment : Fragment() {

    /**
     * Set in onCreateView and set back to null in onDestroyView, so the fragment does not hold the
     * view hierarchy once its view is gone.
     */
    private var _binding: FrgOnboarding2Binding? = null

    // Get non-null binding. Only valid while the view exists.
    private val binding get() = _binding!!

    /**
     * Set once a button was clicked, so the documents are created only once.
     */
    private var clicked = false

    /**
     * Progress dialog shown while the data is created.
     */
    private var progressDialog: MessageDialog? = null

    /**
     * Job that creates the documents and puts them in the master list.
     */
    private var job: Job? = null

    /**
     * Number of progress updates received; selects the progress text.
     */
    private var progressStep = 0

    /**
     * Makes the progress label visible and keeps the Job. With true, FillMasterListWithManyItems
     * reports progress and completion through the forwarder. With false, DefaultDataSeeder runs
     * and onNext is called right after it returns, so that path never calls onBack.
     */
    private fun createDocuments(shallFillMasterListWithManyItems: Boolean) {
        binding.progressText.visibility = View.VISIBLE
        val progressListener = ProgressListener()

        // launchWhenResumed holds the block back until the fragment is at least resumed, and the
        // IO work runs as its child, so cancelling the job or destroying the lifecycle cancels
        // both.
        job = lifecycleScope.launchWhenResumed {
            launch(Dispatchers.IO) {
                if (shallFillMasterListWithManyItems) {
                    // requireContext is read on the IO thread and throws IllegalStateException if
                    // the fragment is already detached.
                    FillMasterListWithManyItems.fillMasterList(
                        requireContext(),
                        OnboardingCallbackForwarder(progressListener),
                    )
                } else {
                    DefaultDataSeeder.seedDefaults(requireContext())
                    progressListener.onNext()
                }
            }
        }
    }

    /**
     * This is harmless when no dialog exists, as on the fill path, and clearing the field makes a
     * repeated call do nothing.
     */
    private fun dismissDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrgOnboarding2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A progress dialog restored after recreation has no running work behind it.
        if (savedInstanceState != null) {
            (requireActivity().supportFragmentManager.findFragmentByTag("dialog") as? MessageDialog)?.dismiss()
        }
        setClickListeners()
        inflateFlagsStub()
        AnalyticsTracker.getInstance()?.trackScreen("Onboarding 2 - no essential items")
    }

    private fun setClickListeners() {
        binding.buttons.fillButton.setOnClickListener { onFillClicked(it) }
        binding.buttons.skipButton.setOnClickListener { onSkipClicked(it) }
    }

    private fun onFillClicked(view: View) {
        // Both buttons share the clicked flag and it is never reset, so only the first tap on
        // either button starts any work.
        if (clicked) return
        clicked = true

        createDocuments(true)
    }

    private fun onSkipClicked(view: View) {
        if (clicked) return
        clicked = true

        // The dialog goes up before the work starts, so it is already on screen when onNext
        // dismisses it.
        showProgressDialog()
        createDocuments(false)
    }

    private fun inflateFlagsStub() {
        binding.root.findViewById<ViewStub>(R.id.frg_onboarding_2_view_stub_flags).inflate()
    }

    private fun showProgressDialog() {
        progressDialog = MessageDialog.factory.create()
        // The dialog cannot be cancelled, so it stays until onNext calls dismissDialog, and the
        // message is set only after showNow has added it.
        progressDialog?.setCancelable(false)
        progressDialog?.showNow(requireActivity().supportFragmentManager, "dialog")
        progressDialog?.setMessageResource(R.string.one_moment_please)
    }

    companion object {
        fun create(): Fragment {
            return OnboardingWithoutEssentialItemsFragment()
        }
    }

    /**
     * Listens to the progress while the documents are created and updates
     * the progress text.
     */
    private inner class ProgressListener : OnboardingCallback {

        /**
         * This can be called from the IO thread, so it moves to the main thread before it touches
         * the dialog or the pager, and the cast requires ActOnboarding as the host.
         */
        override fun onNext() {
            lifecycleScope.launch(Dispatchers.Main) {
                dismissDialog()
                val activity = requireActivity() as ActOnboarding
                activity.showPage(2)
            }
        }

        override fun onBack() {
            try {
                // Each call moves one step forward. For example, the third call makes progressStep
                // 3, shows "40%" and sets 10 sp, and any call after the thirteenth falls to else
                // and sets an empty text.
                progressStep++
                val text = when (progressStep) {
                    1 -> {
                        // The size change is posted with runOnUiThread because onBack runs on the
                        // IO thread, and binding may be read only while the view exists.
                        requireActivity().runOnUiThread { applyTextSize8() }
                        "20%"
                    }
                    2 -> {
                        requireActivity().runOnUiThread { applyTextSize9() }
                        "30%"
                    }
                    3 -> {
                        requireActivity().runOnUiThread { applyTextSize10() }
                        "40%"
                    }
                    4 -> {
                        requireActivity().runOnUiThread { applyTextSize11() }
                        "80%"
                    }
                    5 -> {
                        requireActivity().runOnUiThread { applyTextSize12() }
                        "85%"
                    }
                    6 -> {
                        requireActivity().runOnUiThread { applyTextSize13() }
                        "90%"
                    }
                    7 -> {
                        requireActivity().runOnUiThread { applyTextSize14() }
                        "91%"
                    }
                    8 -> {
                        requireActivity().runOnUiThread { applyTextSize16() }
                        "92%"
                    }
                    9 -> {
                        requireActivity().runOnUiThread { applyTextSize18() }
                        "93%"
                    }
                    10 -> {
                        requireActivity().runOnUiThread { applyTextSize20() }
                        "94%"
                    }
                    11 -> {
                        requireActivity().runOnUiThread { applyTextSize24() }
                        "95%"
                    }
                    12 -> {
                        requireActivity().runOnUiThread { applyTextSize36() }
                        "99%"
                    }
                    13 -> {
                        requireActivity().runOnUiThread { applyTextSize48() }
                        "100%"
                    }
                    else -> ""
                }

                // The label text is set in a separate main-thread coroutine, apart from the size
                // change posted above.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.progressText.text = text
                }

            } catch (e: Exception) {
                // Errors such as requireActivity throwing on a detached fragment are recorded and
                // printed, so they do not end the IO work.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        /**
         * Each helper sets the label size in sp and must run on the main thread while the binding
         * is set.
         */
        private fun applyTextSize8() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f)
        }

        private fun applyTextSize9() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f)
        }

        private fun applyTextSize10() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
        }

        private fun applyTextSize11() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
        }

        private fun applyTextSize12() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
        }

        private fun applyTextSize13() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
        }

        private fun applyTextSize14() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        }

        private fun applyTextSize16() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        }

        private fun applyTextSize18() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        }

        private fun applyTextSize20() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
        }

        private fun applyTextSize24() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)
        }

        private fun applyTextSize36() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f)
        }

        private fun applyTextSize48() {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48.0f)
        }

    }

    /**
     * Forwards DocumentsListener calls to an OnboardingCallback.
     */
    private class OnboardingCallbackForwarder(
        private val callback: OnboardingCallback
    ) : DocumentsListener {

        /**
         * Each progress event advances the label one step through onBack.
         */
        override fun onProgress() {
            callback.onBack()
        }

        override fun onComplete() {
            callback.onNext()
        }

    }
}
