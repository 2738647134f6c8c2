/*
 * Shows the home screen: a three-page ViewPager2 (recipes, shopping lists, tasks) tied to a tab
 * layout, plus a toolbar whose menu changes with the current page. onViewCreated runs any pending
 * upgrades, builds the pager, then registers a menu provider bound to the view lifecycle. A page
 * change invalidates the menu, which makes onPrepareMenu set item visibility again and, on page 0,
 * wire up search. Search text goes to the child fragment of the current page. The selected page is
 * stored in savedState when the view is destroyed, and setupViewPager restores it the next time
 * this same fragment instance creates its view.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.binding.OverviewFragmentBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.adapter.OverviewPagerAdapter
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.recipe.FrgOverviewRecipe
import com.google.android.material.tabs.TabLayoutMediator

/**
 * This fragment displays the home screen of the app, including tabs and the app bar.
 */
class FrgOverview : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: OverviewFragmentBinding? = null
    val binding: OverviewFragmentBinding
        get() = _binding!!

    /**
     * Read once when the fragment is constructed, then passed to the pager adapter and to every
     * navigation bundle.
     */
    private val documentChannel: String = SingletonApp.getInstance().userName
    /**
     * A plain field, not part of savedInstanceState, so it only restores the page when this
     * fragment instance is reused after its view was destroyed.
     */
    private var savedState: Bundle? = null

    // Managed by setupToolbar and onPrepareMenu
    var menuHost: MenuHost? = null
    var searchMenuItem: MenuItem? = null

    /**
     * Evaluates to false when the arguments or the key are missing. newInstance supplies an empty
     * Bundle, so the value is false unless the caller sets it.
     */
    private val shouldRunUpgradesAfterSignIn: Boolean
        get() = arguments?.getBoolean("run_upgrades_after_sign_in") ?: false

    /**
     * Maps a pager position to a tab title. Any position outside 0–2 falls back to the
     * shopping-lists title.
     */
    private fun getPageTitle(position: Int): String {
        return when (position) {
            0 -> getString(R.string.recipes)
            1 -> getString(R.string.shopping_lists)
            2 -> getString(R.string.tasks)
            else -> getString(R.string.shopping_lists)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OverviewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Save current tab position
        savedState = Bundle().apply {
            // binding is still valid at this point because _binding is cleared only afterwards.
            putInt("page", binding.viewPager.currentItem)
        }

        _binding = null
    }

    /**
     * Collapsing the action view fires onMenuItemActionCollapse, which turns swiping and the tabs
     * back on before the fragment leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        // Close the search view
        binding.toolbar.collapseActionView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Run housekeeping, after user has signed in
        runPendingUpgrades()

        setupViewPager()
        setupToolbar()

        // Send analytics
        val a = Analytics.getInstance()
        a?.trackScreen("Overview")
    }

    private fun setupToolbar() {
        // Show app bar
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)

        menuHost = requireActivity()

        // Because of viewLifecycleOwner and RESUMED, the provider is active only while the view is
        // resumed and is removed automatically when the view goes away.
        menuHost?.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menu.clear()
                menuInflater.inflate(R.menu.menu_overview, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                when (menuItem.itemId) {
                    R.id.menu_overview_sort -> {
                        // Open sort screen
                        when (binding.viewPager.currentItem) {
                            0 -> {
                                // Hide navigation
                                requireActivity().let { NavigationBarAnimator.hideNavigation(it) }

                                // Open sort screen
                                val bundle = Bundle()
                                bundle.putString("documentChannel", documentChannel)
                                NavHostFragment.findNavController(this@FrgOverview)
                                    .navigate(R.id.action_overview_to_frg_sort_overview_recipe, bundle)
                            }
                            2 -> {
                                // Hide navigation
                                requireActivity().let { NavigationBarAnimator.hideNavigation(it) }

                                // Open sort screen
                                val bundle = Bundle()
                                bundle.putString("documentChannel", documentChannel)
                                NavHostFragment.findNavController(this@FrgOverview)
                                    .navigate(R.id.action_overview_to_frg_sort_overview_task_list, bundle)
                            }
                        }
                    }
                    R.id.menu_overview_add_new_list -> {
                        when (binding.viewPager.currentItem) {
                            0 -> {
                                // Hide navigation
                                requireActivity().let { NavigationBarAnimator.hideNavigation(it) }

                                // Add new list
                                val bundle = Bundle()
                                bundle.putString("documentChannel", documentChannel)
                                NavHostFragment.findNavController(this@FrgOverview)
                                    .navigate(R.id.action_overview_to_frg_create_recipe, bundle)
                            }
                            2 -> {
                                // Hide navigation
                                requireActivity().let { NavigationBarAnimator.hideNavigation(it) }

                                // Add new list
                                val bundle = Bundle()
                                bundle.putString("documentChannel", documentChannel)
                                NavHostFragment.findNavController(this@FrgOverview)
                                    .navigate(R.id.action_overview_to_frg_create_task_list, bundle)
                            }
                        }
                    }
                    R.id.menu_overview_add_new_group -> {
                        when (binding.viewPager.currentItem) {
                            1 -> {
                                // Hide navigation
                                requireActivity().let { NavigationBarAnimator.hideNavigation(it) }

                                // Add new group
                                val bundle = Bundle()
                                bundle.putString("documentChannel", documentChannel)
                                NavHostFragment.findNavController(this@FrgOverview)
                                    .navigate(R.id.action_overview_to_frg_create_group, bundle)
                            }
                        }
                    }
                }

                // Every selection is reported as consumed, whichever item it was.
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)

                // Adjust the menu items to the current tab
                when (binding.viewPager.currentItem) {
                    0 -> {
                        val inputAddNewGroup: MenuItem = menu.findItem(R.id.menu_overview_add_new_group)
                        inputAddNewGroup.isVisible = false

                        val inputAddNewList: MenuItem = menu.findItem(R.id.menu_overview_add_new_list)
                        inputAddNewList.isVisible = true

                        val inputSearch: MenuItem = menu.findItem(R.id.menu_overview_search)
                        inputSearch.isVisible = true

                        val inputSort: MenuItem = menu.findItem(R.id.menu_overview_sort)
                        inputSort.isVisible = true
                    }
                    2 -> {
                        val inputAddNewGroup: MenuItem = menu.findItem(R.id.menu_overview_add_new_group)
                        inputAddNewGroup.isVisible = false

                        val inputSearch: MenuItem = menu.findItem(R.id.menu_overview_search)
                        inputSearch.isVisible = false

                        val inputAddNewList: MenuItem = menu.findItem(R.id.menu_overview_add_new_list)
                        inputAddNewList.isVisible = true

                        val inputSort: MenuItem = menu.findItem(R.id.menu_overview_sort)
                        inputSort.isVisible = true
                        return
                    }
                    else -> return
                }

                // Disable tab switching while searching
                searchMenuItem = menu.findItem(R.id.menu_overview_search)
                searchMenuItem?.setOnActionExpandListener(object: MenuItem.OnActionExpandListener{
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        // Disables swiping and the first three tab views while search is open.
                        // This assumes the tab layout's first child is a ViewGroup that holds at
                        // least three tab views.
                        binding.viewPager.isUserInputEnabled = false
                        (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(0).setEnabled(false)
                        (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(1).setEnabled(false)
                        (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(2).setEnabled(false)
                        return true
                    }

                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        binding.viewPager.isUserInputEnabled = true
                        (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(0).setEnabled(true)
                        (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(1).setEnabled(true)
                        (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(2).setEnabled(true)
                        return true
                    }

                })

                // Fetch search view
                val searchView = menu.findItem(R.id.menu_overview_search).actionView as SearchView
                val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager

                // The searchable configuration is taken from ActMain's component, not from this
                // fragment.
                val searchableInfo: SearchableInfo = searchManager.getSearchableInfo(ComponentName(requireContext(), ActMain::class.java))
                searchView.setSearchableInfo(searchableInfo)
                // Keeps the search field expanded inside the action view instead of showing only
                // an icon.
                searchView.setIconifiedByDefault(false)

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        return false
                    }

                    override fun onQueryTextChange(query: String): Boolean {
                        // Looks up the current page's fragment by the tag "f" plus its position,
                        // which is the default tag FragmentStateAdapter gives its fragments. The
                        // cast to FrgOverviewRecipe matches page 0, the only page where this
                        // listener is set.
                        val fragment = childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as FrgOverviewRecipe?
                        fragment?.displaySearchResults(query)
                        return false
                    }
                })
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun setupViewPager() {
        val adapter = OverviewPagerAdapter(documentChannel, this)

        // Keep neighbouring screens in memory
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = adapter

        // The shopping-lists page (1) is the default when no saved page exists.
        var item = 1

        // Restore last currently selected tab
        if(savedState != null) {
            item = savedState!!.getInt("page")
            // Cleared after reading, so the saved page is applied only once.
            savedState = null
        }

        // Passing false jumps straight to the page with no scroll animation.
        binding.viewPager.setCurrentItem(item, false)

        binding.viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Force refresh of menu items
                menuHost?.invalidateMenu()
            }
        })

        // attach links tab and page selection in both directions and sets each tab's text through
        // getPageTitle.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getPageTitle(position)
        }.attach()
    }

    companion object {
        fun newInstance(): FrgOverview {
            val args = Bundle()
            val fragment = FrgOverview()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Requires the host activity to be ActMain. The cast throws a ClassCastException under any
     * other activity.
     */
    private fun runPendingUpgrades() {
        if (shouldRunUpgradesAfterSignIn) {
            (requireActivity() as ActMain).runHousekeeping()
        }
    }
}
