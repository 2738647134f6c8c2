package com.TelvoNia.Einkaufen5.view.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.view.ActivityHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import databinding.FragmentNewYearSale2022Binding

/**
 * Fragment which asks the user to buy hide ads sale.
 *
 *
 * Is responsible to set up ui, set listeners and react to events.
 *
 *
 */

class FrgNewYearSale2022 : Fragment() {

    private var _binding: FragmentNewYearSale2022Binding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    /**
     * Once set, stays true for this fragment instance, so the back callback navigates and logs at
     * most once even if back is pressed again.
     */
    private var handled = false

    private var backCallback: OnBackPressedCallback? = null

    /**
     * Hide certain views if pitch shouldn't be shown.
     */
    private fun updateVisibility() {
        // Without the pitch, only the OK button stays visible, and it just goes back.
        if (!ActivityHelper.shouldShowSale(activity)) {
            binding.salePitch.visibility = View.INVISIBLE
            binding.btnNo.visibility = View.INVISIBLE
            binding.btnYes.visibility = View.INVISIBLE
            binding.btnOk.visibility = View.VISIBLE
        } else {
            binding.btnOk.visibility = View.INVISIBLE
        }
    }

    private fun setListeners() {
        // Yes button.
        binding.btnYes.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.action_frg_new_year_sale_2022_to_frg_hide_ads_sale)
            Analytics.getInstance()
                    ?.sendEvent("New Year Sale 2022", "clicked yes button")
        }

        // No button
        binding.btnNo.setOnClickListener {
            if (activity != null) {
                // onBackPressed goes through the activity's OnBackPressedDispatcher, so the
                // callback registered in onStart handles this too and navigates to the overview.
                requireActivity().onBackPressed()
                Analytics.getInstance()
                        ?.sendEvent("New Year Sale 2022", "clicked no button")
            }
        }

        // OK button.
        binding.btnOk.setOnClickListener {
            if (activity != null) {
                requireActivity().onBackPressed()
                Analytics.getInstance()
                        ?.sendEvent("New Year Sale 2022", "clicked ok button")
            }
        }
    }


    /**
     * Called when fragment is first initialized.
     *
     * Is responsible to initialize binding.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewYearSale2022Binding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }


    /**
     * Called when fragment is resumed.
     *
     *
     * Is responsible to set status bar color.
     *
     */
    override fun onResume() {
        super.onResume()

        if (activity != null) {
            requireActivity().window.statusBarColor = resources.getColor(R.color.black)
        }
    }

    /**
     * Called when fragment is starting.
     *
     *
     * Is responsible to listen to back button presses only once and navigate fragment away from here.
     * Shows navbars again of act main.
     *
     */
    override fun onStart() {
        super.onStart()

        // Enabled from the start. It is tied to viewLifecycleOwner, so the dispatcher removes it
        // when this fragment's view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handled) {
                    handled = true

                    // The cast assumes the host activity is ActMain and throws ClassCastException
                    // otherwise.
                    if (activity != null && ActivityHelper.shouldShowSale(activity)) {
                        // Show navbars again if everything was hidden before.
                        // Else it's already visible.
                        (activity as ActMain).requireBinding.bottomNavigationView.visibility = View.VISIBLE
                    }

                    if (activity != null) {
                        ThemeHelper.applyTheme(requireActivity())
                    }

                    // Go back to main overview.
                    NavHostFragment.findNavController(this@FrgNewYearSale2022)
                            .navigate(R.id.action_frg_new_year_sale_2022_to_overview)
                    Analytics.getInstance()
                            ?.sendEvent(
                                    "New Year Sale 2022",
                                    "clicked back button",
                                    "yes"
                            )
                }
            }
        }

        backCallback?.remove()
        backCallback = callback
        requireActivity().onBackPressedDispatcher
                .addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Called when fragment is done initializing.
     *
     *
     * Is responsible to set up views and listeners.
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ThemeHelper.applyTheme(requireActivity())
        setListeners()

        updateVisibility()

        // Records whether the sale pitch was shown, as "true" or "false".
        Analytics.getInstance()?.sendEvent(
                "New Year Sale 2022",
                "shown with sale pitch",
                ActivityHelper.shouldShowSale(activity).toString()
        )
    }

}
