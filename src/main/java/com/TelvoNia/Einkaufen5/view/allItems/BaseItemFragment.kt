/*
 * Provides an abstract base fragment with the shared behavior for screens that edit items:
 * stepping price and quantity fields, assigning scanned barcodes, removing attachments and keeping
 * the camera image URI across recreation. Subclasses implement the abstract hooks, and
 * startItemEditor passes them a ready argument Bundle through onItemBundleReady. Barcode work
 * follows a fixed path: handleScannedBarcode checks the code, then either assigns it at once or
 * asks the user and goes through BarcodeReassignListener, which ends in assignBarcodeToItem. Each
 * barcode, attachment or shopping-list call builds its controllers from the channel and context it
 * is given, so no controller state is kept between calls.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import app.barcodes.BarcodeManager
import callbacks.CategoryValidator
import callbacks.DoneCallback
import callbacks.UnitValidator
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Blob
import com.couchbase.lite.Document
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog.AddCategoryDialog
import app.dialog.AddUnitDialog
import app.dialog3.DialogHelper
import app.unit.UnitController
import kotlin.math.floor

abstract class BaseItemFragment : Fragment() {

    // region Abstract Methods
    protected abstract fun onItemBundleReady(bundle: Bundle?)
    /**
     * Hooks for subclasses; onItemBundleReady above receives the Bundle built by startItemEditor,
     * and this class calls none of the other four itself.
     */
    protected abstract fun loadItemData()
    protected abstract fun updateUi()
    protected abstract fun setupViews()
    protected abstract fun setupListeners()
    // endregion

    // region Common UI Methods
    fun showAddCategoryDialog(ctrCategory: CategoryController) {
        // Both dialogs use the tag "dialog" on the child fragment manager, and the listener wraps
        // the given controller so the dialog's input goes straight into it.
        AddCategoryDialog.newInstance(
            getString(R.string.add_category_title),
            CategoryAddListener(ctrCategory)
        ).show(childFragmentManager, "dialog")
    }

    fun showAddUnitDialog(ctrUnit: UnitController) {
        AddUnitDialog.newInstance(
            getString(R.string.add_unit_title),
            UnitAddListener(ctrUnit)
        ).show(childFragmentManager, "dialog")
    }
    // endregion

    // region Price & Quantity Increment/Decrement
    // The step size grows with the magnitude of the current value.
    fun incrementPrice(input: CharSequence): String {
        var price = 0.0f
        // Blank input counts as 0, so an empty field steps to 0.05; text that is not a number
        // makes toFloat throw NumberFormatException, which is not caught here.
        if (!input.toString().trim().isEmpty()) {
            price = input.toString().trim().toFloat()
        }
        // Branches are checked from the largest magnitude down: 1000 becomes 1010, 150 becomes
        // 151, 2.5 becomes 2.6 and 0.5 becomes 0.55; negative values step the same way by
        // magnitude, so -1 becomes -0.9.
        price = when {
            price >= 1000 || price <= -1000 -> price + 10
            price >= 100 || price <= -100 -> price + 1
            price >= 1 || price <= -1 -> price + 0.1f
            price < 1 && price > -1 -> price + 0.05f
            else -> price + 0.1f
        }
        return QuantityFormatter.format(price.toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY_WITH_DOT)
    }

    fun decrementPrice(input: CharSequence): String {
        var price = 0.0f
        if (!input.toString().trim().isEmpty()) {
            price = input.toString().trim().toFloat()
        }
        // Mirrors incrementPrice with no lower clamp, so a price can go negative: 0 becomes -0.05
        // and 1000 becomes 990, after which 990 becomes 989.
        price = when {
            price >= 1000 || price <= -1000 -> price - 10
            price >= 100 || price <= -100 -> price - 1
            price >= 1 || price <= -1 -> price - 0.1f
            price < 1 && price > -1 -> price - 0.05f
            else -> price - 0.1f
        }
        return QuantityFormatter.format(price.toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY_WITH_DOT)
    }

    fun incrementQuantity(input: CharSequence): String {
        var quantity = 0.0f
        if (!input.toString().trim().isEmpty()) {
            quantity = input.toString().trim().toFloat()
        }
        when {
            quantity >= 200 -> quantity += 100
            quantity >= 50 -> quantity += 10
            // Values of 15 up to 50 are first floored and then raised by 5, so 17.3 becomes 22
            // while 50 becomes 60 and 200 becomes 300.
            quantity >= 15 -> {
                quantity = floor(quantity.toDouble()).toFloat()
                quantity += 5
            }
            // Zero is matched here so an empty field jumps to 1 and not 0.1; only values between 0
            // and 1, or negative ones, take the 0.1 step, for example 0.5 becomes 0.6.
            quantity >= 1 || quantity == 0.0f -> quantity += 1
            else -> quantity += 0.1f
        }
        // Negative input such as -3 only gains 0.1, giving -2.9, so the clamp sets it to 0.
        if (quantity < 0) quantity = 0f
        return QuantityFormatter.format(quantity.toString(), EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT)
    }

    fun decrementQuantity(input: CharSequence): String {
        var quantity = if (!input.toString().trim().isEmpty()) {
            input.toString().trim().toFloat()
        } else 0.0f
        // Unlike incrementQuantity, nothing is floored here: 17.3 becomes 12.3, 1 becomes 0, and 0
        // becomes -0.1, which the clamp below turns into 0.
        when {
            quantity >= 200 -> quantity -= 100
            quantity >= 50 -> quantity -= 10
            quantity >= 15 -> quantity -= 5
            quantity >= 1 -> quantity -= 1
            else -> quantity -= 0.1f
        }
        if (quantity < 0) quantity = 0f
        return QuantityFormatter.format(quantity.toString(), EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT)
    }
    // endregion

    // region Barcode Handling
    fun handleScannedBarcode(
        scannedBarcode: String,
        documentNameItem: String,
        documentChannel: String,
        originalItem: DsCopyOfItem,
        ctrItem: AllItemsController
    ) {
        val context = requireContext()
        // A new BarcodeManager is made for each scan, and initialize must run before checkBarcode
        // so the check covers the channel's stored barcodes.
        val controllerBarcode = BarcodeManager(documentChannel, context)
        controllerBarcode.initialize()
        val enumReturnValue = controllerBarcode.checkBarcode(scannedBarcode)
        when (enumReturnValue) {
            EnumReturnValue.ERROR -> {
                // The failure dialog is shown only while the fragment is attached to an activity.
                if (activity != null) {
                    DialogHelper.showActionFailedDialog(requireActivity(), "pkgzsfGS")
                }
            }
            EnumReturnValue.EXISTS_ALREADY -> {
                val dsBarcode = controllerBarcode.findBarcode(scannedBarcode)
                // If the barcode is reported as existing but cannot be found, the scan is dropped
                // with no message.
                if (dsBarcode == null) return
                // A barcode that already belongs to the edited item just gets a toast; one held by
                // another item opens a dialog whose confirmation moves it through
                // BarcodeReassignListener.
                if (dsBarcode.dsBarcodeItem.id == originalItem.id) {
                    Toast.makeText(
                        this.context,
                        R.string.barcode_already_assigned_to_this_item,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    DialogHelper.showBarcodeAssignedEditDialog(
                        dsBarcode,
                        requireContext(),
                        BarcodeReassignListener(ctrItem, dsBarcode, controllerBarcode, this, scannedBarcode, documentNameItem)
                    )
                }
            }
            EnumReturnValue.EXISTS_NOT -> {
                assignBarcodeToItem(scannedBarcode, documentNameItem, controllerBarcode, ctrItem)
            }
            else -> { }
        }
    }

    fun assignBarcodeToItem(
        scannedBarcode: String,
        documentName: String,
        controllerBarcode: BarcodeManager,
        ctrItem: AllItemsController
    ) {
        val documentManager = CouchbaseManager.getInstance(requireContext())
        val couchbaseDocumentHelper = documentManager.couchHelper
        // A missing item document ends the method without any message.
        val document = couchbaseDocumentHelper.getDocument(documentName, requireContext()) ?: return
        val mapper = JsonMapper.getMapper()
        // The stored document's JSON is mapped to a DsItem, so the barcode is linked to the saved
        // state of the item and not to edits not yet saved.
        val item = mapper.readValue(document.toJSON(), DsItem::class.java)
        val enumReturnValue = controllerBarcode.addBarcode(scannedBarcode, item)
        // The barcode record is written first, and the item is updated only if that write did not
        // fail or report empty input.
        if (enumReturnValue == EnumReturnValue.ERROR || enumReturnValue == EnumReturnValue.EMPTY_INPUT) {
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "bFDPq7ev")
            }
        } else if (ctrItem.addBarcodeToItem(item, scannedBarcode) == EnumReturnValue.ERROR) {
            DialogHelper.showActionFailedDialog(requireActivity(), "J9PhSU9P")
        }
    }
    // endregion

    // region Inner Classes for Dialogs
    class BarcodeReassignListener(
        private val ctrItem: AllItemsController,
        private val barcode: DsBarcode,
        private val controllerBarcode: BarcodeManager,
        private val fragment: BaseItemFragment,
        private val scannedBarcode: String,
        private val documentNameItem: String
    ) : DoneCallback {

        /**
         * Order matters: the barcode is taken off its old item (skipped if that item is no longer
         * found), its record is deleted, and only then does assignBarcodeToItem create the new
         * record and link it to the edited item.
         */
        override fun onDone() {
            val item = ctrItem.getItemById(barcode.dsBarcodeItem.id)
            item?.let { ctrItem.removeBarcodeFromItem(it, barcode.barcode) }
            controllerBarcode.deleteBarcode(barcode.barcode)
            fragment.assignBarcodeToItem(scannedBarcode, documentNameItem, controllerBarcode, ctrItem)
        }
    }

    class CategoryAddListener(private val categoryController: CategoryController) : CategoryValidator {
        /**
         * The controller's result is returned unchanged so the dialog can react to it, and only a
         * SUCCESS marks the new category as selected.
         */
        override fun validateCategory(categoryName: String): EnumReturnValue {
            val returnValue = categoryController.addCategory(categoryName)
            if (returnValue == EnumReturnValue.SUCCESS) {
                categoryController.setSelectionState(true, categoryName)
            }
            return returnValue
        }
    }

    class UnitAddListener(private val unitController: UnitController) : UnitValidator {
        /**
         * As for categories, only a SUCCESS flags the unit as changed, under the given name.
         */
        override fun validateUnit(unitName: String): EnumReturnValue {
            val returnValue = unitController.addUnit(unitName)
            if (returnValue == EnumReturnValue.SUCCESS) {
                unitController.setChangedWithName(true, unitName)
            }
            return returnValue
        }
    }
    // endregion

    // region Document / Attachment Management
    fun addAttachments(
        documentChannel: String,
        itemName: String,
        attachments: List<Pair<String, Blob>>,
        ctrItem: AllItemsController,
        context: Context
    ) {
        // The item id comes from QueryCache by name and channel; if no id is found the non-null
        // assertion throws NullPointerException, while a missing document just ends the method.
        val documentId = QueryCache.getInstance().getItemId(itemName, documentChannel, context)!!
        val document = fetchDocument(documentId, context) ?: return
        ctrItem.saveAttachments(attachments, document)
    }

    // Removes the named attachment; if the item had exactly one attachment before,
    // the item is also updated in all shopping lists.
    fun addAttachment(
        attachmentName: String,
        originalItem: DsCopyOfItem,
        ctrItem: AllItemsController,
        documentName: String,
        documentChannel: String,
        activity: Activity
    ) {
        // The count adds both attachment sources and is taken before removal, so a value of 1
        // means the attachment being removed was the only one.
        val noOfAttachments = (DocumentAttachments.getAttachmentsAlt(originalItem, ctrItem, activity).size +
                DocumentAttachments.getAttachments(originalItem, ctrItem, activity).size)
        val couchbaseDocumentHelper = CouchbaseManager.getInstance(activity).couchHelper
        val document = couchbaseDocumentHelper.getDocument(documentName, activity) ?: return
        val enumReturnValue = ctrItem.removeAttachment(attachmentName, document)
        // A failed removal shows the dialog, but the shopping-list update below still runs.
        if (enumReturnValue == EnumReturnValue.ERROR) {
            DialogHelper.showActionFailedDialog(activity, "86gYoOEW")
        }
        if (noOfAttachments == 1) {
            removeItemFromShoppingLists(originalItem, documentChannel, activity)
        }
    }

    private fun fetchDocument(documentId: String, context: Context): Document? {
        val mngr = CouchbaseManager.getInstance(context)
        return mngr.couchHelper.getDocument(documentId, context)
    }

    private fun removeItemFromShoppingLists(item: DsCopyOfItem, documentChannel: String, context: Context) {
        val controllerOverview = ShoppingListOverviewController(documentChannel, context)
        controllerOverview.initialize()
        // Lists are walked in BY_ORDER order, and a single item controller for EnumItemType.ITEM
        // serves all of them.
        val overviewLists = controllerOverview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
        val controller: BaseShoppingListItemController =
            ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        controller.initialize()

        for (i in overviewLists.indices) {
            val pos = controller.getItemPosition(item.name!!, overviewLists[i].id, overviewLists[i].sortVariant2)
            // A position of -1 means the item is not on that list, so the list is skipped;
            // otherwise its entry is loaded and passed back to updateShoppingListItem.
            if (pos != -1) {
                val dsOverviewLists = controller.getShoppingListItem(item.name!!, overviewLists[i].id)
                if (dsOverviewLists != null) {
                    controller.updateShoppingListItem(dsOverviewLists)
                }
            }
        }
    }
    // endregion

    // region Camera / Image Handling
    open fun startItemEditor(
        originalItem: DsCopyOfItem?,
        documentNameItem: String?,
        documentChannel: String?,
        isPictureTakenByCamera: Boolean,
        uri: Uri?
    ) {
        try {
            val args = Bundle()
            val mapper = JsonMapper.getMapper()
            // The item travels as a JSON string under "originalItem", and the camera URI under
            // "uri", a different key from the "uriCamera" used for saved state.
            args.putString("originalItem", mapper.writeValueAsString(originalItem))
            args.putString("documentChannel", documentChannel)
            args.putString("documentNameItem", documentNameItem)
            args.putBoolean("isPictureTakenByCamera", isPictureTakenByCamera)
            args.putParcelable("uri", uri)
            onItemBundleReady(args)
        } catch (e: JsonProcessingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // cameraUri is saved under "uriCamera" so it survives recreation of the fragment, for
        // example while another activity is in front.
        outState.putParcelable("uriCamera", cameraUri)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Android 13 (TIRAMISU) and later use the typed getParcelable overload; older versions
            // fall back to the untyped one.
            cameraUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable("uriCamera")
            } else {
                savedInstanceState.getParcelable("uriCamera", Uri::class.java)
            }
        }
    }
    // endregion

    var cameraUri: Uri? = null
}
