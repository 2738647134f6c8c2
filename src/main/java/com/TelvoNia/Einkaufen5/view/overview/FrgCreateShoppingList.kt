/*
 * Guides the user through three pager pages (name, sort order, store) and then creates a shopping
 * list through ShoppingListOverviewController. The document channel and group name come from the
 * navigation arguments. Each Next press finds the current page's child fragment by tag, validates
 * its input and stores the value in a field before moving on, so the fields fill in page order.
 * The store page is skipped when at most one shop exists, and the GENERAL shop is used instead. On
 * success the newest list is opened in the shopping list screen; failures show a snackbar or an
 * error dialog.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.SnackbarMessage
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import databinding.FragmentShoppingListBinding
import repository.ShopRepository

/**
 * Fragment for the create screen for new shopping lists.
 */
class FrgCreateShoppingList : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading b outside that window throws
     * because of the !!.
     */
    private var binding: FragmentShoppingListBinding? = null
    private val b get() = binding!!

    /**
     * Filled from the navigation arguments and passed to both ShopRepository and the controller,
     * so it must be set before any Next press.
     */
    lateinit var documentChannel: String
    private lateinit var groupName: String
    private lateinit var shoppingListName: String
    /**
     * Both stay null until the sort and store pages fill them. createShoppingList dereferences
     * them with !!.
     */
    private var shop: DsShop? = null
    private var sortVariant: EnumSortVariant? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShoppingListBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so documentChannel and groupName are set before any click handler can reach
        // createShoppingList.
        readArguments()
        setupPages()
        setupListeners()
        Analytics.getInstance()?.logScreen("Create shopping list")


    }


    /**
     * Extracts the navigation arguments.
     */
    private fun readArguments() {
        arguments.let { bundle ->
            bundle?.apply {
                // A missing key throws here through !!; if arguments itself is null the apply
                // block is skipped and both lateinit fields stay unset.
                documentChannel = getString("documentChannel")!!
                groupName = getString("groupName")!!
            }
        }
    }

    /**
     * Sets up all the required listeners for the fragment.
     */
    private fun setupListeners() {
        //Misc
        b.tlbCrtShoppingList.binding?.ibtnToolbar?.setOnClickListener { onBackClick(it) }
        b.tlbCrtShoppingList.binding?.btnNext?.setOnClickListener { onNextClick(it) }

        //Viewpage2: update the toolbar title for the shown page
        b.vp2ShoppingListCreate
            .n(object : ViewPager2.OnPageChangeCallback() {
                override fun c(position: Int) {
                    super.c(position)

                    // Positions outside 0..2 leave the previous title in place.
                    when (position) {
                        0 -> b.tlbCrtShoppingList.binding?.ltvShoppingListTitle?.text = getString(R.string.name)
                        1 -> b.tlbCrtShoppingList.binding?.ltvShoppingListTitle?.text = getString(R.string.sort_order)
                        2 -> b.tlbCrtShoppingList.binding?.ltvShoppingListTitle?.text = getString(R.string.store)
                    }

                }
            })
    }

    /**
     * Handler for the back click.
     */
    private fun onBackClick(v: View) {
        val current = b.vp2ShoppingListCreate.currentItem //get active page index

        //Hide keyboard on name fragment
        if (current == 0) {
            // Page fragments are looked up in childFragmentManager by "f" followed by the page
            // index; this lookup only works for the name page at index 0.
            val tag = "f$current"
            val frgName = childFragmentManager
                .findFragmentByTag(tag) as FrgShoppingListName?

            if (context != null) {
                frgName?.let {
                    // The !! throws if the name page's binding has already been cleared.
                    KeyboardHelper.hideKeyboardFrom(requireContext(), it._binding?.edt!!)
                }
            }
        }

        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    /**
     * Handler for the navigation to the next page click.
     */
    private fun onNextClick(v: View) {
        val currentPage = b.vp2ShoppingListCreate.currentItem

        // The adapter is expected to have exactly three pages; any other index is treated as a
        // programming error.
        when (currentPage) {
            0 -> proceedFromName()
            1 -> proceedFromSort()
            2 -> proceedFromStore()
            else -> throw RuntimeException("Invalid view pager item")
        }
    }


    /**
     * Proceeds from the name fragment.
     */
    private fun proceedFromName() {
        val tag = "f0"
        val frgName = childFragmentManager.findFragmentByTag(tag) as FrgShoppingListName?

        if (frgName == null) {
            if (g() != null) {
                Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
            }
            return
        }

        //Hide keyboard
        if (frgName.isNameInvalid()) {
            KeyboardHelper.hideKeyboard(requireActivity())
            frgName.showNameError()
            return
        }

        // This is the only assignment of shoppingListName. Because swiping is disabled, later
        // pages can only be reached after this line has run.
        shoppingListName = frgName.getEnteredName()
        b.vp2ShoppingListCreate.currentItem = 1
    }

    /**
     * Proceeds from the sort fragment.
     */
    private fun proceedFromSort() {
        //sort order fragment
        val tag = "f1"
        val frgSort = childFragmentManager.findFragmentByTag(tag) as FrgSortOrder?

        if (frgSort == null) {
            if (g() != null) {
                Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
            }
            return
        }

        //Show error snackbar
        if (frgSort.hasError()) {
            showErrorSnackbar()
            return
        }

        sortVariant = frgSort.getSelectedSortVariant()
        if (sortVariant == null) {
            showErrorSnackbar()
            return
        }

        //Check if shop fragment is required
        val shopRepository = ShopRepository(documentChannel, requireContext())
        val shops = shopRepository.getShops(EnumShopReceiverChoice.ALL)
        // Example: when only GENERAL exists, size is 1, so the list is created right here without
        // showing page 2. If getShop returns null, shop!! in createShoppingList throws inside its
        // try and ends in the catch branch.
        if (shops.size <= 1)  { //only one shop exists (GENERAL) => skip shop list
            shop = shopRepository.getShop("GENERAL")
            createShoppingList()
        } else {
            b.vp2ShoppingListCreate.currentItem = 2
        }
    }

    /**
     * Proceeds from the store fragment.
     */
    private fun proceedFromStore() {
        //store selection fragment
        val tag = "f2"
        val frgStore = childFragmentManager.findFragmentByTag(tag) as FrgStore?

        if (frgStore == null) {
            if (g() != null) {
                Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
            }
            return
        }

        // A null selection shows an error dialog and keeps the pager on page 2, so the user can
        // pick again.
        shop = frgStore.getSelectedShop()
        if (shop == null) {
            if (g() != null) {
                DialogHelper.showErrorDialog(requireActivity(), "iW0Ws1IH")
            }
            return
        }

        createShoppingList()
    }

    /**
     * Shows an error snackbar.
     */
private fun showErrorSnackbar() {
    // A new SnackbarMessage is built on b.snackbar for every call.
    val snackbar = SnackbarMessage(b.snackbar)
    snackbar.show(R.string.error)
}

    /**
     * Creates a new shopping list.
     */
    private fun createShoppingList() {
        // A fresh controller is created for each attempt, and initialize() must run before
        // createShoppingList or getShoppingLists.
        val controller = ShoppingListOverviewController(documentChannel, requireContext())
        controller.initialize()

        //Create new ShoppingList
        val result: EnumReturnValue
        try {
            // The !! dereferences happen inside the try, so a missing shop or sort variant is
            // caught and logged like any other failure.
            result = controller.createShoppingList(
                documentChannel,
                groupName,
                shoppingListName,
                shop!!,
                sortVariant!!,
            )
        } catch (e: Exception) {
            // Each input of the failed call is passed as a labelled string to f before the
            // exception is recorded. The user then sees an error dialog and stays on the current
            // page.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                .f("documentChannel = $documentChannel")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                .f("groupName = $groupName")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                .f("shoppingListName = $shoppingListName")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                .f("dsShop = $shop")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                .f("enumSortVariant = $sortVariant")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            if (g() != null) {
                DialogHelper.showErrorDialog(requireActivity(), "xWQJ7KpC")
            }

            return
        }

        // Result values other than SUCCESS, ERROR and EMPTY_INPUT end the method with no feedback.
        if (result == EnumReturnValue.SUCCESS) {
            //Navigate to created ShoppingList
            val shoppingLists = controller.getShoppingLists(
                EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
            )

            //Use last ShoppingList due to BY_ORDER
            val lastIndex = shoppingLists.size - 1
            // Relies on the controller returning at least the new list, with it sorted last; an
            // empty result would make lastIndex -1.
            val list = shoppingLists[lastIndex]

            // This local b shadows the binding accessor, so inside this block b is the argument
            // bundle.
            val b = Bundle().apply {
                putString("documentChannel", documentChannel)
                putString("id", list.id)
                putString("name", list.name)
                putString("shopName", list.dsOverviewShoppingListShop.name)
                putString("shopId", list.dsOverviewShoppingListShop.id)
                putString("sortVariant", list.sortVariant)
                // Progress is computed by the controller from the list, not read from a stored
                // field.
                putInt("progress", controller.getProgress(list))
            }
            NavHostFragment
                .findNavController(this)
                .navigate(
                    R.id.action_frg_create_shopping_list_to_frg_shopping_list,
                    b
                )
        } else if (result == EnumReturnValue.ERROR) {
            if (g() != null) {
                DialogHelper.showErrorDialog(requireActivity(), "kPNw5WeE")
            }
        } else if (result == EnumReturnValue.EMPTY_INPUT) {
            // The keyboard is hidden first so the snackbar with the enter-a-name message is not
            // covered.
            KeyboardHelper.hideKeyboard(requireActivity())
            showResultError(result)
        }
    }

    /**
     * Sets up the title.
     */
    private fun setupTitle() {
        b.tlbCrtShoppingList.binding?.ltvShoppingListTitle?.setText(R.string.new_shopping_list)
    }

    /**
     * Sets up the toolbar titles.
     */
    private fun setupToolbar() {
        if (g() != null) {
            val img = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
            img?.setTint(ContextCompat.getColor(requireContext(), R.color.white))

            //Set title
            setupTitle()
        }
    }

    /**
     * Setup viewpage2 and toolbar.
     */
    private fun setupPages() {
        setupToolbar()
        setupViewPager()
    }

    /**
     * Setups the view pager.
     */
    private fun setupViewPager() {
        // Page order is fixed by the adapter; the when blocks above assume 0 = name, 1 = sort
        // order, 2 = store.
        b.vp2ShoppingListCreate.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // The adapter uses childFragmentManager, which is why the page fragments can be found by
        // tag in that manager.
        val pagerAdapter = ShoppingListPagerAdapter(
            childFragmentManager, lifecycle
        )
        b.vp2ShoppingListCreate.adapter = pagerAdapter

        //disable swiping
        b.vp2ShoppingListCreate.isUserInputEnabled = false
    }

    /**
     * Show an error msg
     */
    private fun showResultError(result: EnumReturnValue) {
        // Only EMPTY_INPUT and ERROR produce a snackbar; any other value shows nothing.
        if (result == EnumReturnValue.EMPTY_INPUT) {
            SnackbarHelper.showSnackbar(
                getString(R.string.enter_a_name), b.snackbar
            )
        } else if (result == EnumReturnValue.ERROR) {
            SnackbarHelper.showSnackbar("ERROR", b.snackbar)
        }
    }
}
