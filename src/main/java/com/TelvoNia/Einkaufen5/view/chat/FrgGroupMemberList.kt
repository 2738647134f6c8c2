/*
 * Shows the members of one group in a vertical list. onViewCreated loads the group named by the
 * "id" argument from GroupRepository, then sets up the toolbar, the recycler and the swipe-refresh
 * layout. The view binding exists only while the view does, but the adapter field outlives it, so
 * a recreated view reuses the same adapter.
 */
package com.TelvoNia.Einkaufen5.view.chat

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.GroupMemberListFragmentBinding
import app.chat.MemberAdapter
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import group.GroupRepository

/**
 * Fragment which shows a list of all group member
 */
class FrgGroupMemberList : Fragment() {

    //region Member
    private var _binding: GroupMemberListFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any read outside that window throws.
     */
    private val binding: GroupMemberListFragmentBinding
        get() = _binding!!

    /**
     * Assigned in readArguments; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dsGroup: DsGroup

    /**
     * onDestroyView clears only _binding, not this, so the adapter and its loaded attachments
     * carry over when the view is rebuilt.
     */
    private var adapter: MemberAdapter? = null
    //endregion

    //region ...

    /**
     * Gets the arguments.
     */
    private fun readArguments() {
        arguments?.let {
            // The "id" argument is required; if it is missing, this throws.
            val groupId = it.getString("id")!!

            val repo = GroupRepository(requireContext())
            // init is called on the new repository before getGroup reads from it.
            repo.init()
            dsGroup = repo.getGroup(groupId)
        }
    }

    /**
     * Sets the recycler view up
     */
    private fun setupRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.setHasFixedSize(false)
        if (adapter == null) {
            // The group's members are copied into a list for the adapter, which also receives the
            // whole group.
            val users = dsGroup.groupMembers.toList()
            adapter = MemberAdapter(users, dsGroup, requireContext())
            // Attachments load only when the adapter is first built, not on every view recreation.
            adapter?.loadAttachments()
        }

        binding.recyclerView.adapter = adapter
    }

    /**
     * Setups the refresh layout
     */
    private fun setupRefresh() {
        if (context != null) {
            // Both colours are resolved from theme attributes, so the spinner follows the current
            // theme.
            binding.refreshLayout.setProgressBackgroundColorSchemeColor(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutBackground
                )
            )
            binding.refreshLayout.setColorSchemeColors(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutProgressBar
                )
            )

            SwipeRefreshHelper.setupRefresh(requireActivity(), binding.refreshLayout)
        }
    }

    /**
     * Sets up the toolbar
     */
    private fun setupToolbar() {
        binding.toolbar.setTitle(R.string.group_members)
        if (activity != null) {
            // Add a nav icon to the toolbar
            val navigationIcon: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
            navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.white))

            binding.toolbar.navigationIcon = navigationIcon

            binding.toolbar.setNavigationOnClickListener {
                onNavigationClicked(it)
            }
        }
    }

    /**
     * Fires when the nav button was clicked.
     * @param v Reference to the clicked view.
     */
    private fun onNavigationClicked(v: View) {
        // Hides the keyboard before leaving, then pops this screen off the main container's back
        // stack.
        KeyboardHelper.hideKeyboard(requireActivity())

        val navController = Navigation.findNavController(requireActivity(), R.id.act_main_container)
        navController.popBackStack()
    }

    /**
     * Sets up the UI.
     */
    private fun setupViews() {
        setupToolbar()
    }
    //endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GroupMemberListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // readArguments must run before setupRecycler, because it assigns the dsGroup that
        // setupRecycler reads.
        readArguments()
        setupViews()
        setupRecycler()
        setupRefresh()

        AnalyticsTracker.getInstance()?.trackScreen("Group member list")
    }
}
