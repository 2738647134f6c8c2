/*
 * Shows every item of one document channel in two swipeable tabs, adds items typed into a search
 * field, filters the current tab from the toolbar SearchView, and handles barcode scans.
 * onViewCreated first reads the "documentChannel" argument, then builds the toolbar, search field
 * and tabs, and only then wires listeners, because each step needs fields the one before it set.
 * The search field and the SearchView both act on whichever tab page is current, found by its
 * ViewPager2 tag. Scans and results from other destinations come back as callbacks or as
 * saved-state bundles, and those update the current page's item controller.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.app.SearchManager
import android.content.ComponentName
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.barcodes.BarcodeManager
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.SearchFieldSwitcher
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.google.android.material.tabs.TabLayoutMediator
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import app.binding.AllItemsBinding
import app.dialog3.DialogHelper

class FrgAllItems : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws a NullPointerException
     * outside that window.
     */
    private var _binding: AllItemsBinding? = null
    val binding get() = _binding!!
    lateinit var edtItem: EditText
    /**
     * Must come from the fragment's arguments; the tab adapter, barcode handling and both menu
     * actions read it.
     */
    private lateinit var documentChannel: String
    lateinit var rootView: View
    private lateinit var viewSwitcher: ViewSwitcher

    // barcode specific
    private val barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
        if (result?.contents != null) handleScanResult(result)
    }

    /**
     * Created in setupSearchField; setupListeners reads its textWatcher, so it has to run after
     * that.
     */
    private lateinit var ctrTextWatcher: SearchFieldSwitcher

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AllItemsBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    /**
     * The order matters: setupTabs reads documentChannel, and setupListeners and setHintText need
     * edtItem and viewSwitcher, which initViews assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readDocumentChannelArgument()
        initViews()
        setupListeners()
        setHintText()
        observeNavResults()
    }

    /**
     * Collapsing the search action view here also fires MenuExpandListener's collapse path, so
     * swiping and the tabs are enabled again when the fragment comes back.
     */
    override fun onPause() {
        super.onPause()
        binding.toolbar.collapseActionView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViews() {
        setupToolbar()
        setupSearchField()
        setupTabs()
    }

    private fun setupToolbar() {
        // The provider is tied to viewLifecycleOwner at RESUMED, so the menu is only shown while
        // this view is resumed and is removed with it.
        setupMenu()
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)

        // toolbar arrow/back button
        requireContext().apply {
            val drawable = ContextCompat.getDrawable(this, R.drawable.arrow_left)
            drawable?.setTint(
                ResourcesCompat.getColor(
                    resources, R.color.white, null
                )
            )
            binding.toolbar.navigationIcon = drawable
            binding.toolbar.setNavigationOnClickListener {
                // The keyboard is hidden for the search field before the main container's back
                // stack is popped.
                if (context != null) KeyboardHelper.hideKeyboardForView(requireContext(), edtItem)
                requireActivity()
                    .let {
                        Navigation.findNavController(
                            it, R.id.act_main_container
                        ).popBackStack()
                    }
            }
        }
    }

    private fun setupSearchField() {
        // A ViewStub can be inflated only once, so this runs once for each newly created view and
        // takes the inflated search container from it.
        val searchFieldContainer = rootView.findViewById<ViewStub>(R.id.frg_all_items_viewStub)
            .inflate() as ConstraintLayout
        this.edtItem = searchFieldContainer
            .findViewById(R.id.include_edit_text_without_viewswitcher_edt)
        this.viewSwitcher = searchFieldContainer
            .findViewById(R.id.include_autocomplete_textview_with_viewswitcher_view_switcher_2)
        // The switcher receives both the edit text and the ViewSwitcher it toggles;
        // installTextWatcher must run before setupListeners attaches the watcher.
        ctrTextWatcher = SearchFieldSwitcher(edtItem, viewSwitcher)
        ctrTextWatcher.installTextWatcher()
    }

    private fun setupTabs() {
        // The adapter is tied to childFragmentManager, so the pages are child fragments whose tags
        // currentPage() looks up.
        val adapter = AllItemsPagerAdapter(documentChannel, childFragmentManager, lifecycle)
        binding.viewPager.adapter = adapter

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()

        restoreLastViewedType()
    }

    private fun getTabTitle(position: Int): CharSequence {
        // Position 0 is the category tab; every other position gets the A to Z title.
        if (position == 0) {
            return resources.getString(R.string.with_categories)
        }
        return resources.getString(R.string.a_to_z)
    }

    /**
     * When remembering is on, the stored name is turned into an EnumItemType, and its ordinal is
     * used as the page index. The declaration order of EnumItemType must therefore match the page
     * order. valueOf throws IllegalArgumentException for a stored string that is not a constant
     * name. The restored page is set without animation; otherwise page 0 is chosen.
     */
    private fun restoreLastViewedType() {
        if (AppSettings.getInstance(requireContext())
                .getBoolean("pref_remember_last_viewed_all_items_view", false)
        ) {
            val savedTypeString = AppSettings.getInstance(requireContext()).getString(
                "pref_remember_last_viewed_all_items_view_view", "CATEGORY"
            )
            val savedType = EnumItemType.valueOf(savedTypeString!!)
            binding.viewPager.setCurrentItem(savedType.ordinal, false)
        } else {
            binding.viewPager.setCurrentItem(0)
        }
    }

    private fun setupListeners() {
        // Tapping the switcher and pressing Enter both submit the field's text.
        viewSwitcher.setOnClickListener { submitSearch() }

        edtItem.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                submitSearch()
                true
            } else {
                false
            }
        }

        // Add the search field's TextWatcher
        edtItem.addTextChangedListener(ctrTextWatcher.textWatcher)
    }

    private fun setupMenu() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_management_all_items, menu)

                // Expand/Collapse Search Menu Item
                binding.toolbar.menu.findItem(R.id.menu_management_all_items_search)
                    .setOnActionExpandListener(MenuExpandListener())

                // Get reference to searchMenuItem
                val searchView =
                    binding.toolbar.menu.findItem(R.id.menu_management_all_items_search).actionView as SearchView

                // init search
                if (activity != null && context != null) {
                    // The searchable configuration is taken from ActMain's component, and the
                    // widget is shown expanded instead of as an icon.
                    val searchManager =
                        requireActivity().getSystemService(AppCompatActivity.SEARCH_SERVICE) as SearchManager
                    searchView.setSearchableInfo(
                        searchManager.getSearchableInfo(
                            ComponentName(
                                requireContext(), ActMain::class.java
                            )
                        )
                    )
                    searchView.setIconifiedByDefault(false)
                    searchView.setOnQueryTextListener(SearchQueryListener())
                }
            }

            // Every selection, including ids not handled here, is reported as handled.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_management_all_items_barcode -> {

                        // Close SearchView before going to barCode Scanner
                        binding.toolbar.collapseActionView()

                        // The scan accepts every barcode format, locks the orientation, beeps and
                        // saves no image. The result comes back through barcodeLauncher, which
                        // passes on only results that have contents.
                        val options = ScanOptions()
                        options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
                        options.setOrientationLocked(true)
                        options.setBeepEnabled(true)
                        options.setBarcodeImageEnabled(false)
                        barcodeLauncher.launch(options)
                    }

                    R.id.menu_management_all_items_broom -> {
                        // The delete-unused screen receives the same documentChannel so it works
                        // on the same data.
                        val args = Bundle()
                        args.putString("documentChannel", documentChannel)
                        NavHostFragment.findNavController(this@FrgAllItems).navigate(
                            R.id.action_frg_all_items_frg_all_items_delete_unused, args
                        )
                    }

                    else -> {}
                }
                return true
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

    }

    // Listener for the expandable SearchView widget
    inner class MenuExpandListener : MenuItem.OnActionExpandListener {
        /**
         * While the search is expanded, the page cannot change by swiping or by tab taps, so the
         * filter stays on one page. Children 0 and 1 of the tab strip are the two tabs. Returning
         * true lets the expansion go ahead.
         */
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            // Disable ViewPager swiping
            binding.viewPager.isUserInputEnabled = false
            // Disable both tabs
            (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(0).isEnabled = false
            (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled = false
            return true
        }

        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            // Re-enable ViewPager swiping
            binding.viewPager.isUserInputEnabled = true
            // Re-enable both tabs
            (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(0).isEnabled = true
            (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled = true
            return true
        }
    }

    inner class SearchQueryListener : SearchView.OnQueryTextListener {
        /**
         * Returning true marks the submit as handled, so the SearchView takes no default action on
         * it.
         */
        override fun onQueryTextSubmit(query: String): Boolean {
            return true
        }

        /**
         * Every keystroke filters the page that is current at that moment; a page of another type
         * ignores it.
         */
        override fun onQueryTextChange(query: String): Boolean {
            // Get reference to the current visible fragment so I can call
            // displaySearchResults() on it.
            val frg = currentPage()
            if (frg is AllItemsBaseFragment) {
                frg.displaySearchResults(query)
            }
            return false
        }

    }

    /**
     * The action view is collapsed first, which re-enables the tabs. The trimmed field text then
     * goes to the current page. The cast gives null when no page exists for the position yet, and
     * nothing is done in that case; a page of another type throws a ClassCastException.
     */
    private fun submitSearch() {
        binding.toolbar.collapseActionView()
        val currentFragment = currentPage() as AllItemsBaseFragment?
        val inputText = edtItem.text.toString().trim()

        when (currentFragment) {
            is ItemsListPage -> currentFragment.addItemAndScroll(inputText, currentFragment)
            is CategoryPage -> currentFragment.addItemAndScroll(
                inputText, currentFragment
            )

            null -> {
                // Do nothing
            }
        }
    }

    // The ViewPager2 adapter tags its pages as "f" + position
    private fun currentPage(): Fragment? {
        // Gives null when the page for this position has not been created yet.
        val pos = binding.viewPager.currentItem
        return childFragmentManager.findFragmentByTag("f$pos")
    }

    private fun readDocumentChannelArgument() {
        // With no arguments, documentChannel stays uninitialized; with arguments but no
        // "documentChannel" key, the !! throws.
        arguments?.let {
            documentChannel = it.getString("documentChannel")!!
        }
    }

    private fun setHintText() {
        // The label is wrapped in <i> so the hint shows in italics; the string resource is
        // inserted as HTML without escaping.
        val hint = "<i>" + getString(R.string.item) + "</i>"
        edtItem.hint = Html.fromHtml(hint, Html.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Only EMPTY_INPUT, EXISTS_ALREADY, MOVE_ITEM_BUT_NO_LIST and ERROR may be passed; any other
     * value, such as EXISTS_NOT, throws a RuntimeException.
     */
    fun onReturnValue(enumReturnValue: EnumReturnValue) {
        when (enumReturnValue) {
            EnumReturnValue.EMPTY_INPUT -> SnackbarHelper.showLongSnackbar(
                getString(R.string.enter_a_name), binding.snackbar
            )

            EnumReturnValue.EXISTS_ALREADY -> SnackbarHelper.showLongSnackbar(
                getString(R.string.already_added), binding.snackbar
            )

            EnumReturnValue.MOVE_ITEM_BUT_NO_LIST -> SnackbarHelper.showLongSnackbar(
                getString(R.string.no_lists_available), binding.snackbar
            )

            EnumReturnValue.ERROR -> SnackbarHelper.showLongSnackbar("ERROR", binding.snackbar)

            else -> throw RuntimeException("FrgAllItems: unknown enum")
        }

    }

    /**
     * The same handling is registered for the "edit_item", "create_item" and "add_barcode" bundles
     * that other destinations put on this entry's saved state. Each handler removes its key before
     * acting so the same bundle is not handled again. A bundle without "name" is ignored, and a
     * name marks that item as entered on the current page's controller. The cast throws if no page
     * exists for the current position.
     */
    private fun observeNavResults() = with(NavHostFragment.findNavController(this)) {
        // Observe bundles returned from other destinations
        if (currentBackStackEntry != null) {
            currentBackStackEntry?.savedStateHandle?.getLiveData<Bundle>("edit_item")
                ?.observe(viewLifecycleOwner) {
                    currentBackStackEntry?.savedStateHandle?.remove<Bundle>("edit_item")
                    it?.getString("name")?.let { name ->
                        (currentPage() as AllItemsBaseFragment).itemController.setItemEnteredWithName(
                            true, name
                        )
                    }
                }

            currentBackStackEntry?.savedStateHandle?.getLiveData<Bundle>("create_item")
                ?.observe(viewLifecycleOwner) {
                    currentBackStackEntry?.savedStateHandle?.remove<Bundle>("create_item")
                    it?.getString("name")?.let { name ->
                        (currentPage() as AllItemsBaseFragment).itemController.setItemEnteredWithName(
                            true, name
                        )
                    }
                }

            // Adding Barcodes
            currentBackStackEntry?.savedStateHandle?.getLiveData<Bundle>("add_barcode")
                ?.observe(viewLifecycleOwner) {
                    currentBackStackEntry?.savedStateHandle?.remove<Bundle>("add_barcode")
                    it?.getString("name")?.let { name ->
                        (currentPage() as AllItemsBaseFragment).itemController.setItemEnteredWithName(
                            true, name
                        )
                    }
                }
        }
    }

    /**
     * When the result is null, both barcode and barcodeFormat are passed as null.
     */
    private fun navigateToAddBarcode(barcodeResult: ScanIntentResult?) {
        val args = Bundle()
        args.putString("documentChannel", documentChannel)
        args.putString("barcode", barcodeResult?.contents)
        args.putString("barcodeFormat", barcodeResult?.formatName)
        NavHostFragment.findNavController(this).navigate(
            R.id.action_frg_all_items_to_frg_add_barcode, args
        )
    }

    private fun handleScanResult(result: ScanIntentResult) {
        // A new manager is built for each scan and must be initialized before checkBarcode. For a
        // known barcode whose record is found, an item controller is prepared and the reassignment
        // dialog is shown with a callback. An unknown barcode goes straight to the add screen.
        // ERROR shows a failure dialog only while the fragment is attached, and every other result
        // is ignored.
        val barcodeManager = BarcodeManager(
            documentChannel, requireContext()
        ).apply { initialize() }
        when (barcodeManager.checkBarcode(result.contents)) {
            EnumReturnValue.EXISTS_ALREADY -> {
                val dsBarcode = barcodeManager.findBarcode(result.contents)
                if (dsBarcode != null) {
                    // The controller's lists are loaded before the dialog so that the callback's
                    // getItemById can find the item later.
                    val itemController = ItemControllerFactory.createController(
                        EnumItemType.ITEM, documentChannel, requireContext()
                    )
                    itemController.initializeLists()

                    DialogHelper.showBarcodeAssignedAllDialog(
                        dsBarcode, requireContext(), BarcodeScanCallback(
                            itemController, dsBarcode, barcodeManager, this, result
                        )
                    )
                }
            }

            EnumReturnValue.EXISTS_NOT -> {
                navigateToAddBarcode(result)
            }

            EnumReturnValue.ERROR -> {
                if (activity != null) DialogHelper.showActionFailedDialog(
                    requireActivity(), "WBi4bz5D"
                )
            }

            else -> {}
        }
    }


    /**
     * A nested class, not an inner one, so it holds the fragment explicitly and still reaches its
     * private navigateToAddBarcode.
     */
    class BarcodeScanCallback(
        private val itemController: AllItemsController,
        private val barcode: DsBarcode,
        private val barcodeManager: BarcodeManager,
        private val items: FrgAllItems,
        private val barcodeResult: ScanIntentResult
    ) : DoneCallback {
        /**
         * The item is looked up by the id stored on the scanned barcode. When that item exists,
         * the barcode is taken off it, deleted from the manager and then offered on the add
         * screen. When the item no longer exists, nothing happens.
         */
        override fun onDone() {
            val item = itemController.getItemById(barcode.dsBarcodeItem.id)
            if (item != null) {
                itemController.removeBarcodeFromItem(item, barcode.barcode)
                barcodeManager.deleteBarcode(barcode.barcode)
                items.navigateToAddBarcode(barcodeResult)
            }
        }

    }
}
