/*
 * Lets the user choose portrait, landscape or reverse-portrait orientation, preselected from the
 * display's current rotation. On continue, it marks onboarding finished and stores an orientation
 * override for the two non-portrait choices. It then starts whichever main activity
 * ActivityOrientationResolver picks and finishes the onboarding activity. A submit flag plus a
 * disabled button keep that sequence from running twice.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.OnboardingBinding
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettingsAccessor
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain

/**
 * Onboarding page on which the user picks the app's screen orientation.
 */
class OrientationOnboardingFragment : Fragment() {

    private var _binding: OnboardingBinding? = null
    /**
     * Valid only while the view exists, and reading it after onDestroyView throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Set on the first continue tap and never cleared in this class.
     */
    private var isSubmitting = false

    /**
     * Launches the main activity matching the stored orientation and finishes
     * the onboarding activity.
     */
    private fun launchMainActivity() {

        // This local shadows the Fragment's nullable context property, and only the Intent uses
        // it.
        val context = context

        // Returns one of the three supplied main-activity classes.
        val mainActivityClass =
            ActivityOrientationResolver.resolveOrientationActivity(
                requireContext(),
                ActMain::class.java,
                ActLandscapeMain::class.java,
                ActReversePortraitMain::class.java
            )

        startActivity(Intent(context, mainActivityClass))
        // Finishing the onboarding activity removes it from the back stack, so Back from the main
        // screen does not return here.
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = OnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {

        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        preselectOrientation()
        setupContinueButton()

        Analytics.getInstance()?.trackScreen("Onboarding 4")
    }

    /**
     * Pre-selects the orientation based on the device's current rotation.
     *
     * rotation -> selection
     *
     * 0   -> portrait
     * 90  -> landscape
     * 180 -> reverse portrait
     * 270 -> landscape
     *
     * Uses an API version check because Activity.getDisplay() exists from API 30 on.
     */
    private fun preselectOrientation() {

        val rotation =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                // rotation is a Surface.ROTATION_* index 0..3, so ROTATION_90 (1) becomes 90
                // degrees, and a null display yields 0, meaning portrait.
                requireActivity().display?.rotation?.times(90) ?: 0

            } else {

                @Suppress("DEPRECATION")
                requireActivity().windowManager.defaultDisplay.rotation * 90
            }

        when (rotation) {

            0 -> binding.portraitRadioButton.isChecked = true

            90 -> binding.landscapeRadioButton.isChecked = true

            180 -> binding.reversePortraitRadioButton.isChecked = true

            // Both sideways rotations map to the single landscape option, since no
            // reverse-landscape choice exists.
            270 -> binding.landscapeRadioButton.isChecked = true

            else -> binding.portraitRadioButton.isChecked = true
        }
    }

    /**
     * Saves the orientation preference to app settings.
     *
     * @param screenOrientation orientation identifier
     */
    private fun saveOrientation(screenOrientation: String) {

        // The override flag and the orientation string are written as two separate calls.
        AppSettingsAccessor.getInstance(requireContext())
            .setBoolean("pref_is_screen_orientation_overridden", true)

        AppSettingsAccessor.getInstance(requireContext())
            .setString("pref_screen_orientation", screenOrientation)
    }

    private fun setupContinueButton() {

        binding.okButton.setOnClickListener { onContinueClicked(it) }
    }

    /**
     * Handles completion of onboarding.
     *
     * Flow:
     *
     * onboarding marked finished
     * -> save orientation preference unless portrait is selected
     * -> launch correct main activity
     */
    private fun onContinueClicked(view: View) {

        if (isSubmitting) return
        isSubmitting = true
        // Disabling the button also stops further clicks from reaching the guard at all.
        binding.okButton.isEnabled = false

        // The finished marker is written before any orientation preference and before launching.
        AppSettingsAccessor.getInstance(requireContext()).setOnboardingFinished()

        when {

            // Portrait writes neither orientation key, and the return stops launchMainActivity
            // from running a second time below.
            binding.portraitRadioButton.isChecked -> {
                launchMainActivity()
                return
            }

            binding.landscapeRadioButton.isChecked -> {
                saveOrientation("landscape")
            }

            binding.reversePortraitRadioButton.isChecked -> {
                saveOrientation("reversePortrait")
            }
        }

        // Also reached when no radio button is checked, launching without saving an orientation.
        launchMainActivity()
    }
}
