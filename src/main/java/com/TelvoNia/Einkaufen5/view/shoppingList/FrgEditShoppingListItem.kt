/*
 * Edits one shopping list entry together with the item document behind it, both read from the
 * default collection of the Couchbase Lite database, and writes the changes back when the toolbar
 * save frame is tapped. onViewCreated reads the navigation arguments first, because every lateinit
 * document name, channel and id used by the controllers and loaders comes from them; it then wires
 * the listeners, builds the item, category, unit and price controllers and fills the form from
 * copies taken on load. The controllers report list changes through callbacks that reach the view
 * only through postViewUpdate, which drops an update once the view is gone. Each item list change
 * also checks whether offers may be shown and, if so, runs a catalog search whose UiState results
 * observeSearch draws into a horizontal list. onResume, onPause and onDestroyView switch the
 * controllers' receivers, and vwFailure makes them do nothing once filling the form has failed.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import attachments.AttachmentAdapter
import attachments.AttachmentDiffCallback
import barcodelist.BarcodeAdapter
import barcodelist.BarcodeDiffCallback
import callbacks.AttachmentCallback
import callbacks.BarcodeCallback
import callbacks.CatalogClickListener
import callbacks.CategoryListCallback
import callbacks.ItemListCallback
import callbacks.UnitListCallback
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AdapterSpinnerCategory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.UnitSpinnerAdapter
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModelFactory
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.CatalogItemAdapter
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.PriceSpinnerAdapter
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsShoppingListCatalogInfo
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsShoppingListGpsView
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.SearchViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemPromotion
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.ConnectivityHelper
import com.TelvoNia.Einkaufen5.util.ShoppingListItemChecker2
import com.TelvoNia.Einkaufen5.util.OffersFeature
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.PriceParser
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ImageTintHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OfferVisibilityHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ExpandedTouchDelegate
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.allItems.BaseItemFragment
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

import app.binding.ShoppingListItemBinding
import app.dialog3.DialogHelper
import app.barcodes.BarcodeManager
import location.LocationPermissionHelper
import app.unit.UnitController

import java.io.File
import java.io.IOException
import java.util.Collections

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends BaseItemFragment and overrides its hooks loadItemData, updateUi, setupViews,
 * setupListeners and onItemBundleReady, while cameraUri, startItemEditor, handleScannedBarcode,
 * addAttachment(s) and the increment and decrement helpers come from that base. Most fields are
 * lateinit and are set in onViewCreated or the init methods, so reading one before those have run
 * throws UninitializedPropertyAccessException.
 */
class FrgEditShoppingListItem : BaseItemFragment() {

    // Set when the fields could not be filled; the view is closed then.
    private var vwFailure = false

    // View models
    private lateinit var vmLocation: LocationViewModel
    /**
     * Activity-scoped, so its deals list and results are shared with other fragments of the same
     * activity; it is internal rather than private so other code in the module that is handed this
     * fragment, such as SearchCoroutine, can reach it.
     */
    internal lateinit var vmSearch: SearchViewModel
    /**
     * Used here only to set the company title just before navigating to a catalog.
     */
    private lateinit var vmDeals: DealsViewModel
    /**
     * Filled asynchronously by the location request started in onCreateView and stays null until
     * that finishes; while it is null, impressions are not reported and catalog clicks do nothing.
     */
    internal var coordinates: Coordinates? = null
    /**
     * Created only in setupCatalogList once all offer gates in fetchSales pass; observeSearch
     * calls it with ?., so states that arrive earlier only change visibility.
     */
    private var catalogAdapter: CatalogItemAdapter? = null

    // Controllers
    private lateinit var ctrItem: AllItemsController
    private lateinit var ctrPrice: PriceController
    /**
     * Created lazily by the first item list callback, inside a posted view update, and dropped
     * again in onDestroyView; onSave reads the barcodes to store from it, and while it is null the
     * whole save block is skipped and the view stays open.
     */
    private var ctrBarcode: BarcodeAdapter? = null
    /**
     * Created lazily like ctrBarcode and set back to null in onPause, so the next item list change
     * after a resume builds a fresh adapter on the current binding.
     */
    private var ctrAttachment: AttachmentAdapter? = null
    /**
     * Created in initShoppingListController with EnumItemType.ITEM; onSave uses it for the name
     * checks, for the create and delete of a renamed entry and for in-place updates.
     */
    private lateinit var ctrShoppingListItem: BaseShoppingListItemController
    private lateinit var ctrCategory: CategoryController
    private lateinit var ctrUnit: UnitController

    // DSs
    private lateinit var dsShoppingListItem: DsShoppingListItem
    /**
     * Copy of the item taken in populateFields; onSave compares the typed name against it to
     * detect a rename, and category and unit lookups use it as the reference item.
     */
    private lateinit var originalItem: DsCopyOfItem
    /**
     * Copy of the shopping list entry taken in populateFields; onSave compares against it to
     * decide whether the entry changed and whether a new price entry is due, and reuses its sort
     * order and promotion.
     */
    private lateinit var originalShoppingListItem: DsCopyOfShoppingListItem

    // Data for this fragment.
    private lateinit var documentNameItem: String
    /**
     * This and the ids below are read from the navigation arguments with !!, so a missing key
     * throws a NullPointerException in onViewCreated before any controller is built.
     */
    private lateinit var documentChannel: String
    private lateinit var documentNameShoppingListItem: String
    private lateinit var shoppingListId: String
    private lateinit var shopName: String
    private lateinit var shopId: String
    private lateinit var itemId: String

    // Other.
    private var itemUpdated: Boolean = false
    /**
     * Holds the negation of the stored preference, so a missing key (default false) sets it to
     * true.
     */
    private var sortCategoriesByShop: Boolean = false

    // View binding
    private var binding: ShoppingListItemBinding? = null

    // Auto repeat of the plus and minus buttons
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var priceInc: Boolean = false
    private var priceDec: Boolean = false
    private var qtyInc: Boolean = false
    private var qtyDec: Boolean = false
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added in
     * observeWindowFocus.
     */
    private var focusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    // Launcher
    private val takePictureLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (!success) {
            Toast.makeText(
                requireContext(),
                getString(R.string.no_image_taken),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // cameraUri holds the FileProvider URI of the saved camera file
            startItemEditor(
                originalItem,
                documentNameItem,
                documentChannel,
                true,
                cameraUri,
            )
        }
    }

    /**
     * The photo picker returns null when the user backs out without choosing, which only shows a
     * toast.
     */
    private val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri == null) {
            Toast.makeText(
                requireContext(),
                getString(R.string.no_image_selected),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // uri is a content:// URI from gallery
            startItemEditor(
                originalItem,
                documentNameItem,
                documentChannel,
                false,
                uri,
            )
        }
    }

    /**
     * A cancelled scan yields a null result or null contents; both return without touching the
     * item.
     */
    private val scanBarcodeLauncher: ActivityResultLauncher<ScanOptions> = registerForActivityResult(ScanContract()) { result ->
        if (result?.contents == null) {
            return@registerForActivityResult
        }
        val content = result.contents
        // The scanned code is passed on with the item's document name, channel, the loaded copy
        // and the item controller, so it is stored against the item being edited.
        handleScannedBarcode(
            content,
            documentNameItem,
            documentChannel,
            originalItem,
            ctrItem,
        )
    }

    /**
     * On grant it calls setupViews, which here creates the image file and starts the camera; on
     * denial it shows a snackbar on the scroll view's layout.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { permissionGranted ->
        if (permissionGranted) {
            setupViews()
        } else {
            val message: String = getString(R.string.permission_denied)
            SnackbarHelper.showShortSnackbar(message, binding!!.nestedScrollViewConstraintLayout)
        }
    }

    /**
     * Each requested permission maps to its grant result; a key that is missing counts as not
     * granted because the values are compared with true.
     */
    private val locationPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> // Handle the result of the permission request.
        val ac = permissions[Manifest.permission.ACCESS_COARSE_LOCATION]
        val af = permissions[Manifest.permission.ACCESS_FINE_LOCATION]
        // The settings screen opens only when neither coarse nor fine location was granted;
        // granting either one is enough to leave the user here.
        if (ac != true && af != true) { // No location permissions granted.
            Toast.makeText(
                requireContext(),
                R.string.permission_refused_nearby_offers,
                Toast.LENGTH_LONG
            ).show()
            // Open settings.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package scheme with this app's package name selects the app's own details page
            // for ACTION_APPLICATION_DETAILS_SETTINGS.
            intent.data = Uri.fromParts("package", requireContext().packageName, null)
            startActivity(intent)
        }
    }

    /**
     * Inflates the binding, then takes the deals, location and search view models from the
     * activity's ViewModelProvider so their state outlives this fragment, starts the location
     * lookup and empties any search results left from an earlier screen.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = ShoppingListItemBinding.inflate(
                inflater,
                container,
                false
        )

        // Init ViewModels
        val application = SingletonApp.getInstance()
        val factory = DealsViewModelFactory(
                application
        )
        vmDeals =
                ViewModelProvider(requireActivity(), factory).get(DealsViewModel::class.java)
        vmLocation = ViewModelProvider(requireActivity()).get(LocationViewModel::class.java)
        // Runs in the view lifecycle scope, so the lookup is cancelled with the view; until it
        // finishes, coordinates stays at its previous value, null on first creation.
        viewLifecycleOwner.lifecycleScope.launch {
            coordinates = vmLocation.getLocation()
        }
        val factorySearch = CatalogViewModelFactory(
                "Search"
        )
        vmSearch = ViewModelProvider(requireActivity(), factorySearch).get(SearchViewModel::class.java)
        // The deals list is cleared in place before the results are cleared, so an adapter still
        // holding that same list instance sees it empty.
        vmSearch.deals.value?.clear()
        vmSearch.clearResults()

        return binding!!.root
    }

    /**
     * The isInitialized check is needed because onDestroy can run for an instance whose
     * onCreateView never ran, leaving vmSearch unset.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::vmSearch.isInitialized) {
            vmSearch.deals.value?.clear()
            vmSearch.clearResults()
        }
    }

    /**
     * Switches the receivers as onPause does, removes the focus listener while the binding still
     * exists, then drops the binding so pending postViewUpdate blocks find it null and return.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (vwFailure) {
            return
        }
        ctrItem.dispatchReceiverStart()
        ctrCategory.pauseCategoryReceiver()
        ctrUnit.startUnitReceiver()

        // Remove window focus listener
        binding!!.root
            .viewTreeObserver
            .removeOnWindowFocusChangeListener(focusChangeListener)
        binding = null
        // The barcode adapter goes with its view, so the next item list change builds one for
        // the new view.
        ctrBarcode = null
    }

    /**
     * Switches the receivers for the background state; onResume reverses the same three calls.
     */
    override fun onPause() {
        super.onPause()
        if (vwFailure) {
            return
        }
        ctrItem.dispatchReceiverStart()
        ctrCategory.pauseCategoryReceiver()
        ctrUnit.startUnitReceiver()
        // Dropping the controller makes the next list change create a new AttachmentAdapter
        // with the current binding.
        ctrAttachment = null
    }

    /**
     * Runs after onViewCreated, so the controllers used here are already built unless argument
     * reading failed earlier.
     */
    override fun onResume() {
        super.onResume()
        if (vwFailure) {
            return
        }
        ctrItem.dispatchReceiverStop()
        ctrCategory.resumeCategoryReceiver()
        ctrUnit.stopUnitReceiver()
    }

    /**
     * The order of calls matters: arguments first, since every later step reads the fields set
     * from them; setupViews2 and setupListeners need the binding; initControllers must finish
     * before populateFields, which reads dsShoppingListItem and all four controllers.
     */
    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
                view,
                savedInstanceState
        )

        // Get the document name of the article to edit on a shopping list.
        val arguments = arguments
        // With no arguments bundle the lateinit fields stay unset, and the first later read of one
        // throws.
        if (arguments != null) {
            documentChannel = arguments.getString("documentChannel")!!
            documentNameShoppingListItem = arguments.getString("documentNameShoppingListItem")!!
            documentNameItem = arguments.getString("documentNameItem")!!
            shoppingListId = arguments.getString("shoppingListId")!!
            shopName = arguments.getString("shopName")!!
            shopId = arguments.getString("shopId")!!
            itemId = arguments.getString("itemId")!!
        }

        observeSearch()
        initEditSortPreference()
        setupViews2()
        setupListeners()
        initControllers()
        // Any exception while filling the form shows a toast, is recorded, sets vwFailure and pops
        // this view, so the user does not edit a half-filled form.
        try {
            populateFields()
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "Please contact support! Crash edit shopping list item view",
                Toast.LENGTH_LONG,
            ).show()
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            vwFailure = true
            if (activity != null) {
                requireActivity().findNavController(R.id.act_main_container).popBackStack()
            }
        }
        // Registered after the form is filled; on the failure path the view is already being
        // popped but the listener is still added and later removed in onDestroyView.
        observeWindowFocus()
        // Firebase
        val analytics = AnalyticsTracker.getInstance()
        analytics?.trackScreen("Edit shopping list item")
    }

    /**
     * Clears the activated state of the four section icons; it runs on window focus and at the
     * start of each spinner touch, so only the section just touched stays highlighted. Without a
     * binding it does nothing.
     */
    override fun loadItemData() {
        if (binding != null) {
            binding!!.ivCat.isActivated = false
            binding!!.ivUnit.isActivated = false
            binding!!.ivPrice.isActivated = false
            binding!!.ivNote.isActivated = false
        }
    }

    /**
     * Receives the bundle prepared by the base class after a picture was chosen or taken and opens
     * the crop screen with it.
     */
    override fun onItemBundleReady(bundle: Bundle?) {
        NavHostFragment.findNavController(this).navigate(
                R.id.action_frg_edit_shopping_list_item_to_frg_crop_picture_edit_item,
                bundle
        )
    }

    override fun updateUi() {
        binding!!.toolbar.getBinding().title.setText(R.string.edit_item)
    }

    /**
     * Enlarges the tap targets of the four small add icons; the icons and the layout they are
     * measured against are all children of the same scroll view.
     */
    private fun expandTouchAreas() {
        // These values go to ExpandedTouchDelegate for the add icons, and all of them are measured
        // against the scroll view's layout.
        val size = 16
        val padding = 8
        val touchAreaHelper = ExpandedTouchDelegate
        touchAreaHelper.expandTouchArea(
                binding!!.ivCatAdd,
                binding!!.nestedScrollViewConstraintLayout,
                size,
                padding
        )
        touchAreaHelper.expandTouchArea(
                binding!!.ivUnitAdd,
                binding!!.nestedScrollViewConstraintLayout,
                size,
                padding
        )
        touchAreaHelper.expandTouchArea(
                binding!!.ivPictureAdd,
                binding!!.nestedScrollViewConstraintLayout,
                size,
                padding
        )
        touchAreaHelper.expandTouchArea(
                binding!!.ivBarcodeAdd,
                binding!!.nestedScrollViewConstraintLayout,
                size,
                padding
        )
    }

    /**
     * Launch the camera to take a picture.
     */
    override fun setupViews() {
        val file: File? = try {
            PictureHandler.createImageFile(requireContext())
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }

        if (file != null) {
            cameraUri = (FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file))
            val uri = cameraUri
            if (uri != null) {
                takePictureLauncher.launch(uri)
            }
        }
    }

    /**
     * Do different things depending on the observed state.
     */
    private fun observeSearch() {
        vmSearch.getResultsLiveData().observe(
                viewLifecycleOwner
        ) { searchResult ->
            when (searchResult) {
                is UiState.Idle -> { // Do nothing.
                }
                is UiState.Loading -> {
                    binding!!.rvCatalogs.visibility = View.VISIBLE
                    binding!!.layoutNoResults.visibility = View.GONE
                    binding!!.ivNoConnection.visibility = View.GONE
                    // The shared deals list is emptied and submitted first, then one loading
                    // placeholder is appended and submitted again, so the list shows a single
                    // loading row while the search runs.
                    val offerPreview = vmSearch.deals.value
                    offerPreview!!.clear()
                    catalogAdapter?.submitList(offerPreview)
                    offerPreview.add(
                            DsOfferistaAdapterCatalogLoading()
                    )
                    catalogAdapter?.submitList(offerPreview)
                }
                is UiState.Success -> { // Loaded data
                    val catalogs = searchResult.data
                    val offerPreview = vmSearch.deals.value
                    offerPreview!!.clear()
                    catalogAdapter?.submitList(offerPreview)
                    if (catalogs.isEmpty()) { // No data
                        binding!!.rvCatalogs.visibility = View.GONE
                        binding!!.layoutNoResults.visibility = View.VISIBLE
                        binding!!.ivNoConnection.visibility = View.GONE
                    } else {
                        binding!!.rvCatalogs.visibility = View.VISIBLE
                        binding!!.layoutNoResults.visibility = View.GONE
                        binding!!.ivNoConnection.visibility = View.GONE
                        // Add data
                        for (catalog in catalogs) {
                            offerPreview.add(catalog)
                        }
                        // Ask for location permission
                        if (!LocationPermissionHelper.hasLocationPermission(activity)) {
                            offerPreview.add(
                                    0,
                                    DsShoppingListGpsView()
                            )
                        }
                        offerPreview.add(
                                DsShoppingListCatalogInfo()
                        )
                        // Update
                        catalogAdapter?.submitList(offerPreview)
                    }
                    // Firebase
                    val analytics = AnalyticsTracker.getInstance()
                    // The catalog count is sent as a string even when it is zero.
                    analytics?.sendEvent(
                            "Edit shopping list item",
                            "catalogs.size",
                            catalogs.size.toString()
                    )
                    // Report the impressions of the offers shown.
                    if (coordinates == null) {
                        return@observe
                    }
                    // One impression is reported per catalog, with the current coordinates and the
                    // name of the location strategy, which is null when the view model has no
                    // strategy.
                    for (catalog in catalogs) {
                        val userCoords = coordinates
                        val place = vmLocation.getLocationStrategy()?.name
                        UtilOfferistaTracker.trackImpression(
                                catalog,
                                userCoords,
                                place,
                                requireContext()
                        )
                    }
                }
                is UiState.Error -> {
                    // On error the list is emptied and only the no-connection image stays visible.
                    val offerPreview = vmSearch.deals.value
                    offerPreview!!.clear()
                    catalogAdapter?.submitList(offerPreview)
                    // Show failure layout.
                    binding!!.rvCatalogs.visibility = View.GONE
                    binding!!.layoutNoResults.visibility = View.GONE
                    binding!!.ivNoConnection.visibility = View.VISIBLE
                }
                UiState.NavigateAway -> {
                }
            }
        }
    }

    /**
     * When the window regains focus, for example after a dialog or another screen closes, all
     * section icons are reset to the inactive state.
     */
    private fun observeWindowFocus() {
        focusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) { // Reset the icon colors.
                loadItemData()
            }
        }
        binding!!.root
            .viewTreeObserver
            .addOnWindowFocusChangeListener(focusChangeListener)
    }

    /**
     * Sets the toolbar title, tints the four section icons for the current theme and enlarges the
     * add icons' touch areas.
     */
    private fun setupViews2() {
        updateUi()
        val context = requireContext()
        val icons = arrayOf(binding!!.ivCat, binding!!.ivUnit, binding!!.ivPrice, binding!!.ivNote)
        ImageTintHelper.tintImageViews(context, icons)

        expandTouchAreas()
    }

    /**
     * Reads the default shared preferences through the platform android.preference API.
     */
    private fun initEditSortPreference() {
        val sp = android.preference.PreferenceManager.getDefaultSharedPreferences(requireContext())
        sortCategoriesByShop =
            !sp.getBoolean("pref_sort_categories_by_shop_in_edit_shopping_list_item_view", false)
    }

    /**
     * The shopping list controller comes first because it also loads dsShoppingListItem, which
     * populateFields reads.
     */
    private fun initControllers() {
        initShoppingListController()
        initItemController()
        initCategoryController()
        initUnitController()
        initPriceController()
    }

    /**
     * Creates the controller, initializes it and then maps the stored shopping list entry document
     * into dsShoppingListItem; if that document does not exist, the !! on it throws, and this call
     * is not inside the try in onViewCreated.
     */
    private fun initShoppingListController() {
        ctrShoppingListItem =
            ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM,
                documentChannel,
                requireContext()
            )
        if (::ctrShoppingListItem.isInitialized) {
            ctrShoppingListItem.initialize()
            val mapper = JsonMapper.getMapper()
            val collection = CouchbaseManager.getInstance(requireContext()).getDatabase().getDefaultCollection()
            val document = collection.getDocument(documentNameShoppingListItem)
            dsShoppingListItem = mapper.convertValue(
                document!!.toMap(),
                DsShoppingListItem::class.java,
            )
        }
    }

    /**
     * Runs a view update on the main thread while the view still exists.
     */
    private inline fun postViewUpdate(crossinline update: (ShoppingListItemBinding, Context) -> Unit) {
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val currentBinding = binding ?: return@launch
            val currentContext = context ?: return@launch
            update(currentBinding, currentContext)
        }
    }

    /**
     * Builds the item controller only once per fragment instance; its callback keeps the last
     * barcodes and attachments it handed to the adapters as the baseline for the next diff.
     */
    private fun initItemController() {
        if (!::ctrItem.isInitialized) {
            ctrItem = ItemControllerFactory.createControllerWithListener(
                EnumItemType.ITEM,
                documentChannel,
                requireContext(),
                object : ItemListCallback {
                    // Baseline of the barcodes last shown; updateItemList replaces it only when
                    // updateBarcodes returns true.
                    var barcodes: MutableList<String> = ArrayList()
                    // Baseline of the attachments last shown, replaced after each
                    // updateAttachments call.
                    var attachments: MutableList<Pair<String, Blob>> = ArrayList()

                    // Looks the edited item up by itemId in the new list; null means it was
                    // removed.
                    private fun findUpdatedItem(newList: List<DsItem>): DsItem? {
                        return ctrItem.findItemById(newList, itemId)
                    }

                    // Returns true if the barcode controller had to be created first.
                    private fun initBarcodeController(item: DsItem): Boolean {
                        if (ctrBarcode != null) {
                            return false
                        }
                        postViewUpdate { currentBinding, context ->
                            val llm = LinearLayoutManager(context)
                            llm.orientation = LinearLayoutManager.HORIZONTAL
                            currentBinding.rvBarcodes.layoutManager = llm
                            currentBinding.rvBarcodes.setHasFixedSize(false)
                            // Tapping a barcode in the list removes it from the barcode store and
                            // from the item; if either step reports ERROR, a failure dialog is
                            // shown while the activity exists.
                            ctrBarcode = BarcodeAdapter(item.barcodes, context, object : BarcodeCallback {
                                override fun onBarcodeScanned(barcode: String) {
                                    val manager = BarcodeManager(documentChannel, requireContext())
                                    manager.initialize()
                                    if (manager.deleteBarcode(barcode) == EnumReturnValue.ERROR ||
                                        // The item as stored now: codes scanned since the screen opened stay.
                                        ctrItem.removeBarcodeFromItem(ctrItem.getItemById(item.id) ?: item, barcode) == EnumReturnValue.ERROR
                                    ) {
                                        if (activity != null) DialogHelper.showActionFailedDialog(requireActivity(), "FexVrx1h")
                                    }
                                }
                            })
                            currentBinding.rvBarcodes.adapter = ctrBarcode
                        }
                        return true
                    }

                    // Returns true if the attachment controller had to be created first.
                    private fun initAttachmentController(attachments: List<Pair<String, Blob>>): Boolean {
                        if (ctrAttachment != null) {
                            return false
                        }
                        postViewUpdate { currentBinding, context ->
                            val llm = LinearLayoutManager(context)
                            llm.orientation = LinearLayoutManager.HORIZONTAL
                            currentBinding.rvPictures.layoutManager = llm
                            currentBinding.rvPictures.setHasFixedSize(false)
                            ctrAttachment = AttachmentAdapter(documentNameItem, attachments, context, object : AttachmentCallback {
                                override fun onAttachmentSelected(attachmentName: String) {
                                    addAttachment(attachmentName, originalItem, ctrItem, documentNameItem, documentChannel, requireActivity())
                                }
                            })
                            currentBinding.rvPictures.adapter = ctrAttachment
                        }
                        return true
                    }

                    // When the adapter already exists, the diff between the stored baseline and
                    // the new list is computed on the calling thread with move detection and
                    // applied in a posted block; it returns true on every path, so the caller
                    // replaces the baseline each time.
                    private fun updateAttachments(attachments: List<Pair<String, Blob>>): Boolean {
                        if (!initAttachmentController(attachments)) {
                            val result = DiffUtil.calculateDiff(AttachmentDiffCallback(this.attachments, attachments), true)
                            postViewUpdate { _, _ ->
                                ctrAttachment?.update(emptyList(), attachments, result)
                            }
                        }
                        return true
                    }

                    // The baseline and the new barcodes are compared as multisets, so order does
                    // not count: ["a","b"] against ["b","a"] is equal and returns false, leaving
                    // the baseline alone, while ["a"] against ["a","a"] differs and is diffed.
                    private fun updateBarcodes(item: DsItem): Boolean {
                        if (!initBarcodeController(item)) {
                            if (org.apache.commons.collections4.CollectionUtils.isEqualCollection(barcodes, item.barcodes)) {
                                return false
                            }
                            val result = DiffUtil.calculateDiff(BarcodeDiffCallback(barcodes, item.barcodes), true)
                            postViewUpdate { _, _ ->
                                ctrBarcode?.update(emptyList(), item.barcodes, result)
                            }
                        }
                        return true
                    }

                    // An index of -1 means the category was not found, and the spinner is left as
                    // it is.
                    private fun updateCategory(item: DsItem) {
                        val position = ctrCategory.indexOfItemCategory(item, originalItem)
                        if (position != -1) {
                            postViewUpdate { _, _ ->
                                setupCategorySpinner(position)
                            }
                        }
                    }

                    // Same rule as updateCategory: -1 leaves the unit spinner unchanged.
                    private fun updateUnit(item: DsItem) {
                        val position = ctrUnit.findUnitIndexOfItem(item, originalItem)
                        if (position != -1) {
                            postViewUpdate { _, _ ->
                                setupUnitSpinner(position)
                            }
                        }
                    }

                    // Hands the controller a new list of clones of its current items.
                    override fun getItems(): List<DsItem> {
                        val list: MutableList<DsItem> = ArrayList()
                        val size = ctrItem.items.size
                        for (i in 0 until size) {
                            list.add(ctrItem.items[i].clone())
                        }
                        return list
                    }

                    // For a still existing item it refreshes offers, category and unit selection,
                    // barcodes and attachments in that order; when the item has gone it pops the
                    // view unless a rename set itemUpdated.
                    override fun updateItemList(
                        oldList: List<DsItem>,
                        newList: List<DsItem>,
                        result: DiffUtil.DiffResult
                    ) {
                        val updatedItem = findUpdatedItem(newList)
                        if (updatedItem != null) {
                            // fetchSales suspends and touches views, so it runs in the view
                            // lifecycle scope and is cancelled with the view.
                            viewLifecycleOwner.lifecycleScope.launch {
                                fetchSales(updatedItem)
                            }
                            updateCategory(updatedItem)
                            updateUnit(updatedItem)
                            if (updateBarcodes(updatedItem)) {
                                barcodes.clear()
                                barcodes.addAll(updatedItem.barcodes)
                            }
                            // The attachments shown come from two lookups on the item document
                            // combined into one list and sorted in descending order by attachment
                            // name before being diffed.
                            val documentHelper = CouchbaseManager.getInstance(requireContext()).couchHelper
                            val document = documentHelper.getDocument(documentNameItem, requireContext())
                            if (document != null) {
                                val list: MutableList<Pair<String, Blob>> = ArrayList()
                                list.addAll(CouchbaseManager.getInstance(requireContext()).couchHelper.getAttachments(document))
                                list.addAll(CouchbaseManager.getInstance(requireContext()).couchHelper.getAllAttachments(document))
                                Collections.sort(
                                    list,
                                    AttachmentComparator.descending(AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT))
                                )
                                if (updateAttachments(list)) {
                                    attachments.clear()
                                    attachments.addAll(list)
                                }
                            }
                        } else {
                            // The item does not exist anymore.
                            postViewUpdate { _, _ ->
                                if (!itemUpdated) {
                                    requireActivity().findNavController(R.id.act_main_container).popBackStack()
                                }
                            }
                        }
                    }
                }
            )
            if (::ctrItem.isInitialized) {
                ctrItem.initializeLists()
            }
        }
    }

    /**
     * Built once; the callback copies categories out by clone and, on each change, refills the
     * controller's own list and rebuilds the spinner on the main thread.
     */
    private fun initCategoryController() {
        if (::ctrCategory.isInitialized) {
            return
        }
        ctrCategory = CategoryController(
            documentChannel,
            requireContext(),
            object : CategoryListCallback {
                override fun getCategories(): MutableList<DsCategory> {
                    val list: MutableList<DsCategory> = ArrayList()
                    val size = ctrCategory.categories.size
                    for (i in 0 until size) {
                        list.add(ctrCategory.categories[i].clone())
                    }
                    return list
                }

                override fun updateCategories(
                    oldList: List<DsCategory>,
                    newList: List<DsCategory>,
                    result: DiffUtil.DiffResult,
                ) {
                    // The spinner is rebuilt at its current position; before any adapter was set
                    // that position is -1, which setupCategorySpinner skips, so the spinner starts
                    // at its first entry until updateCategory picks the item's category.
                    postViewUpdate { currentBinding, _ ->
                        ctrCategory.categories.clear()
                        ctrCategory.categories.addAll(newList)
                        setupCategorySpinner(currentBinding.spinnerCat.selectedItemPosition)
                    }
                }
            },
        )
        ctrCategory.reset()
    }

    /**
     * Built once in the same way as the category controller, except that units are copied with
     * copy() and the controller is started with initialize().
     */
    private fun initUnitController() {
        if (::ctrUnit.isInitialized) {
            return
        }
        ctrUnit = UnitController(
            documentChannel,
            requireContext(),
            object : UnitListCallback {
                override fun getUnits(): MutableList<DsUnit> {
                    val list: MutableList<DsUnit> = ArrayList()
                    val size = ctrUnit.units.size
                    for (i in 0 until size) {
                        list.add(ctrUnit.units[i].copy())
                    }
                    return list
                }

                override fun updateUnits(
                    oldList: List<DsUnit>,
                    newList: List<DsUnit>,
                    result: DiffUtil.DiffResult,
                ) {
                    // Refills the controller's unit list in place and keeps the spinner's current
                    // position, or none when it is -1.
                    postViewUpdate { currentBinding, _ ->
                        ctrUnit.units.clear()
                        ctrUnit.units.addAll(newList)
                        setupUnitSpinner(currentBinding.spinnerUnit.selectedItemPosition)
                    }
                }
            },
        )
        ctrUnit.initialize()
    }

    /**
     * Built and initialized once; setupPriceSpinner reads this controller, while onSave creates
     * its own PriceController instances.
     */
    private fun initPriceController() {
        if (::ctrPrice.isInitialized) {
            return
        }
        ctrPrice = PriceController(
            documentChannel,
            requireContext(),
        )
        ctrPrice.initialize()
    }

    /**
     * Loads the item, creating its document when missing, takes both copies, fills the name with
     * the cursor at its end, refreshes items, starts the category and unit receivers for all
     * entries, then fills quantity, price, deal, note and importance and builds the price spinner.
     */
    @Throws(RuntimeException::class, CouchbaseLiteException::class)
    private fun populateFields() {
        val item = loadItemDs()
        originalItem = DsCopyOfItem(item)
        originalShoppingListItem = DsCopyOfShoppingListItem(loadShoppingListItemForEdit())

        binding!!.edtName.setText(dsShoppingListItem.name)
        binding!!.edtName.setSelection(dsShoppingListItem.name!!.length)
        ctrItem.refreshItems()
        val allCategories = EnumCategoryReceiverChoice.ALL
        ctrCategory.startCategoryReceiver(allCategories)
        val allUnits = EnumUnitReceiverChoice.ALL
        ctrUnit.receiveUnitChoice(allUnits)

        // A stored zero leaves the field empty; otherwise thousandths become a decimal, for
        // example 2500 becomes 2.5 and is formatted for display.
        if (originalShoppingListItem.qtyInThousandths != 0L) {
            val text = originalShoppingListItem.qtyInThousandths / 1_000f
            binding!!.edtQty.setText(
                QuantityFormatter.format(
                    text.toString(),
                    EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT
                )
            )
        }

        // Prices are stored in hundredths, so 199 becomes 1.99 before display formatting; zero
        // leaves the field empty.
        if (originalShoppingListItem.priceInHundredths != 0L) {
            val text = originalShoppingListItem.priceInHundredths / 100f
            binding!!.edtPrice.setText(
                QuantityFormatter.format(
                    text.toString(),
                    EnumUtilStringFormatter.PRICE_TO_DISPLAY_WITH_DOT
                )
            )
        }
        // Flags are stored as integers, and only the value 1 checks the box.
        binding!!.checkBoxIsDeal.isChecked =
            originalShoppingListItem.isDeal == 1
        binding!!.edtNote.setText(dsShoppingListItem.note)
        binding!!.checkBoxIsImportant.isChecked = originalShoppingListItem.isImportant == 1

        setupPriceSpinner()
    }

    /**
     * When the item document is missing it is first created from the shopping list entry's name,
     * so the read below finds a document; a document that is still missing makes the !! throw.
     */
    @Throws(CouchbaseLiteException::class)
    private fun loadItemDs(): DsItem {
        // If the shopping list item has no items document create a new one.
        val documentHelper = CouchbaseManager.getInstance(requireContext()).couchHelper
        if (documentHelper.documentExists(documentNameItem, requireContext()) == EnumReturnValue.EXISTS_NOT) {
            ctrItem.saveItem(loadShoppingListItemForEdit().name!!)
        }

        val mapper = JsonMapper.getMapper()
        val collection = CouchbaseManager.getInstance(requireContext()).getDatabase().getDefaultCollection()
        val document = collection.getDocument(documentNameItem)
        return mapper.convertValue(
            document!!.toMap(),
            DsItem::class.java
        )
    }

    /**
     * Reads the entry again from the database rather than reusing dsShoppingListItem, so the copy
     * made from it reflects what is stored at this moment.
     */
    @Throws(CouchbaseLiteException::class)
    private fun loadShoppingListItemForEdit(): DsShoppingListItem {
        val mapper = JsonMapper.getMapper()
        val collection = CouchbaseManager.getInstance(requireContext()).getDatabase().getDefaultCollection()
        val document = collection.getDocument(documentNameShoppingListItem)
        return mapper.convertValue(
            document!!.toMap(),
            DsShoppingListItem::class.java
        )
    }

    /**
     * Lists the item's stored prices, finds the latest price for this item name and shop, and
     * preselects that price in the spinner; picking another entry later copies it into the price
     * field.
     */
    private fun setupPriceSpinner() {
        val prices = ctrPrice.getPricesOfItemFiltered(itemId, true)
        val latestPrice = ctrPrice.getPriceStats(originalItem.name, shopId)["price"] as Long
        val selection = ctrPrice.indexOfPrice(latestPrice, prices)
        val adapter = PriceSpinnerAdapter(
            requireContext(),
            R.layout.row_spinner_right_aligned,
            R.layout.row_spinner_dropdown_right_aligned,
            R.id.row_spinner_tv,
            prices
        )
        binding!!.spinnerPrice.adapter = adapter
        // animate=false, so a found price is selected at once, before the listener is set. A price
        // not in the list (-1) leaves the first entry selected, which fires onItemSelected once at
        // the first layout; that call is skipped, so the stored price and deal box stay.
        binding!!.spinnerPrice.setSelection(selection, false)
        var initialSelection = selection == -1
        binding!!.spinnerPrice.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                if (initialSelection) {
                    initialSelection = false
                    return
                }
                // A chosen entry replaces the typed price, for example 349 hundredths shows as
                // 3.49, unchecks the deal box and runs the price animation.
                binding!!.edtPrice.setText(
                    QuantityFormatter.format(
                        (prices[position].priceInHundredths / 100f).toString(),
                        EnumUtilStringFormatter.PRICE_TO_DISPLAY_WITH_DOT
                    )
                )
                binding!!.checkBoxIsDeal.isChecked = false
                animatePriceChange()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Briefly enlarges and colors the price text.
     */
    private fun animatePriceChange() {
        try {
            val textSize = DimensionConverter.pxToSp(binding!!.edtPrice.textSize, requireContext())
            val sizeAnimator: ValueAnimator = ObjectAnimator.ofFloat(binding!!.edtPrice, "textSize", 1.2f * textSize, textSize)
            sizeAnimator.duration = 350L
            sizeAnimator.startDelay = 200L
            val colors = IntArray(2)
            colors[0] = ThemeAttributeResolver.resolveColorAttribute(requireContext(), com.takusemba.cropme.R.attr.colorAccent)
            colors[1] = binding!!.edtPrice.currentTextColor
            val colorAnimator: ValueAnimator = ObjectAnimator.ofInt(binding!!.edtPrice, "textColor", *colors)
            colorAnimator.duration = 700L
            colorAnimator.startDelay = 200L
            colorAnimator.setEvaluator(ArgbEvaluator())
            colorAnimator.start()
            sizeAnimator.start()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * The adapter is built directly on ctrCategory.categories, so it shows the same list instance
     * the controller refills; the touch listener is set again on every rebuild.
     */
    private fun setupCategorySpinner(position: Int) {
        binding!!.spinnerCat.setOnTouchListener { v: View, event: MotionEvent ->
            onCategorySpinnerTouched(v, event)
        }
        val adapter = AdapterSpinnerCategory(
            requireContext(),
            R.layout.row_spinner,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            ctrCategory.categories
        )
        binding!!.spinnerCat.adapter = adapter
        if (position != -1) {
            binding!!.spinnerCat.setSelection(position)
        }
    }

    /**
     * Same as setupCategorySpinner, for units: the adapter uses ctrUnit.units itself, and -1
     * leaves the selection unchanged.
     */
    private fun setupUnitSpinner(position: Int) {
        binding!!.spinnerUnit.setOnTouchListener { v: View, event: MotionEvent ->
            onUnitSpinnerTouched(v, event)
        }
        val adapter = UnitSpinnerAdapter(
            requireContext(),
            R.layout.row_spinner,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            ctrUnit.units
        )
        binding!!.spinnerUnit.adapter = adapter
        if (position != -1) {
            binding!!.spinnerUnit.setSelection(position)
        }
    }

    /**
     * The chevron touch listeners return false, so the click and long click listeners set on the
     * same views still fire; the touch listeners only end an auto repeat when the finger lifts.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setupListeners() {
        binding!!.edtPrice.setOnFocusChangeListener { v: View, hasFocus: Boolean -> onPriceFocusChanged(v, hasFocus) }
        binding!!.edtQty.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            onQuantityFocusChanged(
                v,
                hasFocus
            )
        }
        binding!!.spinnerPrice.setOnTouchListener { v: View, event: MotionEvent ->
            onPriceSpinnerTouched(v, event)
        }
        binding!!.edtPrice.setOnClickListener { v: View? ->
            onPriceClicked(
                    v
            )
        }
        binding!!.ivPriceChevronDown.setOnClickListener { v: View? -> onPriceMinusClicked(v) }
        binding!!.ivPriceChevronUp.setOnClickListener { v: View? -> onPricePlusClicked(v) }
        binding!!.ivPriceChevronUp.setOnLongClickListener { v: View -> onPricePlusLongClicked(v) }
        binding!!.ivPriceChevronDown.setOnLongClickListener { v: View -> onPriceMinusLongClicked(v) }
        binding!!.ivPriceChevronUp.setOnTouchListener { v: View, event: MotionEvent ->
            onPricePlusTouched(v, event)
        }
        binding!!.ivPriceChevronDown.setOnTouchListener { v: View, event: MotionEvent ->
            onPriceMinusTouched(v, event)
        }
        binding!!.ivQtyChevronDown.setOnClickListener { v: View? -> onQuantityMinusClicked(v) }
        binding!!.ivQtyChevronUp.setOnClickListener { v: View? -> onQuantityPlusClicked(v) }
        binding!!.ivQtyChevronDown.setOnLongClickListener { v: View -> onQuantityMinusLongClicked(v) }
        binding!!.ivQtyChevronUp.setOnLongClickListener { v: View -> onQuantityPlusLongClicked(v) }
        binding!!.ivQtyChevronDown.setOnTouchListener { v: View, event: MotionEvent ->
            onQuantityMinusTouched(v, event)
        }
        binding!!.ivQtyChevronUp.setOnTouchListener { v: View, event: MotionEvent ->
            onQuantityPlusTouched(v, event)
        }
        binding!!.edtNote.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            onNotesFocusChanged(
                v,
                hasFocus
            )
        }
        binding!!.edtNote.setOnClickListener { v: View? ->
            onNotesClicked(
                    v
            )
        }
        binding!!.btnPrice.setOnClickListener { v: View? -> onPriceTrendClicked(v) }
        binding!!.toolbar.getBinding().cancelFrame.setOnClickListener { v: View? -> onClose(v) }
        binding!!.toolbar.getBinding().saveFrame.setOnClickListener { v: View? -> onSave(v) }
        binding!!.ivBarcodeAdd.setOnClickListener { v: View? -> onScanBarcodeClicked(v) }
        binding!!.ivPictureAdd.setOnClickListener { v: View? -> showPictureDialog() }
        binding!!.ivCatAdd.setOnClickListener { v: View? -> super.showAddCategoryDialog(ctrCategory) }
        binding!!.ivUnitAdd.setOnClickListener { v: View? -> super.showAddUnitDialog(ctrUnit) }
        binding!!.btnEmptyNoteField.setOnClickListener { v: View -> onNoteClearTextClicked(v) }
        binding!!.btnSearch.setOnClickListener { v: View? -> onCatalogSearchClicked(v) }
    }

    /**
     * Shows the offers title for the item.
     */
    private fun setOffersTitle(item: DsItem) {
        binding!!.tvItemSaleTitle.visibility = View.VISIBLE
        binding!!.tvItemSaleTitle.text = String.format(getString(R.string.offers_for), item.name)
    }

    /**
     * Unlike most view code here it checks the binding, because it can run from coroutines that
     * outlive the view.
     */
    private fun showOffersFailure() {
        val currentBinding = binding ?: return
        currentBinding.rvCatalogs.visibility = View.GONE
        currentBinding.layoutNoResults.visibility = View.GONE
        currentBinding.ivNoConnection.visibility = View.VISIBLE
    }

    /**
     * Installs a new horizontal adapter each time it is called; the activity is cast to ActMain
     * for the adapter, which throws ClassCastException in any other activity.
     */
    private fun setupCatalogList() {
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding!!.rvCatalogs.layoutManager = layoutManager
        catalogAdapter = CatalogItemAdapter(
            requireContext(),
            requireActivity() as ActMain,
            object : CatalogClickListener {
                // Without location permission it shows the rationale dialog when the system asks
                // for one, and otherwise requests coarse and fine location directly; with
                // permission it does nothing.
                override fun onLocationRequested() {
                    if (!LocationPermissionHelper.hasLocationPermission(activity)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {
                            showLocationRationale()
                            return
                        }
                        locationPermissionsLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    }
                }

                override fun onSaveClicked() {
                    NavHostFragment.findNavController(this@FrgEditShoppingListItem)
                        .navigate(R.id.action_frg_edit_shopping_list_item_to_frg_save_2025)
                }

                // Opening a catalog needs the user's position, so a click while coordinates is
                // null does nothing; otherwise the bundle carries the position, catalog number and
                // the item and list this view was opened with.
                override fun onCatalogClicked(catalogNumber: Int) {
                    if (coordinates != null) {
                        val bundle = Bundle()
                        bundle.putDouble("latitude", coordinates!!.lat)
                        bundle.putDouble("longitude", coordinates!!.lon)
                        bundle.putInt("catalogNumber", catalogNumber)
                        bundle.putString("buttonCtaText", getString(R.string.next_offer))
                        bundle.putBoolean("isFromViewWithItem", true)
                        bundle.putString("documentChannelFromViewWithItem", documentChannel)
                        bundle.putString("itemNameFromViewWithItem", originalItem.name)
                        bundle.putString("shoppingListIdFromViewWithItem", shoppingListId)
                        vmDeals.setCompanyTitle("Search")
                        NavHostFragment.findNavController(this@FrgEditShoppingListItem)
                            .navigate(R.id.action_frg_edit_shopping_list_item_to_frg_catalog, bundle)
                        AnalyticsTracker.getInstance()?.sendEvent("Navigate", "Edit shopping list item to catalog")
                    }
                }
            }
        )
        binding!!.rvCatalogs.adapter = catalogAdapter
    }

    /**
     * Starts on the IO dispatcher but switches to Main at once, because running the search
     * coroutine updates views.
     */
    private fun search(name: String) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Bring the search request to the Main thread as it will update the list of the main view.
            withContext(Dispatchers.Main) {
                SearchCoroutine(this@FrgEditShoppingListItem, name)()
            }
        }
    }

    /**
     * Shows offers for the item if they are available.
     */
    private suspend fun fetchSales(item: DsItem) {
        val visibilityHelper = OfferVisibilityHelper
        if (visibilityHelper.isOffersDisabled(requireContext())) {
            binding!!.layoutForCatalog.visibility = View.GONE
            return
        }
        if (visibilityHelper.isRegionUnsupported(requireContext())) {
            binding!!.layoutForCatalog.visibility = View.GONE
            return
        }
        if (visibilityHelper.isLanguageUnsupported(requireContext())) {
            binding!!.layoutForCatalog.visibility = View.GONE
            return
        }
        if (!OffersFeature.isEnabled()) {
            binding!!.layoutForCatalog.visibility = View.GONE
            return
        }
        val statusClient = ShoppingListItemChecker2.getInstance()
        val statusCode = if (statusClient == null) 500 else statusClient.fetchStatusCode()
        // Offers are only shown for status 230.
        if (statusCode != 230) {
            binding!!.layoutForCatalog.visibility = View.GONE
            return
        }
        // The catalog list is set up before the connectivity check so the failure image can be
        // shown inside a ready section.
        setupCatalogList()
        if (!ConnectivityHelper.isConnected(requireContext())) {
            showOffersFailure()
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Without location permission, or with location switched off, the region check uses
            // the coordinates field as last set, which may be null; otherwise a fresh position is
            // requested.
            if (!LocationPermissionHelper.hasLocationPermission(activity) ||
                !LocationPermissionHelper.isLocationEnabled(activity)
            ) {
                try {
                    if (!vmLocation.isPointInGermany(coordinates)) {
                        binding!!.layoutForCatalog.visibility = View.GONE
                        return@launch
                    }
                    setOffersTitle(item)
                    search(item.name)
                } catch (e: Exception) {
                    showOffersFailure()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            } else {
                try {
                    val coordinatesDeferred = async {
                        vmLocation.getLocation()
                    }
                    // This local value shadows the field, so the fresh position is used for the
                    // region check only and the field is not changed.
                    val coordinates: Coordinates? = try {
                        coordinatesDeferred.await()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        showOffersFailure()
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                        null
                    }
                    if (!vmLocation.isPointInGermany(coordinates)) {
                        binding!!.layoutForCatalog.visibility = View.GONE
                        return@launch
                    }
                    setOffersTitle(item)
                    search(item.name)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    showOffersFailure()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Closes this view.
     */
    private fun onClose(v: View?) {
        clearFocusOnFields()
        if (activity != null) {
            requireActivity().findNavController(R.id.act_main_container).popBackStack()
        }
    }

    /**
     * Saves the edits. A name already on the list under another entry only un-crosses that entry
     * and keeps this one. A rename adds a new shopping list item with the same sort order and then
     * deletes this one, then copies barcodes, attachments and prices to the new item. Otherwise the
     * entry is edited only when some field differs from the copy taken on load. Any exception
     * shows an error dialog and leaves the view open.
     */
    private fun onSave(v: View?) {
        try {
            // The save block runs only when all four edit texts have text objects; otherwise
            // nothing happens and the view stays open.
            if (binding!!.edtName.text != null && binding!!.edtPrice.text != null &&
                binding!!.edtNote.text != null && binding!!.edtQty.text != null
            ) {
                val name = binding!!.edtName.text.toString().trim()
                if (name.isEmpty()) {
                    binding!!.edtName.error = getString(R.string.enter_item_name)
                    return
                }
                // For a name taken by another entry on this list, that entry is updated and this
                // one is left as it is.
                if (ctrShoppingListItem.isNewNameTaken(originalItem, name, shoppingListId)) {
                    val existingItem = ctrShoppingListItem.getShoppingListItem(name, shoppingListId)
                    if (existingItem != null) {
                        // The state toggle flips this 1 to 0, so that entry is no longer crossed off.
                        existingItem.isCrossedOff = 1
                        ctrShoppingListItem.updateShoppingListItemState(existingItem)
                        clearFocusOnFields()
                        SnackbarHelper.showShortSnackbar(getString(R.string.already_added), binding!!.snackbar)
                        return
                    }
                } else {
                    // Both casts throw when a spinner has no selection; the catch below then shows
                    // the failure dialog.
                    val category = binding!!.spinnerCat.selectedItem as DsCategory
                    val unit = binding!!.spinnerUnit.selectedItem as DsUnit
                    val barcodes = ctrBarcode?.barcodes
                    if (barcodes != null) {
                        // The typed price is parsed into hundredths, for example "1.99" into 199.
                        val priceInHundredths = PriceParser.parseIntPrice(binding!!.edtPrice.text.toString())
                        val isDeal = if (binding!!.checkBoxIsDeal.isChecked) 1 else 0
                        val isImportant = if (binding!!.checkBoxIsImportant.isChecked) 1 else 0
                        val attachments = ArrayList<Pair<String, Blob>>()
                        attachments.addAll(DocumentAttachments.getAttachments(originalItem, ctrItem, requireContext()))
                        attachments.addAll(DocumentAttachments.getAttachmentsAlt(originalItem, ctrItem, requireContext()))
                        val hasAttachments = if (attachments.isNotEmpty()) 1 else 0
                        val note = binding!!.edtNote.text.toString().trim()
                        // A promotion is carried over only when the loaded copy has one with a
                        // deal id, and only that id is kept.
                        val promotion = if (originalShoppingListItem.dsCopyShoppingListItemPromotion != null &&
                            originalShoppingListItem.dsCopyShoppingListItemPromotion?.scondooDealId != null
                        ) {
                            DsShoppingListItemPromotion(originalShoppingListItem.dsCopyShoppingListItemPromotion?.scondooDealId!!)
                        } else {
                            null
                        }
                        val quantity = binding!!.edtQty.text.toString().trim()
                        // An empty field or a value of zero stores 0; otherwise the text is
                        // formatted for storage and scaled by 1000, so "2.5" becomes 2500.
                        val qtyInThousandths = if (quantity.isEmpty() || quantity.toFloat() == 0f) {
                            0L
                        } else {
                            (QuantityFormatter.format(quantity, EnumUtilStringFormatter.QUANTITY_TO_STORE).toFloat() * 1000).toLong()
                        }
                        if (ctrShoppingListItem.isNameChanged(originalItem, name)) {
                            // A renamed item is stored as a new shopping list item; the old one is
                            // deleted only once the new one is stored, so a failed add keeps it.
                            // Set before the add so the item-removed callback does not pop the
                            // view while the rename is still in progress.
                            itemUpdated = true
                            // The new entry reuses the old sort order so it takes the same place
                            // in the list, and the old document is deleted only when the create
                            // reported SUCCESS.
                            val deleteResult = if (ctrShoppingListItem.createItem(
                                    category,
                                    hasAttachments,
                                    isDeal,
                                    isImportant,
                                    name,
                                    note,
                                    priceInHundredths.toLong(),
                                    promotion,
                                    qtyInThousandths,
                                    shoppingListId,
                                    originalShoppingListItem.sortOrder,
                                    unit,
                                    shopId
                                ) == EnumReturnValue.SUCCESS
                            ) {
                                ctrShoppingListItem.deleteDocument(documentNameShoppingListItem)
                            } else {
                                EnumReturnValue.ERROR
                            }
                            if (deleteResult == EnumReturnValue.SUCCESS) {
                                // After the entry swap a new item document is saved under the new
                                // name; on SUCCESS barcodes, attachments and prices are moved to
                                // it, while on ERROR a failure dialog is shown and the view stays
                                // open.
                                val itemResult = ctrItem.saveNewItem(name, category, unit, barcodes)
                                if (itemResult == EnumReturnValue.SUCCESS) {
                                    val barcodeController = BarcodeManager(documentChannel, requireContext())
                                    barcodeController.initialize()
                                    barcodeController.linkBarcodesToItem(name, barcodes)
                                    addAttachments(documentChannel, name, attachments, ctrItem, requireContext())
                                    val priceController = PriceController(documentChannel, requireContext())
                                    priceController.initialize()
                                    // The prices are looked up by the old item id and written
                                    // under the new name.
                                    priceController.relinkPrices(name, priceController.getPricesOfItemFiltered(itemId, true))
                                } else if (itemResult == EnumReturnValue.ERROR) {
                                    if (activity != null) {
                                        DialogHelper.showActionFailedDialog(requireActivity(), "44tajX3k")
                                        return
                                    }
                                    return
                                }
                            } else if (deleteResult == EnumReturnValue.ERROR) {
                                if (activity != null) {
                                    DialogHelper.showActionFailedDialog(requireActivity(), "JP1yTfN4")
                                    return
                                }
                                return
                            }
                        } else {
                            // When nothing differs from the loaded copy, both updates are skipped,
                            // but the price check below and the return to the previous screen
                            // still run.
                            if (ctrShoppingListItem.isItemChanged(
                                    category,
                                    hasAttachments,
                                    isDeal,
                                    isImportant,
                                    name,
                                    note,
                                    priceInHundredths.toLong(),
                                    qtyInThousandths,
                                    unit,
                                    originalShoppingListItem
                                )
                            ) {
                                if (ctrShoppingListItem.updateItem(
                                        category,
                                        hasAttachments,
                                        isDeal,
                                        isImportant,
                                        note,
                                        priceInHundredths.toLong(),
                                        qtyInThousandths,
                                        unit,
                                        originalShoppingListItem,
                                        shopId,
                                        documentNameShoppingListItem
                                    ) == EnumReturnValue.SUCCESS
                                ) {
                                    // Updates the item document under its original id with the new
                                    // name, category, unit and barcodes; EMPTY_INPUT marks the
                                    // name field, and any other unexpected value throws, which the
                                    // catch turns into the failure dialog.
                                    when (ctrItem.updateItem(originalItem.id!!, name, category, unit, documentNameItem, barcodes)) {
                                        EnumReturnValue.SUCCESS -> {
                                            val barcodeController = BarcodeManager(documentChannel, requireContext())
                                            barcodeController.initialize()
                                            barcodeController.linkBarcodesToItem(name, barcodes)
                                        }
                                        EnumReturnValue.ERROR -> {
                                            if (activity != null) {
                                                DialogHelper.showActionFailedDialog(requireActivity(), "xQw3ef5u")
                                                return
                                            }
                                            return
                                        }
                                        EnumReturnValue.EMPTY_INPUT -> {
                                            binding!!.edtName.error = getString(R.string.enter_item_name)
                                            return
                                        }
                                        else -> throw RuntimeException("FrgEditShoppingListItem#: unknown enum")
                                    }
                                }
                            }
                        }
                        // Store a new price entry if price or deal changed.
                        if (originalShoppingListItem.priceInHundredths != priceInHundredths.toLong() ||
                            originalShoppingListItem.isDeal != isDeal
                        ) {
                            val priceController = PriceController(documentChannel, requireContext())
                            priceController.initialize()
                            val dsItem = QueryCache.getInstance().getItem(name, documentChannel, requireContext())
                            priceController.createPrice(isDeal, dsItem!!.id, name, priceInHundredths.toLong(), shopId, shopName)
                        }
                        // The saved name is handed to the previous back stack entry under
                        // "edit_shopping_list_item" before popping, so the screen below can react
                        // to the edit.
                        if (activity != null) {
                            clearFocusOnFields()
                            val navController = requireActivity().findNavController(R.id.act_main_container)
                            if (navController.previousBackStackEntry != null) {
                                val bundle = Bundle()
                                bundle.putString("name", name)
                                navController.previousBackStackEntry?.savedStateHandle?.set("edit_shopping_list_item", bundle)
                            }
                            navController.popBackStack()
                            return
                        }
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "pQHaBlGA")
            }
        }
    }

    /**
     * Each field's icon is lit only while that field has focus.
     */
    private fun onPriceFocusChanged(
        v: View,
        hasFocus: Boolean
    ) {
        binding!!.ivPrice.isActivated = v == binding!!.edtPrice && hasFocus
    }

    private fun onQuantityFocusChanged(
        v: View,
        hasFocus: Boolean
    ) {
        binding!!.ivUnit.isActivated = v == binding!!.edtQty && hasFocus
    }

    private fun onNotesFocusChanged(v: View, hasFocus: Boolean) {
        binding!!.ivNote.isActivated = v == binding!!.edtNote && hasFocus
    }

    private fun onNotesClicked(v: View?) {
        binding!!.ivNote.isActivated = true
    }

    /**
     * Opens the price history for the item as loaded, identified by its id and name in this
     * channel.
     */
    private fun onPriceTrendClicked(v: View?) {
        val bundle = Bundle()
        bundle.putString("documentChannel", documentChannel)
        bundle.putString("id", originalItem.id)
        bundle.putString("name", originalItem.name)
        NavHostFragment.findNavController(this)
            .navigate(R.id.action_frg_edit_shopping_list_item_to_frg_price_trend, bundle)
    }

    /**
     * Accepts every barcode format, locks the scanner's orientation, beeps on a hit and does not
     * keep the scanned image.
     */
    private fun onScanBarcodeClicked(v: View?) {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
        options.setOrientationLocked(true)
        options.setBeepEnabled(true)
        options.setBarcodeImageEnabled(false)
        scanBarcodeLauncher.launch(options)
    }

    /**
     * Opens the catalog search with the loaded item name and names this view as the source.
     */
    private fun onCatalogSearchClicked(v: View?) {
        val bundle = Bundle()
        bundle.putString("name", originalItem.name)
        bundle.putString("source", "edit shopping list item view")
        NavHostFragment.findNavController(this)
            .navigate(R.id.action_frg_edit_shopping_list_item_to_frg_offerista_catalog_search, bundle)
        AnalyticsTracker.getInstance()?.sendEvent("Navigate", "Edit shopping list item to catalog search")
    }

    /**
     * Returns true so the spinner's own touch handling is skipped; on ACTION_DOWN it resets all
     * icons, hides the keyboard, clears focus and lights the category icon, and on ACTION_UP
     * performClick opens the dropdown and keeps the accessibility click event.
     */
    private fun onCategorySpinnerTouched(
        v: View,
        event: MotionEvent
    ): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Hide the keyboard and remove the focus from all edit texts.
            loadItemData()
            clearFocusOnFields()
            binding!!.edtName.clearFocus()
            binding!!.edtPrice.clearFocus()
            binding!!.edtQty.clearFocus()
            binding!!.ivCat.isActivated = true
        } else if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        return true
    }

    /**
     * Same handling as the category spinner, lighting the unit icon.
     */
    private fun onUnitSpinnerTouched(
        v: View,
        event: MotionEvent
    ): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Hide the keyboard and remove the focus from all edit texts.
            loadItemData()
            clearFocusOnFields()
            binding!!.edtName.clearFocus()
            binding!!.edtPrice.clearFocus()
            binding!!.edtQty.clearFocus()
            binding!!.ivUnit.isActivated = true
        } else if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        return true
    }

    /**
     * Same handling as the category spinner, lighting the price icon.
     */
    private fun onPriceSpinnerTouched(
        v: View,
        event: MotionEvent
    ): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Hide the keyboard and remove the focus from all edit texts.
            loadItemData()
            clearFocusOnFields()
            binding!!.edtName.clearFocus()
            binding!!.edtPrice.clearFocus()
            binding!!.edtQty.clearFocus()
            binding!!.ivPrice.isActivated = true
        } else if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        return true
    }

    private fun onNoteClearTextClicked(v: View) {
        binding!!.edtNote.setText(null)
    }

    private fun onPriceClicked(v: View?) {
        binding!!.ivPrice.isActivated = true
    }

    /**
     * Uses the base class's decrement helper on the current text and moves the cursor to the end
     * of the new text.
     */
    private fun onPriceMinusClicked(v: View?) {
        if (binding!!.edtPrice.text != null) {
            val newPrice = decrementPrice(binding!!.edtPrice.text.toString())
            binding!!.edtPrice.setText(newPrice)
            binding!!.edtPrice.setSelection(newPrice.length)
        }
    }

    private fun onPricePlusClicked(v: View?) {
        if (binding!!.edtPrice.text != null) {
            val newPrice = incrementPrice(binding!!.edtPrice.text.toString())
            binding!!.edtPrice.setText(newPrice)
            binding!!.edtPrice.setSelection(newPrice.length)
        }
    }

    /**
     * Sets the flag and posts the first step at once; returning true consumes the long click, so
     * no single click fires when the finger lifts.
     */
    private fun onPriceMinusLongClicked(v: View?): Boolean {
        priceDec = true
        handler.post(AutoRepeatRunnable())

        return true
    }

    private fun onPricePlusLongClicked(v: View?): Boolean {
        priceInc = true
        handler.post(AutoRepeatRunnable())

        return true
    }

    /**
     * Ends the repeat when the finger lifts or the gesture is cancelled; returning false lets the
     * view go on handling clicks and long clicks.
     */
    private fun onPriceMinusTouched(v: View?, event: MotionEvent): Boolean {
        if (isTouchEnd(event) && priceDec) {
            priceDec = false
        }

        return false
    }

    private fun onPricePlusTouched(v: View?, event: MotionEvent): Boolean {
        if (isTouchEnd(event) && priceInc) {
            priceInc = false
        }

        return false
    }

    private fun onQuantityMinusClicked(v: View?) {
        if (binding!!.edtQty.text != null) {
            val newQuantity = decrementQuantity(binding!!.edtQty.text.toString())
            binding!!.edtQty.setText(newQuantity)
            binding!!.edtQty.setSelection(newQuantity.length)
        }
    }

    private fun onQuantityPlusClicked(v: View?) {
        if (binding!!.edtQty.text != null) {
            val newQuantity = incrementQuantity(binding!!.edtQty.text.toString())
            binding!!.edtQty.setText(newQuantity)
            binding!!.edtQty.setSelection(newQuantity.length)
        }
    }

    private fun onQuantityMinusLongClicked(v: View?): Boolean {
        qtyDec = true
        handler.post(AutoRepeatRunnable())

        return true
    }

    private fun onQuantityPlusLongClicked(v: View?): Boolean {
        qtyInc = true
        handler.post(AutoRepeatRunnable())

        return true
    }

    private fun onQuantityMinusTouched(v: View?, event: MotionEvent): Boolean {
        if (isTouchEnd(event) && qtyDec) {
            qtyDec = false
        }

        return false
    }

    private fun onQuantityPlusTouched(v: View?, event: MotionEvent): Boolean {
        if (isTouchEnd(event) && qtyInc) {
            qtyInc = false
        }

        return false
    }

    /**
     * ACTION_CANCEL counts as an end too, so a gesture taken over by a parent view, such as the
     * scroll view, also stops the repeat.
     */
    private fun isTouchEnd(event: MotionEvent): Boolean {
        return event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
    }

    /**
     * With the camera permission granted it goes straight to setupViews; otherwise it shows the
     * explanation dialog when the system asks for one, and requests the permission directly when
     * it does not.
     */
    private fun launchCameraPermission() {
        if (context != null && activity != null) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) { // Permission has not been granted.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.CAMERA
                    )
                ) { // Provide an additional rationale to the user. This would happen if the user denied the
                    // request previously, but didn't check "Don't ask again".
                    showRationaleAlertDialog()
                    return
                }
                requestCameraPermissionAlertDialog()
                return
            }
            // Permission has been granted.
            setupViews()
        }
    }

    /**
     * The positive button opens the photo picker limited to images, and the negative button goes
     * through the camera permission flow.
     */
    private fun showPictureDialog() {
        if (context == null) {
            return
        }
        val alertDialog = MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )
        alertDialog.setTitle(R.string.picture_question_mark)
        alertDialog.setPositiveButton(R.string.from_device_storage) { dialog, which ->
            dialog.dismiss()
            pickImageLauncher.launch(
                PickVisualMediaRequest(
                    mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
        alertDialog.setNegativeButton(R.string.with_camera) { dialog, which ->
            dialog.dismiss()
            launchCameraPermission()
        }
        alertDialog.show()
    }

    /**
     * Confirming the explanation leads to the system permission request.
     */
    private fun showRationaleAlertDialog() {
        if (context != null) {
            val alertDialog = MaterialAlertDialogBuilder(
                    requireContext(),
                    ThemeDialogStyles.getThemeDialogStyle(requireContext())
            )
            alertDialog.setMessage(getString(R.string.permission_take_picture))
            alertDialog.setPositiveButton(getString(android.R.string.ok)) { dialog, which ->
                requestCameraPermissionAlertDialog()
            }
            alertDialog.show()
        }
    }

    private fun requestCameraPermissionAlertDialog() {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * The dialog cannot be cancelled, so the user can only confirm, which then requests the
     * location permissions.
     */
    private fun showLocationRationale() {
        val alertDialog = MaterialAlertDialogBuilder(
                requireActivity(),
                ThemeDialogStyles.getThemeDialogStyle(requireActivity())
        )
        alertDialog.setMessage(getString(R.string.permission_info_nearby_offers))
        alertDialog.setPositiveButton(android.R.string.ok) { dialog, which ->
            launchLocationPermissions()
        }
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Request the location permissions.
     */
    private fun launchLocationPermissions() {
        try {
            locationPermissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        } catch (e: IllegalStateException) {
            if (activity != null) {
                Toast.makeText(
                    activity,
                    "Android error - please try again",
                    Toast.LENGTH_LONG
                ).show()
            }
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Hides the keyboard of all edit texts.
     */
    private fun clearFocusOnFields() {
        if (context != null) {
            KeyboardHelper.hideKeyboardForView(
                    requireContext(),
                    binding!!.edtName
            )
            KeyboardHelper.hideKeyboardForView(
                    requireContext(),
                    binding!!.edtNote
            )
            KeyboardHelper.hideKeyboardForView(
                    requireContext(),
                    binding!!.edtPrice
            )
            KeyboardHelper.hideKeyboardForView(
                    requireContext(),
                    binding!!.edtQty
            )
        }
    }

    /**
     * Handle plus and minus button clicks when the user holds.
     */
    inner class AutoRepeatRunnable : Runnable {
        override fun run() {
            if (priceInc) {
                if (binding!!.edtPrice.text != null) {
                    val newPrice = incrementPrice(binding!!.edtPrice.text.toString())
                    binding!!.edtPrice.setText(newPrice)
                    binding!!.edtPrice.setSelection(newPrice.length)
                    handler.postDelayed(AutoRepeatRunnable(), REPEAT_DELAY_MS)
                }
            } else if (priceDec) {
                if (binding!!.edtPrice.text != null) {
                    val newPrice = decrementPrice(binding!!.edtPrice.text.toString())
                    binding!!.edtPrice.setText(newPrice)
                    binding!!.edtPrice.setSelection(newPrice.length)
                    handler.postDelayed(AutoRepeatRunnable(), REPEAT_DELAY_MS)
                }
            } else if (qtyInc) {
                if (binding!!.edtQty.text != null) {
                    val newQuantity = incrementQuantity(binding!!.edtQty.text.toString())
                    binding!!.edtQty.setText(newQuantity)
                    binding!!.edtQty.setSelection(newQuantity.length)
                    handler.postDelayed(AutoRepeatRunnable(), REPEAT_DELAY_MS)
                }
            } else if (qtyDec && binding!!.edtQty.text != null) {
                val newQuantity = decrementQuantity(binding!!.edtQty.text.toString())
                binding!!.edtQty.setText(newQuantity)
                binding!!.edtQty.setSelection(newQuantity.length)
                handler.postDelayed(AutoRepeatRunnable(), REPEAT_DELAY_MS)
            }
        }
    }

    companion object {

        /**
         * Delay between auto-repeat steps in milliseconds, about five to six steps per second
         * while a chevron is held.
         */
        private const val REPEAT_DELAY_MS: Long = 175L
    }
}
