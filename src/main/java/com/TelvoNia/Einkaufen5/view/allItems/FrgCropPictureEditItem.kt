/*
 * Lets the user crop, rotate and save a picture as an item's image. onViewCreated reads the
 * arguments and stops if there is no image URI. It then wires the buttons and calls getBitmap,
 * which creates the item controller, counts the item's existing attachments, loads an
 * orientation-corrected bitmap and can clear the camera's Pictures folder. The bitmap goes through
 * compressToLimit and into cropView. Save hands a CropResultListener to the crop view; its
 * onSuccess checks the size and stores the image in the item document. If the item had no
 * attachments before, it refreshes that item in every shopping list, then navigates back.
 * cropInProgress blocks overlapping saves.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import app.binding.FrgCropPictureBinding
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.takusemba.cropme.OnCropListener
import com.TelvoNia.Einkaufen5.view.recipe.BitmapFragment
import java.io.File
import java.io.IOException

/**
 * A fragment to crop the selected picture and set it in the item
 *
 */
class FrgCropPictureEditItem: BitmapFragment() {
    /**
     * Parsed from the JSON string under "originalItem"; its name is later used to find the item in
     * every shopping list.
     */
    private lateinit var originalItem: DsCopyOfItem
    private lateinit var documentChannel: String
    private lateinit var documentNameItem: String
    /**
     * When true, getBitmap deletes every file in the app's external Pictures folder after loading
     * the image.
     */
    private var isPictureTakenByCamera = false
    /**
     * Set at the start of onSuccess and cleared on the too-big, failed-save and save-click
     * exception paths so the user can retry. It stays set after a successful save.
     */
    private var cropInProgress = false
    private var binding: FrgCropPictureBinding? = null
    /**
     * Assigned only in getBitmap; CropResultListener saves through it, so getBitmap must have run
     * before Save is pressed.
     */
    private lateinit var ctrItem: AllItemsController
    /**
     * The bitmap currently shown in cropView; each rotation replaces it with the rotated copy.
     */
    private lateinit var bitmap: Bitmap
    private var imageUri: Uri? = null
    /**
     * Number of attachments the item had when the fragment opened; zero makes a successful save
     * also update the item in all shopping lists.
     */
    private var itemCount = 0

    /**
     * Throws if used outside the window between onCreateView and onDestroyView, where binding is
     * null.
     */
    private fun getBinding(): FrgCropPictureBinding {
        return binding!!
    }


    /**
     * Load necessary data from bundle.
     */
    private fun loadArguments() {
        // Mapping item
        val bundle = arguments
        // With no arguments, imageUri stays null and onViewCreated stops at its URI check before
        // any lateinit field is read.
        if (bundle != null) {
            try {
                originalItem = JsonMapper.getInstance().readValue(
                    bundle.getString("originalItem"),
                    DsCopyOfItem::class.java
                )!!
                documentChannel = bundle.getString("documentChannel")!!
                documentNameItem = bundle.getString("documentNameItem")!!
                isPictureTakenByCamera = bundle.getBoolean("isPictureTakenByCamera")

                // The typed getParcelable overload exists from API 33 on; older versions use the
                // deprecated untyped call, cast to Uri?.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    @Suppress("DEPRECATION")
                    imageUri = bundle.getParcelable("uri") as Uri?
                } else {
                    imageUri = bundle.getParcelable("uri", Uri::class.java)
                }
            } catch (ex: IOException) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                ex.printStackTrace()
            }
        }
    }

    /**
     * Setup instructions
     */
    private fun setupInstructions() {
        getBinding().textView.setText(R.string.crop_image_instructions)
        getBinding().textView.setMovementMethod(ScrollingMovementMethod())
    }


    /**
     * Setup button
     */
    private fun setupButtons() {
        // Cancel pops the main navigation back stack without saving anything.
        getBinding().toolbar.getBinding().cancelFrame.setOnClickListener {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }

        // Crop image
        getBinding().cropView.addOnCropListener(CropResultListener(this))
        getBinding().toolbar.getBinding().saveFrame.setOnClickListener {
            try {
                // The listener is registered once above, before any crop; anything
                // thrown here shows the crop error dialog and clears cropInProgress.
                getBinding().cropView.crop()
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                DialogHelper.showInfoDialog(
                    R.string.crop_image_error_title,
                    R.string.crop_image_error_message,
                    requireContext()
                )
                cropInProgress = false
            }
        }

        getBinding().ivRotateLeft.setOnClickListener {
            // Each rotation starts from the current field value, so two left clicks give -180
            // degrees in total; the result is shown again in cropView. Until a picture is loaded
            // there is nothing to rotate.
            if (!::bitmap.isInitialized) return@setOnClickListener
            bitmap = rotate(
                bitmap,
                -90.0f
            )
            getBinding().cropView.setBitmap(
                bitmap
            )
        }

        getBinding().ivRotateRight.setOnClickListener {
            if (!::bitmap.isInitialized) return@setOnClickListener
            bitmap = rotate(
                bitmap,
                90.0f
            )
            getBinding().cropView.setBitmap(
                bitmap
            )
        }
    }

    /**
     * Receives the cropped picture and stores it in the item.
     */
    class CropResultListener(
        private val item: FrgCropPictureEditItem
    ) : OnCropListener {
        override fun onSuccess(bitmap: Bitmap) {
            // A second success callback that arrives while a save is running is ignored.
            if (!item.cropInProgress) {
                item.cropInProgress = true

                // Abort save if image is too big.
                if (PictureHandler.toUploadStream(bitmap).available() > 250000) {
                    DialogHelper.showInfoDialog(
                        R.string.picture_too_big,
                        R.string.picture_too_big_message,
                        item.requireContext()
                    )
                    item.cropInProgress = false
                    return
                }

                val shoppingList = CouchbaseManager.getInstance(item.requireContext())
                    .couchHelper.getDocument(
                        item.documentNameItem,
                        item.requireContext()
                    )
                // If the item document cannot be loaded, the method shows the crop error dialog
                // and returns without navigation.
                if (shoppingList == null) {
                    DialogHelper.showInfoDialog(
                        R.string.crop_image_error_title,
                        R.string.crop_image_error_message,
                        item.requireContext()
                    )
                    item.cropInProgress = false
                    return
                }

                // Save image in couchbase
                if (item.ctrItem.saveItemImage(bitmap, shoppingList) == EnumReturnValue.SUCCESS) {
                    // For example, 0 + 0 attachments gives 0, so every list is updated; 1 + 0
                    // gives 1, which skips the loop.
                    if (item.itemCount < 1) {
                        // Load all shopping lists
                        val ctrOverview = ShoppingListOverviewController(
                            item.documentChannel,
                            item.requireContext()
                        )
                        // The overview controller must be initialized before it can return sorted
                        // lists.
                        ctrOverview.initialize()
                        val shoppingListDocuments = ctrOverview.getSortedShoppingLists(
                            EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                        )

                        // Search item in all lists an update them.
                        val ctrItem =
                            ShoppingListItemControllerFactory.createController(
                                EnumItemType.ITEM,
                                item.documentChannel,
                                item.requireContext()
                            )
                        ctrItem.initialize()
                        // getItemPosition returns -1 when a list does not contain an item of that
                        // name; only lists that do contain it get their stored entry refreshed
                        // through updateShoppingListItem.
                        for (i in shoppingListDocuments.indices) {
                            var position: Int =
                                ctrItem.getItemPosition(
                                    item.originalItem.name!!,
                                    shoppingListDocuments[i].id,
                                    shoppingListDocuments[i].sortVariant2
                                )

                            // Load item from shopping list abd update it.
                            if (position != -1) {
                                val itemss =
                                    ctrItem.getShoppingListItem(item.originalItem.name!!, shoppingListDocuments[i].id)
                                if (itemss != null) {
                                    ctrItem.updateShoppingListItem(itemss)
                                }
                            }
                        }
                    }

                    // Go back
                    Navigation.findNavController(item.requireActivity(), R.id.act_main_container)
                        .popBackStack()
                } else {
                    DialogHelper.showActionFailedDialog(item.requireActivity(), "UySUjmzw")
                    item.cropInProgress = false
                }
            }
        }

        /**
         * Records the exception and shows a failure dialog; cropInProgress is not changed here.
         */
        override fun onFailure(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            DialogHelper.showActionFailedDialog(
                item.requireActivity(),
                "JFniRFmT"
            )
        }
    }

    /**
     * Setup title text
     */
    private fun setupTitle() {
        getBinding().toolbar.getBinding().title.setText(R.string.crop_picture_title)
    }

    /**
     * Initialize all views.
     */
    private fun initViews() {
        setupTitle()
    }

    /**
     * Besides returning the bitmap, this sets ctrItem and itemCount, which the save path relies
     * on.
     */
    override fun getBitmap(): Bitmap? {
        ctrItem = ItemControllerFactory.createController(
            EnumItemType.ITEM,
            documentChannel,
            requireContext()
        )
        // The controller's lists are initialized before DocumentAttachments reads the item's
        // attachments through it.
        ctrItem.initializeLists()
        val attachments = DocumentAttachments.getAttachments(originalItem, ctrItem, requireContext())
        val attachmentsAlt = DocumentAttachments.getAttachmentsAlt(originalItem, ctrItem, requireContext())
        itemCount = attachments.size + attachmentsAlt.size

        // The plainly decoded file is a fallback; it is replaced by the orientation-corrected
        // bitmap whenever the fragment has a context.
        var bitmap =
            BitmapFactory.decodeFile(imageUri?.encodedPath)
        // An IOException is recorded and the bitmap decoded so far is still returned.
        try {
            // Load orientation adjusted bitmap
            if (context != null) {
                bitmap = PictureHandler.loadOrientedBitmap(
                    imageUri,
                    requireContext()
                )
            }

            // Delete old picture files.
            if (isPictureTakenByCamera) {
                // Every file in the external Pictures folder is removed, not only the one just
                // loaded.
                val path = File(
                    requireActivity().getExternalFilesDir(null)
                        .toString() + "/Pictures"
                )
                val children = path.list()!!
                for (i in children) {
                    File(path.absolutePath + "/" + i).delete()
                }
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return bitmap
    }

    override fun setBitmap(bitmap: Bitmap) {
        getBinding().cropView.setBitmap(bitmap)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment framework adds the returned root to the
        // container.
        binding = FrgCropPictureBinding.inflate(
            inflater,
            container,
            false
        )
        return getBinding().getRoot()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops it from holding views after they are destroyed; getBinding
        // throws from here on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be loaded first, because the URI check and getBitmap depend on them.
        loadArguments()

        if (imageUri == null) {
            DialogHelper.showActionFailedDialog(
                requireActivity(),
                "zLOQIvvu"
            )
            return
        }

        initViews()

        setupButtons()
        val bitmapp = getBitmap()

        if (bitmapp == null) {
            DialogHelper.showActionFailedDialog(
                requireActivity(),
                "YTvnVNrM"
            )
            return
        }

        // The compressed result is kept in the field, so later rotations start from it.
        bitmap = compressToLimit(bitmapp)
        setBitmap(bitmap)

        // Setup instructions
        setupInstructions()
        val analytics = AnalyticsTracker.getInstance()
        // Screen tracking is skipped when Analytics has no instance.
        if (analytics != null) {
            analytics.trackScreen("Crop picture - Edit item")
        }
    }

}
