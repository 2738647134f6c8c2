/*
 * Shows the management screen, with a spinner for choosing a group and four cards that each open a
 * list screen for that group. onViewCreated first hides the spinner card when there is exactly one
 * group. It then fills the spinner and sets its starting position, and wires the listeners last.
 * Each card passes the selected group's id under "documentChannel" and fades out the navigation
 * bar; onResume fades the bar back in.
 */
package com.TelvoNia.Einkaufen5.view.management

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.binding.ManagementBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.management.adapter.GroupSpinnerAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import group.GroupRepository

class FrgManagement : Fragment() {

    companion object {
        fun newInstance() = FrgManagement()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views after they
     * are destroyed; it is null outside that span.
     */
    private var binding: ManagementBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    val nonNullBinding: ManagementBinding get() = binding!!

    private fun hideSpinnerIfSingle() {
        val groupRepo = GroupRepository(requireContext())
        groupRepo.init()

        // The group card is hidden only when there is exactly one group; with zero or several
        // groups it stays visible.
        if(groupRepo.getAllGroups().size == 1) {
            nonNullBinding.cardViewGroups.visibility = View.GONE
        }
    }

    private fun startIconAnimation() {
        // At position 0 the highlight box is hidden; at any other position its animation plays.
        if (nonNullBinding.spinnerGroupChooser.selectedItemPosition != 0) {
            val drawable = nonNullBinding.highlightBox.drawable
            // The drawable may be either the compat or the platform animated vector, so both types
            // are matched; any other drawable stays still.
            when (drawable) {
                is AnimatedVectorDrawableCompat -> drawable.start()
                is AnimatedVectorDrawable -> drawable.start()
            }
        } else {
            nonNullBinding.highlightBox.visibility = View.GONE
        }
    }

    private fun setupListeners() {
        nonNullBinding.spinnerGroupChooser.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, spinner: View?, pos: Int, id: Long) {
                // Stores the chosen group's id as a string setting; activity!! throws if the
                // fragment is detached when this callback runs.
                val appSettings = AppSettings.getInstance(activity!!)
                appSettings.setString("last_selected_group_in_management_view", (nonNullBinding.spinnerGroupChooser.selectedItem as DsGroup).id)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }

        // The four card listeners differ only in their navigation action. Each reads the spinner
        // selection at click time, so the group selected at that moment is the one passed on.
        nonNullBinding.cardViewAllItems.setOnClickListener { view: View ->
            NavigationBarAnimator.fadeOutNavigation(requireActivity())
            val bundle = Bundle().apply {
                putString("documentChannel", (nonNullBinding.spinnerGroupChooser.selectedItem as DsGroup).id)
            }
            NavHostFragment.findNavController(this).navigate(
                R.id.action_management_to_frg_all_items,
                bundle
            )
        }

        nonNullBinding.cardViewAllCategories.setOnClickListener { view: View ->
            NavigationBarAnimator.fadeOutNavigation(requireActivity())
            val bundle = Bundle().apply {
                putString("documentChannel", (nonNullBinding.spinnerGroupChooser.selectedItem as DsGroup).id)
            }
            NavHostFragment.findNavController(this).navigate(
                R.id.action_management_to_frg_all_categories,
                bundle
            )
        }

        nonNullBinding.cardViewAllUnits.setOnClickListener { view: View ->
            NavigationBarAnimator.fadeOutNavigation(requireActivity())
            val bundle = Bundle().apply {
                putString("documentChannel", (nonNullBinding.spinnerGroupChooser.selectedItem as DsGroup).id)
            }
            NavHostFragment.findNavController(this).navigate(
                R.id.action_management_to_frg_all_units,
                bundle
            )
        }

        nonNullBinding.cardViewAllShops.setOnClickListener { view: View ->
            NavigationBarAnimator.fadeOutNavigation(requireActivity())
            val bundle = Bundle().apply {
                putString("documentChannel", (nonNullBinding.spinnerGroupChooser.selectedItem as DsGroup).id)
            }
            NavHostFragment.findNavController(this).navigate(
                R.id.action_management_to_frg_all_shops,
                bundle
            )
        }
    }

    private fun setupGroupSpinner() {
        val groupRepo = GroupRepository(requireContext())
        groupRepo.init()

        val groups = groupRepo.getAllGroups()

        val adapter = GroupSpinnerAdapter(
            requireContext(),
            R.layout.row_spinner,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            groups
        )
        nonNullBinding.spinnerGroupChooser.adapter = adapter

        // getLastSelectedIndex receives the same list the adapter shows, so its result is a
        // position among the spinner's items.
        nonNullBinding.spinnerGroupChooser.setSelection(groupRepo.getLastSelectedIndex(groups))

        // Runs after setSelection because startIconAnimation reads the selected position.
        startIconAnimation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ManagementBinding.inflate(inflater, container, false)
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Brings back the navigation bar that the card clicks faded out before navigating away.
        NavigationBarAnimator.fadeInNavigation(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These steps need the binding, so they run here, after onCreateView has set it. Listeners
        // are attached only after the spinner has its adapter and selection.
        hideSpinnerIfSingle()
        setupGroupSpinner()
        setupListeners()

        // getInstance may return null, in which case the screen is not tracked.
        AnalyticsTracker.getInstance()?.trackScreen("Management")
    }
}
