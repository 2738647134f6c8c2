/*
 * Edits one stored item: its name, category, unit, barcodes and picture attachments, with a link
 * to its price trend. onViewCreated reads the arguments, sets up the icons and click handlers, and
 * creates the item, category and unit controllers with callbacks. It then loads the stored
 * document as the originalItem snapshot and starts the receivers. The callbacks post their UI work
 * to the main looper, and the barcode and attachment lists are built lazily on the first item
 * update. Saving takes one of two paths: when ctrItem.isValidNewName accepts the name, the old
 * document is deleted and attachments, prices and shopping list entries move to the new name;
 * otherwise the item is updated in place.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.util.Pair
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AdapterSpinnerCategory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.UnitSpinnerAdapter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.view.ExpandedTouchDelegate
import com.TelvoNia.Einkaufen5.util.view.ImageTintHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.couchbase.lite.Blob
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import app.binding.EditItemManagementBinding
import app.category.CategoryController
import app.unit.UnitController
import app.barcodes.BarcodeManager
import app.dialog3.DialogHelper
import callbacks.AttachmentCallback
import callbacks.BarcodeCallback
import callbacks.CategoryListCallback
import callbacks.ItemListCallback
import callbacks.UnitListCallback
import attachments.AttachmentAdapter
import attachments.AttachmentDiffCallback
import barcodelist.BarcodeAdapter
import barcodelist.BarcodeDiffCallback
import org.apache.commons.collections4.CollectionUtils
import java.io.File
import java.io.IOException
import java.util.Collections

/**
 * Edit item fragment with barcode, attachments and price management.
 */
class FrgEditItemManagement : BaseItemFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, which is why posted callbacks check _binding before touching views.
     */
    private var _binding: EditItemManagementBinding? = null
    val binding get() = _binding!!

    /**
     * Filled by readArguments from the fragment arguments. If a key is missing the !! there
     * throws. If there are no arguments at all, these stay uninitialized and the first read
     * throws.
     */
    private lateinit var documentName: String
    private lateinit var itemId: String
    private lateinit var documentChannel: String

    /**
     * Snapshot of the item as it was when the screen opened. Save compares against it, and the
     * category and unit callbacks use it to pick the initial spinner positions.
     */
    private lateinit var originalItem: DsCopyOfItem

    private lateinit var ctrItem: AllItemsController
    private lateinit var ctrCategory: CategoryController
    private lateinit var ctrUnit: UnitController

    /**
     * Created on the main looper by initBarcodes after the first item update. The save handler
     * stops quietly while this is still null, because the barcode list is read from it.
     */
    private var barcodeAdapter: BarcodeAdapter? = null
    /**
     * Built lazily by initAttachments and set back to null in onPause, so the first item update
     * after resuming builds a new one.
     */
    private var attachmentAdapter: AttachmentAdapter? = null
    /**
     * Set to true once the rename path has deleted the old document. The item-list callback then
     * sees the item missing and must not show the deleted-via-sync toast or pop the screen a
     * second time.
     */
    private var itemUpdated = false
    /**
     * Kept in a field so that onDestroyView can remove the exact listener it registered from the
     * view tree.
     */
    private var windowFocusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    // Camera launcher
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            // cameraUri was set by setupViews just before the camera was launched, so it points at
            // the file the picture was written to. This call passes true, and the gallery callback
            // passes false.
            startItemEditor(originalItem, documentName, documentChannel, true, cameraUri)
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_image_taken), Toast.LENGTH_SHORT).show()
        }
    }

    // Gallery launcher
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            // A null uri means the picker was closed without a choice; that case shows a toast
            // instead.
            startItemEditor(originalItem, documentName, documentChannel, false, uri)
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_image_selected), Toast.LENGTH_SHORT).show()
        }
    }

    // Barcode scanner launcher
    private val barcodeScanLauncher = registerForActivityResult(
        ScanContract()
    ) { result ->
        val codeScan = result?.contents
        // A cancelled scan has null contents, and then nothing happens.
        codeScan?.let {
            handleScannedBarcode(it, documentName, documentChannel, originalItem, ctrItem)
        }
    }

    // Permission launcher for camera access
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // setupViews is the method that creates the image file and launches the camera, so a
            // grant goes straight into taking the picture.
            setupViews()
        } else {
            SnackbarHelper.showLongSnackbar(
                getString(R.string.permission_denied),
                binding.nestedScrollViewConstraintLayout
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false; the fragment framework adds the returned root to the container
        // itself.
        _binding = EditItemManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Calls the same three controller methods as onPause, then unregisters the focus listener
     * before the binding is dropped. The listener is looked up on binding.root, so it has to be
     * removed before _binding becomes null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ctrItem.dispatchReceiverStart()
        ctrCategory.pauseCategoryReceiver()
        ctrUnit.startUnitReceiver()
        binding.root.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
        _binding = null
        // The barcode adapter goes with its view, so the next updateItemList builds one for the
        // new view through initBarcodes.
        barcodeAdapter = null
    }

    override fun onPause() {
        super.onPause()
        ctrItem.dispatchReceiverStart()
        ctrCategory.pauseCategoryReceiver()
        ctrUnit.startUnitReceiver()
        // Dropping the adapter here makes initAttachments build a new one on the next item update.
        // The attachments are read again from the document on every update anyway.
        attachmentAdapter = null
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause with the opposite call on each of the three controllers.
        ctrItem.dispatchReceiverStop()
        ctrCategory.resumeCategoryReceiver()
        ctrUnit.stopUnitReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters. setupControllers needs documentChannel from readArguments.
        // initOriginalItem uses ctrItem, ctrCategory and ctrUnit, so it must come after
        // setupControllers. The click handlers only read originalItem when clicked, so they can be
        // set up before it exists.
        readArguments()
        setupImageViews()
        setupClickListeners()
        setupControllers()
        initOriginalItem()
        registerWindowFocusListener()

        AnalyticsTracker.getInstance()?.trackScreen("Edit item management")
    }

    /**
     * Uses !! on each value, so a missing key fails here rather than later.
     */
    private fun readArguments() {
        arguments?.let {
            documentName = it.getString("documentName")!!
            itemId = it.getString("id")!!
            documentChannel = it.getString("documentChannel")!!
        }
    }

    override fun updateUi() {
        binding.toolbar.getBinding().title.setText(R.string.edit_item)
    }

    /**
     * Called each time the window regains focus. It clears the activated state of the category and
     * unit icons, and skips this when the view is already gone.
     */
    override fun loadItemData() {
        if (_binding != null) {
            binding.ivCat.isActivated = false
            binding.ivUnit.isActivated = false
        }
    }

    /**
     * Sets the toolbar title, tints the category, unit and price icons together, then widens the
     * touch areas of the add icons.
     */
    private fun setupImageViews() {
        updateUi()

        ImageTintHelper.tintImageViews(
            requireContext(),
            arrayOf(binding.ivCat, binding.ivUnit, binding.ivPrice)
        )

        setupListeners()
    }

    /**
     * Despite its name, this creates a new image file and launches the camera. If creating the
     * file throws IOException, the exception is recorded to Crashlytics, the camera is not
     * launched and the user gets no message.
     */
    override fun setupViews() {
        var image: File? = null
        try {
            image = PictureHandler.createImageFile(requireContext())
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        if (image != null) {
            // With FileProvider, the authority string has to match a provider declared in the
            // manifest. Here it is the package name plus ".fileprovider", and the camera app
            // writes the picture to the content URI this returns.
            cameraUri = FileProvider.getUriForFile(
                requireContext(), requireContext().packageName + ".fileprovider", image
            )
            cameraUri?.let { takePictureLauncher.launch(it) }
        }
    }

    /**
     * Widens the touchable area of the four small add icons inside
     * nestedScrollViewConstraintLayout, so they respond to taps just outside their drawn bounds.
     */
    override fun setupListeners() {
        ExpandedTouchDelegate.expandTouchArea(
            binding.ivCatAdd, binding.nestedScrollViewConstraintLayout, 16, 8
        )
        ExpandedTouchDelegate.expandTouchArea(
            binding.ivUnitAdd, binding.nestedScrollViewConstraintLayout, 16, 8
        )
        ExpandedTouchDelegate.expandTouchArea(
            binding.ivPictureAdd, binding.nestedScrollViewConstraintLayout, 16, 8
        )
        ExpandedTouchDelegate.expandTouchArea(
            binding.ivBarcodeAdd, binding.nestedScrollViewConstraintLayout, 16, 8
        )
    }

    override fun onItemBundleReady(bundle: Bundle?) {
        // Passes the bundle it receives straight on to the crop-picture destination.
        findNavController().navigate(R.id.action_frg_edit_item_management_to_frg_crop_picture_edit_item, bundle)
    }

    private fun setupClickListeners() {
        // The price trend screen gets the channel plus the id and name of the snapshot item, not
        // the name currently typed in the field.
        binding.btnPrice.setOnClickListener {
            val b = Bundle()
            b.putString("documentChannel", documentChannel)
            b.putString("id", originalItem.id)
            b.putString("name", originalItem.name)
            findNavController().navigate(R.id.action_frg_edit_item_management_to_frg_price_trend, b)
        }

        // Cancel discards all edits by popping the main container's back stack. Nothing is
        // written.
        binding.toolbar.getBinding().cancelFrame.setOnClickListener {
            hideKeyboard()
            if (activity != null) {
                requireActivity().findNavController(R.id.act_main_container).popBackStack()
            }
        }

        binding.toolbar.getBinding().saveFrame.setOnClickListener {
            // The name is trimmed first, so "  Milk " is saved as "Milk" and a name of only spaces
            // counts as empty.
            val newName = binding.edtName.text.toString().trim()
            if (newName.isEmpty()) {
                binding.edtName.error = getString(R.string.enter_item_name)
                return@setOnClickListener
            }

            // Checked before anything is written, so a duplicate name leaves the stored data
            // untouched.
            if (ctrItem.isDuplicateName(originalItem, newName)) {
                hideKeyboard()
                SnackbarHelper.showLongSnackbar(getString(R.string.already_added), binding.snackbar)
                return@setOnClickListener
            }

            val dsCategory = binding.spinnerCat.selectedItem as DsCategory
            val dsUnit = binding.spinnerUnit.selectedItem as DsUnit
            // Until the first item update has created the barcode adapter, this returns and the
            // save does nothing.
            val barcodes = barcodeAdapter?.barcodes ?: return@setOnClickListener

            if (ctrItem.isValidNewName(originalItem, newName)) {
                // Case 1: name changed — create new item and migrate attachments, prices, shopping list entries

                // Save attachments
                val attachments = mutableListOf<Pair<String, Blob>>()
                // Attachments from both sources are copied out of the old document before it is
                // deleted. Afterwards they can only come from this list.
                attachments.addAll(
                    DocumentAttachments.getAttachments(originalItem, ctrItem, requireContext())
                )
                attachments.addAll(
                    DocumentAttachments.getAttachmentsAlt(originalItem, ctrItem, requireContext())
                )

                // Save prices
                val priceController = PriceController(documentChannel, requireContext())
                priceController.initialize()
                // The old item's prices are gathered before the delete. They are removed after the
                // delete, and relinked to the new name only if saveNewItem succeeds.
                val rmList = priceController.getPricesOfItemFiltered(originalItem.id!!, false)

                // Any result other than SUCCESS or ERROR skips the whole migration, but the screen
                // still closes at the end of the handler.
                val ret = ctrItem.deleteDocument(documentName)
                when (ret) {
                    EnumReturnValue.SUCCESS -> {
                        // Set right after the delete and before the item-list callback can report
                        // the item as gone, so that callback does not treat the delete as a sync
                        // removal.
                        itemUpdated = true
                        // Delete old prices
                        priceController.deletePriceList(rmList)

                        // Update shopping lists
                        val overviewController = ShoppingListOverviewController(documentChannel, requireContext())
                        overviewController.initialize()
                        val overviews = overviewController.getSortedShoppingLists(
                            EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                        )
                        val shopListItemController = ShoppingListItemControllerFactory.createController(
                            EnumItemType.ITEM, documentChannel, requireContext()
                        )
                        shopListItemController.initialize()

                        // Walks every shopping list in BY_ORDER order. Where a list has an entry
                        // under the old name, the entry is deleted and created again under the new
                        // name, with the newly chosen category and unit. Deal, important, note,
                        // price, promotion, quantity, list id and sort order are copied from the
                        // old entry.
                        for (i in overviews.indices) {
                            val listItem = shopListItemController.getShoppingListItem(originalItem.name!!, overviews[i].id)
                            if (listItem != null) {
                                val deleteResult = shopListItemController.deleteItem(originalItem.name!!, overviews[i].id)
                                if (deleteResult == EnumReturnValue.SUCCESS) {
                                    // The second argument is 1 when at least one attachment was
                                    // carried over and 0 otherwise. For example, a "Milk" entry
                                    // with qtyInThousandths 2000 comes back as "Oat milk" with
                                    // qtyInThousandths 2000.
                                    shopListItemController.createItem(
                                        dsCategory, if (attachments.isNotEmpty()) 1 else 0,
                                        listItem.isDeal, listItem.isImportant, newName, listItem.note!!,
                                        listItem.priceInHundredths, listItem.dsShoppingListItemPromotion,
                                        listItem.qtyInThousandths, listItem.shoppingListId, listItem.sortOrder,
                                        dsUnit, overviews[i].dsOverviewShoppingListShop.id
                                    )
                                    // Only runs when the old entry was actually deleted, so a list
                                    // whose delete failed keeps its old entry and its overview is
                                    // left unchanged.
                                    shopListItemController.updateShoppingListOverview(
                                        documentChannel, overviews[i].id,
                                        overviews[i].sortVariant2
                                    )
                                }
                            }
                        }

                        // The new item gets its barcodes first, then they are linked to the new
                        // name, the saved attachments are written to it, and the gathered prices
                        // are pointed at it.
                        val result = ctrItem.saveNewItem(newName, dsCategory, dsUnit, barcodes)
                        when (result) {
                            EnumReturnValue.SUCCESS -> {
                                val barcodeManager = BarcodeManager(documentChannel, requireContext())
                                barcodeManager.initialize()
                                barcodeManager.linkBarcodesToItem(newName, barcodes)
                                addAttachments(documentChannel, newName, attachments, ctrItem, requireContext())
                                priceController.relinkPrices(newName, rmList)
                            }
                            // On failure a dialog is shown and the handler returns, so the screen
                            // stays open even though the old document has already been deleted.
                            EnumReturnValue.ERROR -> {
                                if (activity != null) {
                                    DialogHelper.showActionFailedDialog(
                                        requireActivity(), "jQHEOaVZ"
                                    )
                                }
                                return@setOnClickListener
                            }
                            else -> {}
                        }
                    }
                    EnumReturnValue.ERROR -> {
                        if (activity != null) {
                            DialogHelper.showActionFailedDialog(
                                requireActivity(), "BHvRc5pd"
                            )
                        }
                        return@setOnClickListener
                    }
                    else -> {}
                }
            } else {
                // Case 2: name NOT changed — update item, optionally update categories in lists
                if (!ctrItem.editItem(originalItem, newName, dsCategory, dsUnit)) {
                    // Only reached when editItem returns false. When editItem returns true, this
                    // block is skipped and the screen closes directly.
                    val ret = ctrItem.updateItem(itemId, newName, dsCategory, dsUnit, documentName, barcodes)
                    when (ret) {
                        EnumReturnValue.SUCCESS -> {
                            val barcodeManager = BarcodeManager(documentChannel, requireContext())
                            barcodeManager.initialize()
                            barcodeManager.linkBarcodesToItem(newName, barcodes)

                            // Compares against the snapshot taken on open. For example, with
                            // original category id "a" and selected id "b", every shopping list
                            // entry of this item is given the new category name.
                            if (dsCategory.id != originalItem.dsCopyOfItemCategory?.id) {
                                val overviewController = ShoppingListOverviewController(documentChannel, requireContext())
                                overviewController.initialize()
                                val overviews = overviewController.getSortedShoppingLists(
                                    EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                                )
                                val shopListItemController = ShoppingListItemControllerFactory.createController(
                                    EnumItemType.ITEM, documentChannel, requireContext()
                                )
                                shopListItemController.initialize()
                                shopListItemController.renameCategory(
                                    overviews, dsCategory.name!!,
                                    originalItem.dsCopyOfItemCategory?.id!!, originalItem.name!!
                                )
                            }
                        }
                        EnumReturnValue.ERROR -> {
                            if (activity != null) {
                                DialogHelper.showActionFailedDialog(
                                    requireActivity(), "unjpWDdg"
                                )
                            }
                            return@setOnClickListener
                        }
                        // EMPTY_INPUT is treated like the blank-name check at the top: the field
                        // shows the error and the screen stays open.
                        EnumReturnValue.EMPTY_INPUT -> {
                            binding.edtName.error = getString(R.string.enter_item_name)
                            return@setOnClickListener
                        }
                        else -> {}
                    }
                }
            }

            // The bundle has to be put into the previous entry's savedStateHandle before
            // popBackStack, while that entry is still the previous one. The screen below reads the
            // new name under the key "edit_item".
            if (activity != null) {
                hideKeyboard()
                val navController = requireActivity().findNavController(R.id.act_main_container)
                val actionArgument = Bundle()
                actionArgument.putString("name", newName)
                navController.previousBackStackEntry?.savedStateHandle?.set("edit_item", actionArgument)
                navController.popBackStack()
            }
        }

        binding.ivBarcodeAdd.setOnClickListener {
            // Accepts every barcode format, locks the orientation, beeps on a hit and saves no
            // barcode image. Only the decoded text comes back to barcodeScanLauncher.
            val options = ScanOptions()
            options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
            options.setOrientationLocked(true)
            options.setBeepEnabled(true)
            options.setBarcodeImageEnabled(false)
            barcodeScanLauncher.launch(options)
        }

        binding.ivPictureAdd.setOnClickListener {
            showPictureSourceDialog()
        }

        binding.ivCatAdd.setOnClickListener {
            showAddCategoryDialog(ctrCategory)
        }

        binding.ivUnitAdd.setOnClickListener {
            showAddUnitDialog(ctrUnit)
        }
    }

    /**
     * The positive button opens the image-only gallery picker. The negative button goes through
     * the camera permission check before taking a picture.
     */
    private fun showPictureSourceDialog() {
        if (context == null) return

        val theme = ThemeDialogStyles.getThemeDialogStyle(requireContext())
        val builder = MaterialAlertDialogBuilder(requireContext(), theme)
        builder.setTitle(R.string.picture_question_mark)
        builder.setPositiveButton(R.string.from_device_storage) { dialog, whichButton ->
            dialog.dismiss()
            pickImageLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
        builder.setNegativeButton(R.string.with_camera) { dialog, whichButton ->
            dialog.dismiss()
            checkCameraPermission()
        }

        builder.show()
    }

    /**
     * If permission is already granted, the camera starts straight away. Otherwise a rationale is
     * shown first when the system asks for one, and the permission is requested directly when it
     * does not. With no activity attached, nothing happens.
     */
    private fun checkCameraPermission() {
        val permission = Manifest.permission.CAMERA
        val hasCameraPermission = ContextCompat.checkSelfPermission(requireContext(), permission)

        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (activity != null) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                    showCameraPermissionRationale()
                } else {
                    requestCameraPermission()
                }
            }
        } else {
            setupViews()
        }
    }

    /**
     * The dialog has only an OK button, which requests the permission. Dismissing it any other way
     * leaves the permission unrequested.
     */
    private fun showCameraPermissionRationale() {
        if (context == null) return

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setMessage(getString(R.string.permission_take_picture))
        builder.setPositiveButton(getString(android.R.string.ok)) { dialog, whichButton ->
            requestCameraPermission()
        }
        builder.show()
    }

    private fun requestCameraPermission() {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Uses the name field as the view for hiding the keyboard, so binding must still exist when
     * this is called.
     */
    private fun hideKeyboard() {
        if (context != null) {
            KeyboardHelper.hideKeyboardForView(requireContext(), binding.edtName)
        }
    }

    /**
     * Each setup returns early if its controller already exists. When the view is rebuilt, the
     * existing controllers and their callbacks are kept rather than created twice.
     */
    private fun setupControllers() {
        setupItemController()
        setupCategoryController()
        setupUnitController()
    }

    /**
     * The callback's methods read ctrItem, so they depend on the assignment near the end of this
     * method having happened before the controller calls them.
     */
    private fun setupItemController() {
        if (::ctrItem.isInitialized) return

        val callback = object : ItemListCallback {
            // Last barcodes and attachments shown on screen. They are the old side of each
            // DiffUtil comparison.
            var barcodeList: MutableList<String> = ArrayList()
            var attachmentList: MutableList<Pair<String, Blob>> = ArrayList()

            // Returns a new list of clones, so changing the returned list or its elements leaves
            // ctrItem.items untouched.
            override fun getItems(): List<DsItem> {
                val clonedList = ArrayList<DsItem>()
                for (item in ctrItem.items) {
                    clonedList.add(item.clone())
                }
                return clonedList
            }

            // Looks up this screen's item by itemId in the new list. If it is present, the
            // spinners, barcodes and attachments are brought in line with it. If it is absent, the
            // screen closes with a toast unless this fragment's own rename removed it. View
            // changes are always posted to the main looper instead of being done inline.
            override fun updateItemList(oldList: List<DsItem>, newList: List<DsItem>, result: DiffUtil.DiffResult) {
                val currentDsItem = findCurrentItem(newList)

                if (currentDsItem != null) {
                    updateCategorySelection(currentDsItem)
                    updateUnitSelection(currentDsItem)

                    // A true result means the adapter was just created or the codes changed, so
                    // barcodeList takes over the new codes as the next old side.
                    if (updateBarcodes(currentDsItem)) {
                        barcodeList.clear()
                        barcodeList.addAll(currentDsItem.barcodes)
                    }

                    // Attachments are read fresh from the stored document on each update, not
                    // taken from the DsItem. Both attachment getters are combined into one list.
                    val couchHelper = CouchbaseManager.getInstance(requireContext()).couchHelper
                    val document = couchHelper.getDocument(documentName, requireContext())

                    if (document != null) {
                        val newAttachments = mutableListOf<Pair<String, Blob>>()
                        newAttachments.addAll(couchHelper.getAttachments(document))
                        newAttachments.addAll(couchHelper.getAllAttachments(document))

                        // Sorted in descending order by attachment name, so the list order stays
                        // the same whatever order the two getters return.
                        Collections.sort(
                            newAttachments,
                            AttachmentComparator.descending(
                                AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT)
                            )
                        )

                        // updateAttachments always returns true, so attachmentList is replaced on
                        // every update.
                        if (updateAttachments(newAttachments)) {
                            attachmentList.clear()
                            attachmentList.addAll(newAttachments)
                        }
                    }
                } else {
                    // The checks on itemUpdated and activity happen when the post runs, not when
                    // the update arrived.
                    Handler(Looper.getMainLooper()).post {
                        if (!itemUpdated) {
                            Toast.makeText(context, R.string.item_was_deleted_via_sync, Toast.LENGTH_LONG).show()
                            hideKeyboard()
                            if (activity != null) {
                                requireActivity().findNavController(R.id.act_main_container).popBackStack()
                            }
                        }
                    }
                }
            }

            private fun findCurrentItem(newList: List<DsItem>): DsItem? {
                return ctrItem.findItemById(newList, itemId)
            }

            // An index of -1 means the category was not found, and the current selection is left
            // as it is.
            private fun updateCategorySelection(currentDsItem: DsItem) {
                val categoryIndex = ctrCategory.indexOfItemCategory(currentDsItem, originalItem)
                if (categoryIndex != -1) {
                    Handler(Looper.getMainLooper()).post { binding.spinnerCat.setSelection(categoryIndex) }
                }
            }

            private fun updateUnitSelection(currentDsItem: DsItem) {
                val newUnitPos = ctrUnit.findUnitIndexOfItem(currentDsItem, originalItem)
                if (newUnitPos != -1) {
                    Handler(Looper.getMainLooper()).post { binding.spinnerUnit.setSelection(newUnitPos) }
                }
            }

            // Once the adapter exists, the old and new codes are compared as multisets, ignoring
            // order. For example, ["111","222"] against ["222","111"] counts as equal and returns
            // false with no redraw. Otherwise a move-detecting diff is computed and posted to the
            // adapter.
            private fun updateBarcodes(currentDsItem: DsItem): Boolean {
                if (!initBarcodes(currentDsItem)) {
                    if (CollectionUtils.isEqualCollection(barcodeList, currentDsItem.barcodes)) {
                        return false
                    }
                    val result = DiffUtil.calculateDiff(BarcodeDiffCallback(barcodeList, currentDsItem.barcodes), true)
                    Handler(Looper.getMainLooper()).post {
                        barcodeAdapter?.update(emptyList(), currentDsItem.barcodes, result)
                    }
                }
                return true
            }

            // Returns false when the adapter already exists. Otherwise it posts the creation and
            // returns true right away, so barcodeAdapter stays null until that post has run.
            private fun initBarcodes(currentDsItem: DsItem): Boolean {
                if (barcodeAdapter != null) {
                    return false
                }
                Handler(Looper.getMainLooper()).post {
                    val llm = LinearLayoutManager(context)
                    llm.orientation = LinearLayoutManager.HORIZONTAL
                    binding.rvBarcodes.layoutManager = llm
                    binding.rvBarcodes.setHasFixedSize(false)
                    // The adapter starts from the item's barcode list as given in this update.
                    val list = currentDsItem.barcodes
                    barcodeAdapter = BarcodeAdapter(list, requireContext(), object : BarcodeCallback {
                        // Removes the barcode through BarcodeManager, then from this item. Each
                        // step shows its own failure dialog.
                        override fun onBarcodeScanned(barcode: String) {
                            val manager = BarcodeManager(documentChannel, requireContext())
                            manager.initialize()
                            val rm = manager.deleteBarcode(barcode)
                            if (rm == EnumReturnValue.ERROR) {
                                if (activity != null) {
                                    DialogHelper.showActionFailedDialog(requireActivity(), "dZDhScJ5")
                                }
                            } else {
                                // The item as stored now: codes scanned since the screen opened stay.
                                if (ctrItem.removeBarcodeFromItem(loadDocumentItem(), barcode) == EnumReturnValue.ERROR) {
                                    if (activity != null) {
                                        DialogHelper.showActionFailedDialog(requireActivity(), "FexVrx1h")
                                    }
                                }
                            }
                        }
                    })
                    binding.rvBarcodes.adapter = barcodeAdapter
                }
                return true
            }

            // Unlike barcodes, there is no equality check here, so a diff is computed and posted
            // on every update after the first.
            private fun updateAttachments(newAttachments: List<Pair<String, Blob>>): Boolean {
                if (!initAttachments(newAttachments)) {
                    val result = DiffUtil.calculateDiff(AttachmentDiffCallback(attachmentList, newAttachments), true)
                    Handler(Looper.getMainLooper()).post {
                        attachmentAdapter?.update(emptyList(), newAttachments, result)
                    }
                }
                return true
            }

            // Same lazy pattern as initBarcodes. It returns true once the creation has been
            // posted, and attachmentAdapter is only set when that post runs.
            private fun initAttachments(newAttachments: List<Pair<String, Blob>>): Boolean {
                if (attachmentAdapter != null) {
                    return false
                }
                Handler(Looper.getMainLooper()).post {
                    val llm = LinearLayoutManager(context)
                    llm.orientation = LinearLayoutManager.HORIZONTAL
                    binding.rvPictures.layoutManager = llm
                    binding.rvPictures.setHasFixedSize(false)
                    attachmentAdapter = AttachmentAdapter(documentName, newAttachments, requireContext(), object : AttachmentCallback {
                        override fun onAttachmentSelected(attachmentName: String) {
                            // Forwards the chosen attachment name together with the snapshot item,
                            // the item controller, the document name, the channel and the
                            // activity.
                            addAttachment(attachmentName, originalItem, ctrItem, documentName, documentChannel, requireActivity())
                        }
                    })
                    binding.rvPictures.adapter = attachmentAdapter
                }
                return true
            }
        }
        // The callback is handed over at creation, and initializeLists runs only after ctrItem is
        // assigned, because the callback methods read ctrItem.
        ctrItem = ItemControllerFactory.createControllerWithListener(
            EnumItemType.ITEM, documentChannel, requireContext(), callback
        )
        ctrItem.initializeLists()
    }

    private fun setupCategoryController() {
        if (::ctrCategory.isInitialized) return

        val callback = object : CategoryListCallback {
            override fun getCategories(): MutableList<DsCategory> {
                val clonedList = ArrayList<DsCategory>()
                for (category in ctrCategory.categories) {
                    clonedList.add(category.clone())
                }
                return clonedList
            }

            // categories is replaced even when the view is already gone. The spinner is only
            // rebuilt while a binding exists.
            override fun updateCategories(oldList: List<DsCategory>, newList: List<DsCategory>, result: DiffUtil.DiffResult) {
                Handler(Looper.getMainLooper()).post {
                    ctrCategory.categories.clear()
                    ctrCategory.categories.addAll(newList)
                    // The view may be gone by the time the post runs.
                    if (_binding == null) return@post
                    val index: Int
                    // When selectionEnabled is set, the category named in categoryName is selected
                    // once and both fields are reset, so later updates fall back to the snapshot
                    // item's category. categoryName must be non-null whenever selectionEnabled is
                    // true.
                    if (ctrCategory.selectionEnabled) {
                        index = ctrCategory.indexOfCategoryName(ctrCategory.categoryName!!)
                        ctrCategory.selectionEnabled = false
                        ctrCategory.categoryName = null
                    } else {
                        index = ctrCategory.indexOfItemCategory(null, originalItem)
                    }
                    updateCategorySpinner(index)
                }
            }
        }
        ctrCategory = CategoryController(documentChannel, requireContext(), callback)
        ctrCategory.reset()
    }

    private fun setupUnitController() {
        if (::ctrUnit.isInitialized) return

        val callback = object : UnitListCallback {
            // Each unit is copied with copy(), so changing the returned list leaves ctrUnit.units
            // untouched.
            override fun getUnits(): MutableList<DsUnit> {
                val clonedList = ArrayList<DsUnit>()
                for (unit in ctrUnit.units) {
                    clonedList.add(unit.copy())
                }
                return clonedList
            }

            override fun updateUnits(oldList: List<DsUnit>, newList: List<DsUnit>, result: DiffUtil.DiffResult) {
                Handler(Looper.getMainLooper()).post {
                    ctrUnit.units.clear()
                    ctrUnit.units.addAll(newList)
                    // The view may be gone by the time the post runs.
                    if (_binding == null) return@post
                    val index: Int
                    // Works like the category flags: a pending unit name is selected once and then
                    // cleared. Otherwise the snapshot item's unit is selected.
                    if (ctrUnit.isChanged()) {
                        index = ctrUnit.findUnitIndexByName(ctrUnit.getSelectedUnitName())
                        ctrUnit.setChanged(false)
                        ctrUnit.setSelectedUnitName(null)
                    } else {
                        index = ctrUnit.findUnitIndexOfItem(null, originalItem)
                    }
                    updateUnitSpinner(index)
                }
            }
        }
        ctrUnit = UnitController(documentChannel, requireContext(), callback)
        ctrUnit.initialize()
    }

    /**
     * Fills the name field with the cursor placed at the end, so "Milk" gets selection 4. Only
     * then are the controllers refreshed and the receivers started, because their callbacks read
     * originalItem.
     */
    private fun initOriginalItem() {
        originalItem = DsCopyOfItem(loadDocumentItem())
        binding.edtName.setText(originalItem.name)
        binding.edtName.setSelection(originalItem.name!!.length)

        ctrItem.refreshItems()
        ctrCategory.startCategoryReceiver(EnumCategoryReceiverChoice.ALL)
        ctrUnit.receiveUnitChoice(EnumUnitReceiverChoice.ALL)
    }

    /**
     * Reads the item document by documentName from the default collection and maps its JSON to a
     * DsItem. The !! throws if the document no longer exists. Removing a barcode also calls this
     * to get the item as it is stored at that moment.
     */
    private fun loadDocumentItem(): DsItem {
        val mapper = JsonMapper.getMapper()
        val database = CouchbaseManager.getInstance(requireContext()).database.defaultCollection
        val doc = database.getDocument(documentName)
        return mapper.readValue(doc!!.toJSON(), DsItem::class.java)
    }

    /**
     * A new adapter is built on every category update, over ctrCategory.categories. A position of
     * -1 keeps the spinner's default selection.
     */
    private fun updateCategorySpinner(pos: Int) {
        val adapter = AdapterSpinnerCategory(
            requireContext(), R.layout.row_spinner, R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv, ctrCategory.categories
        )
        binding.spinnerCat.adapter = adapter
        if (pos != -1) {
            binding.spinnerCat.setSelection(pos)
        }
    }

    /**
     * Mirrors updateCategorySpinner for units. A position of -1 leaves the selection unchanged.
     */
    private fun updateUnitSpinner(pos: Int) {
        val adapter = UnitSpinnerAdapter(
            requireContext(), R.layout.row_spinner, R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv, ctrUnit.units
        )
        binding.spinnerUnit.adapter = adapter
        if (pos != -1) {
            binding.spinnerUnit.setSelection(pos)
        }
    }

    /**
     * Runs loadItemData whenever the window gains focus, for example after a dialog or the camera
     * closes. onDestroyView removes the listener again.
     */
    private fun registerWindowFocusListener() {
        windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                loadItemData()
            }
        }

        binding.root.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
    }
}
