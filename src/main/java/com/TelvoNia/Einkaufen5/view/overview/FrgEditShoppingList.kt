/*
 * Lets the user rename an existing shopping list, change its shop and its item sort variant, and
 * save the result. onViewCreated runs its setup steps in a fixed order. Arguments give the
 * document channel and list id, the shop repository fills the shop spinner, the list is loaded and
 * its name and shop are shown, and the sort spinner is preselected from the list's stored variant.
 * Saving builds a fresh ShoppingListOverviewController; on success it may re-sort the list's items
 * for a new shop, hands a result bundle to the previous back stack entry and navigates up. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allCategories.adapter.ShopSpinnerAdapter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.SortVariantSpinnerAdapter
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.util.view.IconHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.TooltipHelper
import com.TelvoNia.Einkaufen5.view.overview.dialogs.AddShopDialog
import com.TelvoNia.Einkaufen5.view.overview.dialogs.InfoDialog
import repository.ShopRepository
import listener.OnShopNameEnteredListener
import databinding.FragmentEditShoppingListBinding

/**
 * Edit an existing shopping list.
 */

class FrgEditShoppingList: Fragment()
{
    /**
     * Channel passed to every controller and repository created here; it is set in readArguments,
     * so that step must run before any other.
     */
    private lateinit var documentChannel: String

    /**
     * Id of the list being edited, taken from the "id" argument and used only in loadShoppingList.
     */
    private lateinit var originalShoppingListId: String
    /**
     * Created in initShopController; populateFields and the add-shop dialog both depend on it
     * being set.
     */
    private lateinit var shopController: ShopRepository

    /**
     * Shop list backing the shop spinner; the add-shop handler clears and refills it in place
     * rather than assigning a new list.
     */
    private lateinit var shops: MutableList<DsShop>
    /**
     * The list as loaded; its name, shop and sort variant fill the fields, and the same object is
     * passed to saveShoppingList.
     */
    private lateinit var dsOverviewShoppingList: DsOverviewShoppingList
    private var shopAdapter: ShopSpinnerAdapter? = null
    /**
     * Shop id the list had when loaded; on save, a different selected shop triggers the item sort
     * order reset.
     */
    private var shopId: String? = null

    private var _binding: FragmentEditShoppingListBinding? = null
    /**
     * Non-null accessor that throws if used after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * Kept so onDestroyView can remove the same listener instance that registerFocusListener
     * added.
     */
    private var windowFocusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    // -----------------------------------------------------------------------------------------------------------------
    // Override
    // -----------------------------------------------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditShoppingListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Removal must come before _binding is cleared, because the view tree observer is reached
        // through the binding.
        binding.root.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Order is required: readArguments sets the lateinit channel and id, initControllers fills
        // shopController and shops before populateFields uses them, and loadShoppingList must
        // precede populateFields and setupSortSpinner, which both read dsOverviewShoppingList.
        readArguments()
        setupViews()
        initControllers()
        setupClickListeners()
        loadShoppingList()
        populateFields()
        setupSortSpinner()
        showInfoDialogIfNeeded()
        registerFocusListener()

        Analytics.get()?.trackScreen("Edit shopping list")
    }

    /**
     * Receive document channel and shopping list id from the arguments.
     */
    private fun readArguments()
    {
        // If arguments are null nothing is assigned, and the first read of documentChannel throws
        // UninitializedPropertyAccessException; a missing key throws NullPointerException through
        // !!.
        arguments?.let {
            documentChannel = it.getString("documentChannel")!!
            originalShoppingListId = it.getString("id")!!
        }
    }

    /**
     * Load shopping list by id.
     */
    private fun loadShoppingList()
    {
        val controller = ShoppingListOverviewController(
            documentChannel,
            requireContext()
        )
        controller.initialize()
        // The !! makes a null result for this id throw NullPointerException during view setup.
        dsOverviewShoppingList = controller.getShoppingList(
            originalShoppingListId
        )!!
        // Stored apart from the list so the save handler can compare it with the shop selected at
        // save time.
        shopId = dsOverviewShoppingList.dsOverviewShoppingListShop.id
    }

    private fun setupAddShopTooltip() = with(binding) {
        TooltipHelper.show(
            ivShopAdd,
            coordinatorLayoutConstraintLayout,
            16,
            8
        )
    }

    /**
     * Reset the icons that were activated by touching the spinners.
     */
    private fun resetActivatedIcons()
    {
        // Skipped once onDestroyView has cleared _binding, since the binding getter would throw.
        if (_binding != null)
        {
            binding.ivShop.isActivated = false
            binding.ivSortVariant.isActivated = false
        }
    }

    /**
     * Fill edit text and shop spinner.
     */
    private fun populateFields() = with(binding) {
        edt.apply {
            setText(dsOverviewShoppingList.name)
            // Puts the cursor after the last character, e.g. a 6-character name gives selection
            // position 6.
            setSelection(dsOverviewShoppingList.name.length)
        }

        // Replaces the "GENERAL" preselection made in setupShopSpinner with the list's own shop.
        spinnerShop.setSelection(
            shopController.indexOfShop(
                dsOverviewShoppingList.dsOverviewShoppingListShop.id,
                shops
            )
        )
    }

    /**
     * Initialize controller.
     */
    private fun initControllers() {
        initShopController()
    }

    /**
     * Set click listeners to ui elements.
     */
    private fun setupClickListeners() = with(binding) {

        // * * * Button click listeners * * *
        toolbar.binding.ivBack.setOnClickListener {

            // view is the fragment's root view; when it is null, neither the keyboard is hidden
            // nor navigation happens.
            if (view != null)
            {
                KeyboardHelper.hideKeyboard(requireContext(), edt)
                Navigation.findNavController(requireActivity(), R.id.act_main_container).navigateUp()
            }
        }

        // Save shopping list
        toolbar.binding.btnSave.setOnClickListener {

            // A null text ends the handler without saving; otherwise the name is trimmed, so a
            // name of only spaces reaches the controller as empty.
            val input = edt.text ?: return@setOnClickListener

            val enteredText = input.toString().trim()
            val controller = ShoppingListOverviewController(
                documentChannel,
                requireContext()
            )
            controller.initialize()

            // String form of the chosen variant, kept for the result bundle; the enum itself goes
            // to saveShoppingList.
            val sortVariant = selectedSortVariant.sortVariant
            val shop = spinnerShop.selectedItem as DsShop

            val retVal = controller.saveShoppingList(
                enteredText,
                shop,
                dsOverviewShoppingList,
                selectedSortVariant
            )

            // Each return value is handled separately: success navigates back, ERROR opens a
            // dialog, EMPTY_INPUT and EXISTS_ALREADY show a snackbar and keep the screen open.
            if (retVal == EnumReturnValue.SUCCESS)
            {
                // If picked shop differs from original shop, then update sort order too.
                if (shopId != shop.id)
                {
                    // Set sort order to "by order".
                    val shoppingListItemController = ShoppingListItemControllerFactory.create(
                        EnumItemType.ITEM,
                        documentChannel,
                        requireContext()
                    )
                    // For a changed shop, the items are reset, the list's items are loaded in
                    // sort-order mode without checked-off sort, added back, and then given the new
                    // shop id and the BY_ORDER sort order from the overview controller.
                    shoppingListItemController.resetItems()

                    val items = shoppingListItemController.loadItems(
                        dsOverviewShoppingList.id,
                        EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                        EnumSortVariant.SORT_ORDER_NO_CHECKED_OFF_SORT
                    )

                    shoppingListItemController.addItems(items)

                    shoppingListItemController.setShopId(shop.id)
                    shoppingListItemController.setSortOrder(
                        controller.sortOrderFor(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
                    )
                }

                val navController = NavHostFragment.findNavController(this@FrgEditShoppingList)
                // The result bundle is put on the previous back stack entry's saved state under
                // "edit_shopping_list". It is skipped when there is no entry.
                if (navController.previousBackStackEntry != null)
                {
                    val data = Bundle()
                    data.putString("sortVariant", sortVariant)
                    data.putString("shopId", shop.id)
                    data.putString("shopName", shop.name)
                    data.putString("shoppingListName", enteredText)
                    navController.previousBackStackEntry?.savedStateHandle?.set("edit_shopping_list", data)
                }

                // Close keyboard
                if (view != null)
                {
                    // Keyboard is hidden only while the view exists; navigation below still
                    // happens either way.
                    KeyboardHelper.hideKeyboard(requireContext(), edt)
                }

                // Finish
                navController.navigateUp()

            }
            else if (retVal == EnumReturnValue.ERROR)
            {
                if (view != null)
                {
                    DialogHelper.showErrorDialog(requireActivity(), "pw2XSZq6")
                }
            }
            else if (retVal == EnumReturnValue.EMPTY_INPUT)
            {
                // Only the empty-input case hides the keyboard before its snackbar is shown.
                KeyboardHelper.hideKeyboard(requireActivity())
                showResultMessage(retVal)
            }
            else if (retVal == EnumReturnValue.EXISTS_ALREADY)
            {
                showResultMessage(retVal)
            }
        }

        // Opens a name dialog whose listener adds the shop and, on success, refreshes and
        // reselects the shop spinner.
        ivShopAdd.setOnClickListener {
            AddShopDialog.newInstance(
                getString(R.string.add_store_title),
                object : OnShopNameEnteredListener
                {
                    override fun onShopNameEntered(shopName: String): EnumReturnValue
                    {
                        // Any result other than SUCCESS leaves the spinner and shops untouched.
                        val retVal = shopController.addShop(shopName)

                        if (retVal == EnumReturnValue.SUCCESS)
                        {
                            // Refresh shop spinner
                            shops.clear()
                            // Refilled with all shops before the adapter is notified, so the new
                            // shop can be found by name in the same list.
                            shops.addAll(shopController.getShops(EnumShopReceiverChoice.ALL))
                            shopAdapter?.notifyDataSetChanged()

                            // Select newly added shop.
                            binding.spinnerShop.setSelection(
                                shopController.indexOfShopByName(
                                    shopName,
                                    shops
                                )
                            )
                        }

                        // The result goes back to the dialog, which can react to EXISTS_ALREADY or
                        // other values itself.
                        return retVal
                    }

                }
            ).show(childFragmentManager, "dialog")
        }
    }

    /**
     * Maps the sort spinner position to a variant read at save time: positions 0 and 1 both give
     * CATEGORY, 5 gives SORT_ORDER, 9 gives ALPHABET_NO_CHECKED_OFF_SORT, and 4, 7 or any unlisted
     * position fall back to CATEGORY.
     */
    private val selectedSortVariant : EnumSortVariant get() = with(binding) {
        when (spinnerSortVariant.selectedItemPosition)
        {
            0 -> EnumSortVariant.CATEGORY
            1 -> EnumSortVariant.CATEGORY
            2 -> EnumSortVariant.CATEGORY_NO_CHECKED_OFF_SORT
            3 -> EnumSortVariant.CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY
            5 -> EnumSortVariant.SORT_ORDER
            6 -> EnumSortVariant.SORT_ORDER_NO_CHECKED_OFF_SORT
            8 -> EnumSortVariant.ALPHABET
            9 -> EnumSortVariant.ALPHABET_NO_CHECKED_OFF_SORT
            else -> EnumSortVariant.CATEGORY
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    // Shop
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * Load shops.
     */
    private fun initShopController() {
        // Must run after readArguments, because the repository needs the document channel.
        shopController = ShopRepository(
            documentChannel,
            requireContext()
        )
        shops = shopController.getShops(EnumShopReceiverChoice.ALL)

        setupShopSpinner()
    }

    private fun setupShopSpinner() = with(binding) {
        // Create adapter and apply it to spinner.
        shopAdapter = ShopSpinnerAdapter(
            requireContext(),
            R.layout.row_spinner,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            shops
        )
        spinnerShop.adapter = shopAdapter
        // Starts on the shop whose id is "GENERAL"; populateFields later replaces this selection
        // with the list's shop.
        spinnerShop.setSelection(shopController.indexOfShop("GENERAL", shops))

        // Highlight the icon while the spinner is touched.
        spinnerShop.setOnTouchListener { v, event ->
            v.performClick()

            // The icon is lit on ACTION_DOWN only and switched off by the window focus listener;
            // returning false lets the spinner still handle the touch and open its dropdown.
            if (event.action == MotionEvent.ACTION_DOWN)
            {
                ivShop.isActivated = true
            }
            false
        }
    }

    private fun setupSortSpinner() = with(binding) {

        // Create an adapter from the sort variant string array
        val vals = resources.getStringArray(R.array.array_of_shopping_list_item_sort_variants)
        // Rows come from the sort variant string array, so spinner positions follow that array's
        // order, the same positions selectedSortVariant decodes.
        val adapter = SortVariantSpinnerAdapter(
            requireContext(),
            R.layout.row_spinner_multi_line,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            vals
        )

        // Apply the adapter to the spinner
        val index = getSortVariantIndex()
        // The adapter and the spinner both get the stored variant's index, e.g. index 5 marks row
        // 5 in the adapter and selects it in the spinner.
        adapter.setSelectedPosition(index)
        spinnerSortVariant.adapter = adapter
        spinnerSortVariant.setSelection(index)

        /**
         * Highlight the icon while the spinner is touched.
         */
        spinnerSortVariant.setOnTouchListener { v, event ->
            v.performClick()

            if (event.action == MotionEvent.ACTION_DOWN)
            {
                ivSortVariant.isActivated = true
            }
            false
        }
    }

    private fun registerFocusListener() {
        // Each time the window regains focus, both spinner icons lose the highlight set by the
        // touch listeners.
        windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                resetActivatedIcons()
            }
        }
        // Registered last in onViewCreated and removed in onDestroyView, so it lives exactly as
        // long as the binding.
        binding.root.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
    }

    // * * * UI stuff * * *

    private fun setTitle() = with(binding) {
        // set title
        toolbar.binding.tvTitle.setText(R.string.edit_shopping_list)
    }

    private fun setupViews() {
        setTitle()
        // Tooltip is anchored to the add-shop icon and shown inside the coordinator layout; it is
        // created during setupViews, before any data is loaded.
        setupAddShopTooltip()
        // Prepares the two icons that the spinner touch listeners later activate.
        IconHelper.setupIcons(requireContext(), binding.ivShop, binding.ivSortVariant)
    }

    private fun showResultMessage(retVal: EnumReturnValue) = with(binding) {

        // SUCCESS and any other value not listed show nothing.
        when (retVal) {

            EnumReturnValue.EMPTY_INPUT -> {
                SnackbarHelper.showSnackbar(
                    getString(R.string.enter_a_name),
                    snackbar
                )
            }

            EnumReturnValue.EXISTS_ALREADY -> {
                SnackbarHelper.showSnackbar(
                    getString(R.string.already_added),
                    snackbar
                )
            }

            EnumReturnValue.ERROR -> {
                SnackbarHelper.showSnackbar("ERROR", snackbar)
            }
            else -> {}
        }
    }

    private fun showInfoDialogIfNeeded()
    {
        // Shown on every visit while the isInfoShown preference is false, using the same fragment
        // tag as the add-shop dialog.
        if (!AppPreferences.get(requireContext()).isInfoShown)
        {
            InfoDialog.create().show(childFragmentManager, "dialog")
        }
    }

    // * * * Utils * * *

    /**
     * Figure out sort variant of shopping list. (For selecting the corresponding spinner item later.)
     */
    private fun getSortVariantIndex() : Int
    {
        // Reads the variant stored on the loaded list, so loadShoppingList must have run first.
        val sortVariant = dsOverviewShoppingList.sortVariant

        // Converts the stored variant into a position in the sort spinner's array, used by
        // setupSortSpinner for both adapter and spinner.
        return EnumSortVariant.findSortVariantInSortVariantArrayForSpinner(sortVariant)
    }

}
