package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2

import app.binding.CreateTaskListFragmentBinding

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.view.overview.taskList.TaskListPagerAdapter

abstract class TaskListFragment : Fragment() {
    lateinit var documentChannel: String
    var binding: CreateTaskListFragmentBinding? = null

    lateinit var taskListName: String
    var currentPage: Int = 0

    /**
     * Valid only between onCreateView and onDestroyView; outside that range the !! throws.
     */
    val requireBinding: CreateTaskListFragmentBinding
        get() = binding!!

    /**
     * Called when user moves forward from the name page.
     * Check whether user entered name input.
     * Name is placed in [taskListName] and is checked for emptiness.
     */
    private fun goForward() {
        // "f" plus the item id is the tag FragmentStateAdapter gives its fragments; with default
        // item ids "f0" is the page at position 0.
        val frg = childFragmentManager.findFragmentByTag("f0") as NameInputFragment?

        if (frg == null) {
            if (activity != null) {
                Navigation.findNavController(requireActivity(), R.id.act_main_container)
                    .popBackStack()
            }
        } else {
            if (frg.isNameEmpty()) {
                if (activity != null) {
                    KeyboardHelper.hideKeyboardForView(requireContext(), frg.requireBinding.edt)
                }
                frg.showNameError()
            } else {
                if (activity != null) {
                    KeyboardHelper.hideKeyboardForView(requireContext(), frg.requireBinding.edt)
                }
                // The name is only stored here, so taskListName is set before page 1 can be
                // reached and before onConfirm reads it.
                this.taskListName = frg.getEnteredName()
                requireBinding.viewPager.currentItem = 1
            }
        }
    }

    /**
     * Worker function for [onConfirm].
     * Checks user's selection.
     */
    private fun saveListSelection() {
        // Get fragment which holds the sort selection.
        val frg = childFragmentManager.findFragmentByTag("f1") as BaseTaskListEditFragment?

        if (frg == null) {
            if (activity != null) {
                Navigation.findNavController(requireActivity(), R.id.act_main_container)
                    .popBackStack()
            }
        } else {
            // The sort variant is stored in currentPage, which both onConfirm implementations pass
            // as the order.
            this.currentPage = frg.computeSortVariant()
        }
    }

    /**
     * Called when user clicked menu item.
     *
     * @param item Clicked item.
     * @return If event was consumed.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.backwards -> {
                when (requireBinding.viewPager.currentItem) {
                    0 -> {
                        if (activity != null) {
                            Navigation.findNavController(requireActivity(), R.id.act_main_container)
                                .popBackStack()
                        }
                    }
                    1 -> {
                        requireBinding.viewPager.currentItem = 0
                    }
                    else -> {
                        // Only two pages exist, so any other position is treated as an error.
                        throw RuntimeException("Invalid view pager item")
                    }
                }

                return true
            }
            R.id.fowards -> {
                when (requireBinding.viewPager.currentItem) {
                    0 -> {
                        // Confirm entered task list name
                        goForward()
                    }
                    1 -> {
                        saveListSelection()
                        // saveListSelection runs first so currentPage holds the latest selection
                        // when onConfirm saves it.
                        onConfirm()
                    }

                    else -> {
                        throw RuntimeException("Invalid view pager item")
                    }
                }
                return true
            }

            else -> return false
        }
    }

    /**
     * Called when user clicked toolbar navigation icon.
     * @param view View that was clicked.
     */
    private fun onNavigationClicked(view: View) {
        Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
    }

    fun setupToolbar() {
        // Set item listener
        requireBinding.bottomAppBar.setOnMenuItemClickListener { item ->
            onMenuItemClicked(item)
        }

        // Set navigation listener
        requireBinding.bottomAppBar.setNavigationOnClickListener { view ->
            onNavigationClicked(view)
        }
    }

    fun setupViewPager() {
        // Set orientation to horizontal
        requireBinding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // Create and set adapter
        requireBinding.viewPager.adapter = createPagerAdapter()

        // Disable user to swipe through pages. Only switch by using next button.
        requireBinding.viewPager.isUserInputEnabled = false

        // Update toolbar menu items for the selected page.
        requireBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Menu item 0 is assumed to be the backwards action and item 1 the forwards
                // action; page 1 shows backwards and turns forwards into a confirm check.
                when (position) {
                    0 -> {
                        requireBinding.bottomAppBar.menu.getItem(0).isVisible = false
                        requireBinding.bottomAppBar.menu.getItem(1)
                            .setIcon(R.drawable.arrow_right)
                    }
                    1 -> {
                        requireBinding.bottomAppBar.menu.getItem(0).isVisible = true
                        requireBinding.bottomAppBar.menu.getItem(1).setIcon(R.drawable.check)
                    }
                }
            }
        })
    }

    /**
     * Creates the adapter for viewpager. Either with edit or create body.
     * @return The adapter for view pager.
     */
    abstract fun createPagerAdapter(): TaskListPagerAdapter

    /**
     * Called when user confirmed current selection and task list will be
     * either created or edited.
     */
    abstract fun onConfirm()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = CreateTaskListFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }
}
