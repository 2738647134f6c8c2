/*
 * Shows a multi-choice options dialog whose check state is seeded from the stored personalized
 * deals-and-ads setting, or forced to unchecked when the dialog is created for onboarding.
 * Toggling items records the affected indices in a list, and OK writes the setting back based only
 * on whether index 0 is in that list; Cancel leaves the setting alone. The onboarding flag sits in
 * the companion object and is set by newInstance, so it must be called before the dialog is shown
 * and is shared by every instance.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OnboardingOptionsDialog:DialogFragment() {
    // Vars.
    private lateinit var selectedOptions:MutableList<Int>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Reset checked items.
        val selected = booleanArrayOf(false)
        val settings = AppSettings.getInstance(requireContext())

        // Get Setting value.
        if(settings.isDealsAndAdsPersonalized){
            selected[0] = true
        }

        // If Onboarding Ini UI always unchecked.
        if(onboardingView){
            selected[0] = false
        }

        // Initialize selected Option list
        selectedOptions = ArrayList()

        // Build Dialog.
        val activity = requireActivity()
        val themeStyle = ThemeDialogStyles.getThemeDialogStyle(requireActivity())
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, themeStyle)
        builder.setTitle(R.string.options)
                .setMultiChoiceItems(R.array.array_onboarding_options, selected) { di, i, b ->
                    onOptionChecked(di, i, b)
                }
                .setPositiveButton(android.R.string.ok) { di, i ->
                    onPositiveClicked(di, i)
                }
                .setNegativeButton(android.R.string.cancel){ di, i ->
                    onNegativeClicked(di, i)
                }

        return builder.create()
    }

    /**
     * The contains check means remove is only called for an index that was added earlier. On a
     * MutableList<Int>, remove(Int) removes the element equal to that value, not the entry at that
     * position.
     */
    private fun onOptionChecked(di:DialogInterface, index: Int, checked: Boolean) {
        if (checked) {
            // If user checked the option, add it to the list
            selectedOptions.add(index)
        } else if (selectedOptions.contains(index)) {
            // Else, if the item is already in the array, remove it
            selectedOptions.remove(index)
        }
    }

    /**
     * Only index 0 decides the result: with it in the list the setting becomes true, without it
     * false, and any other checked indices are ignored.
     */
    private fun onPositiveClicked(di:DialogInterface, index: Int) {
        // For now checking selection only the first option.
        if (selectedOptions.contains(0)) {
            AppSettings.getInstance(requireActivity()).isDealsAndAdsPersonalized = true
        } else if (!selectedOptions.contains(0)) {
            AppSettings.getInstance(requireActivity()).isDealsAndAdsPersonalized = false
        }
    }

    private fun onNegativeClicked(di:DialogInterface, index: Int) {
        // Do nothing.
    }

    companion object {
        /**
         * A companion var, so its value outlives the dialog and is read by whichever instance next
         * runs onCreateDialog.
         */
        private var onboardingView: Boolean = false

        fun newInstance(isOnboardingView: Boolean): OnboardingOptionsDialog {
            onboardingView = isOnboardingView
            return OnboardingOptionsDialog()
        }
    }
}
