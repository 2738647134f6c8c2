/*
 * Shows the first onboarding page, a privacy-terms screen, and wires its three controls. Tapping
 * the title opens the privacy policy URL, the options button shows OnboardingOptionsDialog, and
 * the yes button records acceptance in app settings. After recording acceptance, the yes button
 * asks the hosting ActOnboarding to show page 1. The view binding exists only between onCreateView
 * and onDestroyView. A one-way flag makes acceptance run at most once per fragment instance.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FrgOnboarding1Binding
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettingsAccessor

class OnboardingPageOneFragment : Fragment() {

    private var _binding: FrgOnboarding1Binding? = null
    /**
     * Reading this while _binding is null (before onCreateView or after onDestroyView) throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var isNavigating = false

    companion object {
        const val PRIVACY_POLICY_URL = "https://shopping-app.example/privacy-policy/"
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FrgOnboarding1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment, which outlives its view, from holding the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tos.titleText.setOnClickListener {
            openPrivacyPolicy()
        }

        binding.tos.optionsButton.setOnClickListener {
            showRatingDialog()
        }

        binding.tos.yesButton.setOnClickListener {
            completeOnboarding()
        }

        // The screen is tracked only when getInstance returns non-null, and is silently skipped
        // otherwise.
        Analytics.getInstance()?.trackScreen("Onboarding 1")
    }

    private fun openPrivacyPolicy(){
        // ACTION_VIEW leaves the choice of handler to the system, and startActivity throws
        // ActivityNotFoundException if no app can open the URI.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL))
        startActivity(intent)
    }

    private fun showRatingDialog(){
        // The dialog goes into the activity's fragment manager, not the child manager, tagged with
        // its class simple name.
        OnboardingOptionsDialog.newInstance(true)
            .show(
                requireActivity().supportFragmentManager,
                OnboardingOptionsDialog::class.java.simpleName
            )
    }

    private fun completeOnboarding() {
        // The flag is set on the first tap, so this guard stops repeated taps on the complete
        // button.
        if (isNavigating) return
        isNavigating = true

        // The setting is written before the page switch, and the cast throws ClassCastException
        // unless the host activity is ActOnboarding.
        AppSettingsAccessor.getInstance(requireContext()).setBoolean("privacy_policy_2025_august", true)
        (requireActivity() as ActOnboarding).showPage(1)
    }
}
