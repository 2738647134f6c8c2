/*
 * Shows the shops of one document channel in a RecyclerView and lets the user add a shop through a
 * separate input box, or select shops in an action mode to rename or delete them with an undo
 * snackbar. onViewCreated reads the channel, builds the views and then the ShopController, whose
 * ShopListView listener receives every list change as a DiffUtil result and applies it on the main
 * thread, creating the adapter lazily on the first diff. Shop creation marks the controller active
 * with the new name so the next diff scrolls to it, and also drives the action mode title or
 * closes it when nothing is selected. onPause saves the scroll position, stops the receiver and
 * drops the adapter, so the first diff after onResume rebuilds it and restores the position.
 * Renaming runs inside one Couchbase batch that also moves shopping lists and prices from the old
 * shop id to the renamed shop.
 */
package com.TelvoNia.Einkaufen5.view.allShops

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allShops.adapter.ShopActionModeHelper
import com.TelvoNia.Einkaufen5.controller.allShops.adapter.ShopAdapter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar
import com.TelvoNia.Einkaufen5.view.ActMain
import com.couchbase.lite.CouchbaseLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.AllShopsFragmentBinding
import app.dialog3.DialogHelper
import editdialog.ShopEditDialog
import text.getEmptyText
import callbacks.ActionCallback
import callbacks.DismissCallback
import callbacks.ProgressCallback
import callbacks.ShopListView
import callbacks.ShopRenameCallback
import shop.ShopController

class FrgAllShops : Fragment() {
    /**
     * Layout manager state saved in onPause; the next applied diff restores it once and sets it
     * back to null.
     */
    private var scrollState: Parcelable? = null
    /**
     * Must be set by readArguments before setupShopController passes it to the controller,
     * otherwise the lateinit access throws.
     */
    private lateinit var documentChannel: String
    /**
     * Null before onCreateView and after onDestroyView; posted diff callbacks check it before
     * touching views.
     */
    private var binding: AllShopsFragmentBinding? = null
    lateinit var rootView: View
    private lateinit var shopController: ShopController
    /**
     * Stays null until the first diff arrives and is set back to null in onPause, which makes
     * setupRecyclerView build a fresh adapter on the next diff.
     */
    private var shopAdapter: ShopAdapter? = null

    /**
     * Throws if read while binding is null, so use it only between onCreateView and onDestroyView.
     */
    val viewBinding: AllShopsFragmentBinding
        get() = binding!!

    // Layout:
    lateinit var editText: EditText
    /**
     * Assigned in setupInputLayout, which has to run before setupClickListeners attaches the click
     * handler.
     */
    private lateinit var okButton: ImageView

    // Action Mode:
    private var actionMode: ActionMode? = null

    /**
     * A new callback is created each time onBack starts the action mode.
     */
    private lateinit var actionModeCallback: ShopsActionModeCallback
    /**
     * Built in setupActionModeListener from the controller's shops list, so it can only be created
     * after setupShopController.
     */
    private lateinit var actionModeController: ShopActionModeHelper
    /**
     * Bridge from ShopActionModeHelper back to this fragment: opening the edit dialog, finishing
     * or restarting the action mode, titles and deletion.
     */
    private lateinit var actionModeListener: ProgressCallback

    /**
     * When non-null, the next item insert or change notification scrolls to the shop with this id
     * and then clears it.
     */
    private var pendingScrollShopId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AllShopsFragmentBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver is stopped before the binding is released, so it stops delivering diffs for
        // a view that no longer exists.
        shopController.stopShopReceiver()
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // The scroll position is captured before the adapter is dropped below, so it can be
        // restored after resume.
        if (binding!!.rv.layoutManager != null) {
            scrollState = binding!!.rv.layoutManager!!.onSaveInstanceState()
        }

        shopController.stopShopReceiver()

        // The selection is cleared before the action mode is finished, so the shops are not left
        // marked as selected when the fragment comes back.
        actionModeController.clearSelection(shopAdapter)

        actionMode?.finish()

        // Forces setupRecyclerView to create and attach a new adapter on the first diff after
        // onResume.
        shopAdapter = null
    }

    override fun onResume() {
        super.onResume()
        // Restarts diff delivery; the first diff recreates the adapter that onPause released.
        shopController.resumeShopReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the channel is needed by the controller, the views must exist before
        // listeners are attached, and the controller must exist before the action mode helper
        // takes its shops list.
        readArguments()
        setupViews()
        setupClickListeners()
        setupShopController()
        setupActionModeListener()
        setupSwipeRefresh()
        updateHint()

        val gogl = AnalyticsTracker.getInstance()
        gogl?.trackScreen("All shops")
    }

    // Shows the hint in italics.
    private fun updateHint() {
        editText.hint = Html.fromHtml("<i>" + getString(R.string.store) + "</i>", Html.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Called from every applied diff; only the first call after creation or after onPause does any
     * work.
     */
    private fun setupRecyclerView() {
        // Avoid setting it multiple times.
        if (shopAdapter != null) return

        val layoutManager = LinearLayoutManager(context)

        layoutManager.orientation = RecyclerView.VERTICAL

        binding!!.rv.layoutManager = layoutManager

        binding!!.rv.setHasFixedSize(false)

        // Checking itemDecorationCount keeps the divider from being added again each time the
        // adapter is rebuilt after a pause.
        if (AppSettings.getInstance(requireContext()).isVisualDivider && binding!!.rv.itemDecorationCount == 0) {
            binding!!.rv.addItemDecoration(
                OverviewDividerDecoration(
                    requireContext()
                )
            )
        }

        // The adapter shares the controller's shops list, and its action callback opens the rename
        // dialog.
        shopAdapter =
            ShopAdapter(shopController.shops, requireContext(), actionModeController, object : ActionCallback {
                override fun onAction() {
                    showEditShopDialog()
                }
            })
        shopAdapter!!.loadPreferences()

        // Each new adapter gets its own observer, since the old adapter and its observer are
        // discarded in onPause.
        registerAdapterObserver(shopAdapter)

        binding!!.rv.adapter = shopAdapter
    }

    /**
     * Inflates the input layout that is used to add a shop. It's a separate view and not part of
     * the RecyclerView.
     */
    private fun setupInputLayout() {
        // A ViewStub can be inflated only once, so this runs once per created view from
        // setupViews.
        val viewStub = rootView.findViewById<ViewStub>(R.id.frg_all_shops_viewStub_input_layout)
        val inputbox = viewStub!!.inflate() as ConstraintLayout
        editText =
            inputbox.findViewById<View>(R.id.include_edit_text_without_viewswitcher_edt) as EditText
        okButton =
            inputbox.findViewById<View>(R.id.include_edit_text_without_viewswitcher_iv_ok_button) as ImageView
    }

    /*
     * Setup the listener for the action mode of the shop list.
     */
    private fun setupActionModeListener() {
        // Callbacks from ShopActionModeHelper that connect item selection to the support action
        // mode on ActMain.
        actionModeListener = object : ProgressCallback {
            override fun show() {
                showEditShopDialog()
            }

            override fun hide() {
                actionMode?.finish()
            }

            override fun onRefresh() {
                actionModeController.clearSelection(shopAdapter)

                ThemeStatusBar.applyPrimaryDarkStatusBar(requireActivity())
            }

            override fun setTitle(title: String) {
                actionMode?.title = title
            }

            // Starts a new action mode with a fresh callback and switches the status bar to the
            // action mode colors; nothing happens while detached from an activity.
            override fun onBack() {
                actionModeCallback = ShopsActionModeCallback(activity, actionModeListener!!)

                if (activity != null) {
                    actionMode = (activity as ActMain).startSupportActionMode(
                        actionModeCallback
                    )

                    ThemeStatusBar.applyActionModeStatusBar(requireActivity())
                }
            }

            override fun setVisible(isVisible: Boolean) {
                actionModeCallback!!.setEditVisible(isVisible)
            }

            override fun onEdit() {
                KeyboardHelper.hideKeyboard(requireActivity())
            }

            override fun onDelete() {
                // Counted before deleting, so the snackbar reports how many shops were removed,
                // for example 3 when three were selected.
                val deletedCount = shopController.countSelectedShops()

                shopController.deleteSelectedShops()

                // When the snackbar reports dismissal, the controller's recreateShops is called.
                val undoHelper = UndoSnackbarHelper(binding!!.snackbar, object : DismissCallback {
                    override fun onDismissed() {
                        shopController.recreateShops()
                    }
                })
                undoHelper.showDeletedItems(deletedCount, EnumDeletedItemType.SHOP)
            }
        }

        // The helper works on the same list object the adapter displays, so selection changes are
        // visible to both.
        actionModeController = ShopActionModeHelper(shopController.shops, actionModeListener!!)
    }

    private fun setupClickListeners() {
        okButton.setOnClickListener {
            // Whitespace is trimmed; an input that is left empty comes back from createShop as
            // EMPTY_INPUT and shows a snackbar.
            val inputText = editText.text.toString().trim()

            saveShop(inputText)
        }

        // Only the key-down event of Enter saves and is consumed; every other key event returns
        // false and is handled as usual.
        editText.setOnKeyListener { _, keyCode, event ->
            // Check if the Enter key was pressed on key-down
            if (event.action == android.view.KeyEvent.ACTION_DOWN &&
                keyCode == android.view.KeyEvent.KEYCODE_ENTER
            ) {
                val inputText = editText.text.toString().trim()
                saveShop(inputText)
                true
            } else {
                false
            }
        }
    }

    private fun setupShopController() {
        // Keeps a second controller and receiver from being created if this runs again while the
        // field is already set.
        if (::shopController.isInitialized) return

        val listener = object : ShopListView {
            // Returns a new list of shop.copy() results instead of the controller's own objects.
            override fun getShops(): List<DsShop> {
                val copies = mutableListOf<DsShop>()
                for (shop in shopController.shops) {
                    copies.add(shop.copy())
                }
                return copies
            }

            override fun applyShopDiff(
                oldList: List<DsShop>, newList: List<DsShop>,
                diffResult: DiffUtil.DiffResult
            ) {
                // Diffs may be delivered from outside the main thread, so all view work is posted
                // to the main looper.
                val mainHandler = Handler(Looper.getMainLooper())

                mainHandler.post {
                    // The view can be destroyed between posting and running; in that case the diff
                    // is dropped.
                    if (binding == null) return@post

                    // Creates the layout manager and adapter on the first diff, so the list is
                    // built only once data has arrived.
                    setupRecyclerView()

                    // Update items.
                    if (shopAdapter != null) {
                        shopAdapter!!.updateShops(oldList, newList, diffResult)
                    }

                    // Reset scroll position.
                    if (binding!!.rv.layoutManager != null) {
                        // Restoring with a null state after the first restore leaves the current
                        // position unchanged; clearing it makes later diffs keep the user's scroll
                        // position.
                        binding!!.rv.layoutManager!!.onRestoreInstanceState(scrollState)
                        scrollState = null
                    }

                    // Get index of added shop. Scroll to it.
                    if (shopController.active) {
                        // selectedShopName is set by saveShop after a successful create. It is
                        // reset after this diff, so the scroll happens once per created shop.
                        val pos = shopController.indexOfShopByName(shopController.selectedShopName!!)

                        // A shop that is not found is not scrolled to; the action mode title is
                        // still updated below.
                        if (pos >= 0 && pos <= shopAdapter?.itemCount!!) {
                            // Scrolls to the shop just created by saveShop, found by name in the
                            // updated list.
                            binding!!.rv.smoothScrollToPosition(pos)
                        }
                        // Clears the active flag and name, so later diffs do not scroll again.
                        shopController.setActiveWithShopName(false, "")
                    }

                    // Update action mode title.
                    if (actionMode != null) {
                        val selectedCount = shopController.countSelectedShops()
                        // Example: with 2 shops still selected the title becomes "2"; when a diff
                        // leaves 0 selected, the action mode is closed.
                        when {
                            selectedCount == 0 -> {
                                // Close action mode.
                                checkNotNull(actionMode)
                                actionMode!!.finish()
                            }
                            selectedCount > 0 -> {
                                // Update title.
                                checkNotNull(actionMode)
                                actionMode!!.title = selectedCount.toString()
                            }
                        }
                    }
                }
            }
        }

        // The controller sends each list change back through the listener's getShops and
        // applyShopDiff.
        shopController = ShopController(documentChannel, requireContext(), listener)

        // The list is reset before the receiver starts, so the first diff builds it from empty;
        // WITHOUT_GENERAL is passed as the receiver choice.
        shopController.resetShops()
        shopController.startShopReceiver(EnumShopReceiverChoice.WITHOUT_GENERAL)
    }

    private fun setupSwipeRefresh() {
        // Returns early when detached, since the color lookups below need a context.
        if (context == null) return

        binding!!.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ThemeAttributeResolver.resolveColorAttribute(
                requireContext(),
                R.attr.listerSwipeRefreshLayoutBackground
            )
        )
        binding!!.swipeRefreshLayout.setColorSchemeColors(
            ThemeAttributeResolver.resolveColorAttribute(
                requireContext(),
                R.attr.listerSwipeRefreshLayoutProgressBar
            )
        )

        SwipeRefreshHelper.setupRefresh(
            requireActivity(),
            binding!!.swipeRefreshLayout
        )
    }

    /**
     * Setup toolbar.
     */
    private fun setupToolbar() {
        // Without an activity no navigation icon or listener is set.
        if (activity != null) {
            val upArrow = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.arrow_left
            )

            if (upArrow != null) {
                upArrow.setTint(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )
            }

            binding!!.toolbar.navigationIcon = upArrow

            binding!!.toolbar.setNavigationOnClickListener {
                if (context != null) {
                    KeyboardHelper.hideKeyboardForView(requireContext(), editText)
                }

                // Hides the keyboard first, then pops the back stack of the main activity's
                // navigation container.
                requireActivity().findNavController(R.id.act_main_container).popBackStack()
            }
        }
    }

    private fun setupViews() {
        setupToolbar()
        setupInputLayout()

        // Only the shadow view is handled here; the toolbar and input box are set up above.
        ThemeHelper.hideShadowIfDark(binding!!.viewShadow, requireActivity())
    }

    /**
     * Shows error message.
     *
     * @param ret enum.
     */
    private fun showInputError(ret: EnumReturnValue?) {
        // Only EMPTY_INPUT, EXISTS_ALREADY and ERROR show a message; SUCCESS or null throws a
        // RuntimeException.
        when (ret) {
            EnumReturnValue.EMPTY_INPUT -> SnackbarHelper.showLongSnackbar(
                getString(R.string.enter_store),
                binding!!.snackbar
            )

            EnumReturnValue.EXISTS_ALREADY -> SnackbarHelper.showLongSnackbar(
                getString(R.string.already_added),
                binding!!.snackbar
            )

            EnumReturnValue.ERROR -> SnackbarHelper.showLongSnackbar("ERROR", binding!!.snackbar)

            else -> throw RuntimeException("CtrShoppingListItem#clickOnSave: unknown enum")
        }

    }

    /**
     * Shows dialog for changing name of shop.
     */
    private fun showEditShopDialog() {
        // Get shop to edit.
        val args = Bundle()

        // Only the first selected shop is edited, and at least one shop must be selected or the
        // index access throws.
        args.putString("id", shopController.getSelectedShops()[0].id)
        args.putString("name", shopController.getSelectedShops()[0].name)

        val editShopDialog = ShopEditDialog.newInstance(
            getString(R.string.edit_store),
            args, object : ShopRenameCallback {
                override fun renameShop(shopName: String, oldShopId: String): EnumReturnValue? {
                    return renameInBatch(shopName, oldShopId)
                }
            })

        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        editShopDialog.show(childFragmentManager, "dialog")
    }

    private fun readArguments() {
        val bundle = arguments

        if (bundle != null) {
            // The non-null assertion throws if the bundle lacks "documentChannel"; without a
            // bundle the field stays uninitialized.
            documentChannel = bundle.getString("documentChannel")!!
        }
    }

    /**
     * Adjusts scroll behaviour of recyclerview.
     */
    private fun registerAdapterObserver(adapter: ShopAdapter?) {
        // A null adapter registers nothing.
        if (adapter != null) {
            // Scroll to correct position.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                private fun onDataChanged() {
                    if (pendingScrollShopId != null) {
                        scrollToPendingShop()
                        pendingScrollShopId = null
                    }
                }

                private fun scrollToPendingShop() {
                    // The position must lie inside the adapter's current item range; -1 from
                    // indexOfShop means not found and skips the scroll.
                    val pos = shopController.indexOfShop(pendingScrollShopId)
                    if (pos >= 0 && pos < adapter.itemCount) {
                        binding!!.rv.smoothScrollToPosition(pos)
                    }
                }

                // Changes and inserts both check for a pending scroll; removals and moves do not.
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    super.onItemRangeChanged(positionStart, itemCount)
                    onDataChanged()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    onDataChanged()
                }
            })
        }
    }

    /**
     * Create shop and scrolls to it.
     *
     * @param shopName Name of shop.
     */
    private fun saveShop(shopName: String) {
        // Try create shop.
        val ret = shopController.createShop(shopName)

        // On success the controller is marked active with the new name, and the next diff scrolls
        // to it.
        if (ret === EnumReturnValue.SUCCESS) {
            // Shop created successfully.
            shopController.setActiveWithShopName(true, shopName)
        } else if (ret === EnumReturnValue.ERROR) {
            // Shop could not be created.
            if (activity != null) {
                // Shown only while attached to an activity, with a fixed code string passed to the
                // failure dialog.
                DialogHelper.showActionFailedDialog(requireActivity(), "n46sMSZB")
            }
        } else if (ret === EnumReturnValue.EMPTY_INPUT) {
            // EditText was empty.
            showInputError(ret)
        } else if (ret === EnumReturnValue.EXISTS_ALREADY) {
            // For a duplicate, the message is shown and the list scrolls to the shop that already
            // exists.
            showInputError(ret)

            // Get index of already existing item. Scroll to it.
            val pos = shopController.indexOfShopByName(shopName)

            // A name that cannot be found clears the input and skips the scroll.
            if (pos < 0) {
                editText.setText(String.getEmptyText())
                return
            }

            // A position past the adapter's item count also clears the input and skips the scroll.
            if (pos > shopAdapter?.itemCount!!) {
                editText.setText(String.getEmptyText())
                return
            }

            binding!!.rv.smoothScrollToPosition(pos)
        }

        // Every path that reaches this line leaves the input field empty.
        editText.setText(String.getEmptyText())
    }

    /**
     * Updates shop name save in Couchbase. Updates other dependencies as
     * well (because once shop name changes, the shopID hash codes changes. As the shopID is the
     * PK for other datastructures (ShoppingListOverview and PriceController), they have to
     * changed as well.
     *
     * @param name New shop name.
     * @param id   Old shopID hash.
     * @return Result of the rename; null if the batch failed.
     */
    private fun renameInBatch(
        name: String,
        id: String
    ): EnumReturnValue? {
        // A one-element array lets the batch lambda write the result that is returned after the
        // batch ends.
        val result = arrayOf<EnumReturnValue?>(null)

        try {
            // All writes below run inside one Couchbase batch, so the shop rename, shopping list
            // and price updates are grouped together.
            CouchbaseManager.getInstance(requireContext()).database
                .inBatch {
                    // The old shop is deleted and the dependent data is moved only when the rename
                    // returns SUCCESS.
                    result[0] = shopController.renameShop(name, id)

                    // Rename successful:
                    if (result[0] === EnumReturnValue.SUCCESS) {
                        // Delete old one.
                        shopController.deleteShop(id)

                        // Get shopID of new shop name.
                        val shop = shopController.findShop(
                            UtilHash
                                .toShortId(name)
                        ) // Need to find shopID of changed shop.

                        // Adjust shoppingLists to new shopName.
                        val ctrSLO =
                            ShoppingListOverviewController(
                                documentChannel,
                                requireContext()
                            )
                        // A separate overview controller for the same channel loads the shopping
                        // lists, which are then read in BY_ORDER order.
                        ctrSLO.initialize()

                        val shoppingLists = ctrSLO.getSortedShoppingLists(
                            EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                        )

                        // Each shopping list that points to the old id is created again with the
                        // renamed shop, keeping its name and both sort variants; nothing changes
                        // if the renamed shop was not found.
                        for (i in shoppingLists.indices) {
                            // Find shopping list with matching shopID.
                            if (shoppingLists[i].dsOverviewShoppingListShop.id == id && shop != null) {
                                // Store customSortVariant from previous shoppingList.
                                val sortVariant = EnumSortVariant.fromString(
                                    shoppingLists[i].sortVariant
                                )

                                // A sort variant that EnumSortVariant.fromString cannot parse
                                // leaves that shopping list unchanged.
                                if (sortVariant != null) {
                                    ctrSLO.createShoppingList(
                                        shoppingLists[i].name,
                                        shop,
                                        shoppingLists[i],
                                        sortVariant,
                                        shoppingLists[i].sortVariant2
                                    )
                                }
                            }
                        }

                        // Adjust prices to new shopName.
                        val ctrPrice =
                            PriceController(
                                documentChannel,
                                requireContext()
                            )
                        // The price controller is initialized before its prices are read.
                        ctrPrice.initialize()

                        val prices = ctrPrice.getPricesOfShop(id)

                        for (i in prices.indices) {
                            // Prices from getPricesOfShop are checked against the old id again
                            // before their shop name is updated.
                            if (prices[i].dsPriceShop.id == id) {
                                // Update shop name in price.
                                ctrPrice.updatePriceShop(prices[i], name)
                            }
                        }
                    }
                }
        } catch (e: CouchbaseLiteException) {
            // Couchbase failures are recorded and not rethrown. The caller then gets null.
            result[0] = null
            // The exception is sent to Crashlytics and printed, and the method goes on to return
            // null.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        // SUCCESS, another rename result, or null after a Couchbase failure goes back to the edit
        // dialog through ShopRenameCallback.
        return result[0]
    }
}
