/*
 * Shows one shopping list. restoreArguments reads the list's identity from the arguments, and the
 * screen then places a category or a simple child fragment in the content pane; that child
 * receives the items the user adds. Typed, suggested, spoken and scanned items are added through
 * the child's addShoppingListItem. An AllItemsController feeds the suggestion adapter through a
 * diffing callback that posts to the main thread. Results from the edit-list, edit-item and
 * add-barcode screens come back through the back stack entry's saved state. A Christmas theme may
 * add a random animation that can be captured, saved and shared.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.controllers.RiveFileController
import app.rive.runtime.kotlin.core.PlayableInstance
import app.barcodes.BarcodeManager
import callbacks.ItemEditCallback
import callbacks.ItemListCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.SearchFieldSwitcher
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.AdapterShoppingListItemParent
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.AdapterShoppingListItemSuggestions
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsMenuItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumMenuItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.BillingHelper
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.LoginHelper
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.RandomHelper
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.ViewScreenshotter
import com.TelvoNia.Einkaufen5.util.WidgetUpdater
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.ConfirmDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jetradarmobile.snowfall.SnowfallView
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import app.binding.ShoppingListBinding
import app.dialog3.DialogHelper
import java.io.File
import java.io.OutputStream
import java.util.Random
import strings.getDefault

/**
 * Fragment that displays a shopping list and hosts either [ShoppingListCatFragment] or
 * [ShoppingListSimpleFragment], depending on the sort variant.
 */
@Suppress("DEPRECATION")
@SuppressLint("MissingPermission")
class FrgShoppingList : Fragment() {
    /**
     * Backing reference for the view binding. It is set in onCreateView and cleared in
     * onDestroyView, so it is null whenever no view exists.
     */
    var _binding: ShoppingListBinding? = null

    /**
     * Non-null accessor for _binding. Reading it before onCreateView, or after onDestroyView has
     * cleared the reference, throws NullPointerException, so call it only while the view exists.
     */
    val binding: ShoppingListBinding
        get() = _binding!!

    /**
     * The activity acting as menu host, and the provider last added to it. setupActionBarMenu
     * removes the stored provider before adding a new one, so rebuilding the menu never stacks two
     * providers.
     */
    private var menuHost: MenuHost? = null
    private var menuProvider: ShoppingListMenuProvider? = null

    /**
     * Set only in restoreArguments, from the "documentChannel" and "id" arguments. With no
     * arguments bundle they stay uninitialized, and any later read throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var documentChannel: String
    internal lateinit var shoppingListId: String
    /**
     * Both argument branches of restoreArguments replace a null or empty shop name with the
     * default shop name string. Values from saved state or from edit results are taken as given.
     */
    var shoppingListName: String? = null
    internal var shopName: String? = null
    internal var shopId: String? = null
    /**
     * Bit flags from EnumShoppingListItemSortVariant2. A 0 in the arguments means no variant was
     * passed, which makes restoreArguments load the list through the overview controller.
     */
    internal var sortVariant: Int = 0
    /**
     * Tracked so toggleShoppingMode can reach the child's item adapter. It is updated whenever
     * setupSortVariantFragment or onEditShoppingListResult puts a new child in the pane.
     */
    private var currentContentFragment: Fragment? = null //Will be either ShoppingListCatFragment OR ShoppingListSimpleFragment

    private lateinit var tvShoppingMode: TextView
    /**
     * Shows child 1 while shopping mode is active and child 0 otherwise; initViews picks the
     * starting child from the preference.
     */
    lateinit var viewSwitcherShoppingListMode: ViewSwitcher

    lateinit var edtShoppingListItem: AppCompatAutoCompleteTextView

    /**
     * Created in initViews around the input field and the second view switcher. setupListeners
     * adds its text watcher to the field, so initViews must run first.
     */
    private lateinit var ctrTextWatcher: SearchFieldSwitcher
    /**
     * Created once per fragment instance in setupItemController and kept across view recreation.
     * Its items back the suggestion adapter.
     */
    internal lateinit var ctrItem: AllItemsController
    /**
     * A fresh adapter replaces this one each time setupSuggestionAdapter runs. It stays null until
     * the item controller first calls updateItemList, so every access uses the safe-call operator.
     */
    @Suppress("DEPRECATION")
    private var suggestionAdapter: AdapterShoppingListItemSuggestions? = null

    /**
     * Scroll progress passed to the child as "progress". It comes from the overview controller,
     * from the arguments, or from the state saved in onDestroyView.
     */
    private var progress = 0

    lateinit var inputLayout: ConstraintLayout

    private lateinit var ibMicrophone: ImageButton
    private lateinit var ibBarcode: ImageButton

    /**
     * Set when the list cannot be found. It makes onViewCreated stop early and makes onDestroyView
     * skip saving state.
     */
    private var wasDeleted = false

    /**
     * Read the arguments and restore previously saved values.
     *
     * @return True if shopping list was deleted, false otherwise.
     */
    private fun restoreArguments(): Boolean {
        // Read arguments from previous activity etc..
        val arguments: Bundle? = arguments
        // Without an arguments bundle, only the saved-state block further down runs.
        if (arguments != null) {
            // Both keys must be present; the non-null assertions throw if either one is missing.
            documentChannel = arguments.getString("documentChannel")!!
            shoppingListId = arguments.getString("id")!!
            sortVariant = arguments.getInt("sortVariant2", 0)

            // A zero variant means the caller passed only the list id, so the name, shop, progress
            // and real variant are read from the stored overview list. Any non-zero variant means
            // the caller supplied all of them in the bundle.
            if (sortVariant == 0) {
                //Hide navigation bar
                NavigationBarAnimator.hideNavigation(requireActivity())

                // A fresh overview controller is created and initialized just for this lookup; it
                // is not kept in a field. The bottom navigation has already been hidden, even if
                // the list turns out to be gone.
                val controller: ShoppingListOverviewController =
                    ShoppingListOverviewController(documentChannel, requireContext())
                controller.initialize()

                val dsOverviewShoppingList: DsOverviewShoppingList?
                try {
                    dsOverviewShoppingList = controller.findShoppingList(shoppingListId)
                    // A null result counts as a deleted list. The user sees a toast, the main
                    // container pops this screen, and returning true tells onViewCreated to stop
                    // before any view setup.
                    if (dsOverviewShoppingList == null) {
                        wasDeleted = true
                        Toast.makeText(activity, R.string.shopping_list_was_deleted, Toast.LENGTH_LONG).show()
                        requireActivity().findNavController(R.id.act_main_container).popBackStack()
                        return true
                    }
                } catch (e: Exception) {
                    // Any exception during the lookup is handled the same way as a missing list,
                    // and is also reported to Crashlytics.
                    wasDeleted = true
                    Toast.makeText(activity, R.string.shopping_list_was_deleted, Toast.LENGTH_LONG).show()
                    requireActivity().findNavController(R.id.act_main_container).popBackStack()

                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    return true
                }
                // The stored variant replaces the zero from the arguments. This branch returns
                // before the saved-state block, so savedArguments is neither read nor cleared on
                // this path.
                sortVariant = dsOverviewShoppingList.sortVariant2

                shoppingListName = dsOverviewShoppingList.name
                shopName = dsOverviewShoppingList.dsOverviewShoppingListShop.name
                // A null or empty shop name falls back to the default string, so the toolbar
                // subtitle is never blank on this path.
                if (shopName == null || shopName!!.isEmpty()) {
                    shopName = getString(R.string.default_name_shop)
                }
                shopId = dsOverviewShoppingList.dsOverviewShoppingListShop.id
                // The controller derives the progress percent from the loaded list.
                progress = controller.getProgressPercent(dsOverviewShoppingList)
                return false
            } else {
                // Values come straight from the caller's bundle. Only the shop name gets the same
                // null-or-empty fallback as the stored-list path.
                shoppingListName = arguments.getString("name")
                shopName = arguments.getString("shopName")
                if (shopName == null) {
                    shopName = getString(R.string.default_name_shop)
                } else {
                    if (shopName!!.isEmpty()) {
                        shopName = getString(R.string.default_name_shop)
                    }
                }
                shopId = arguments.getString("shopId")
                progress = arguments.getInt("progress")

                // Only this branch marks the list as new, which is the first condition
                // showChristmasAnimation checks. A restore from savedArguments below resets it to
                // false.
                isNewShoppingList = true
            }

        }


        //Restore saved arguments
        val savedArguments = this.savedArguments
        // onDestroyView fills savedArguments when the view is torn down while this fragment
        // instance lives on, for example when another screen is pushed on top. Its values override
        // those just read from the arguments.
        if (savedArguments != null) {
            // Used when the saved bundle lacks the key: the category variant combined with moving
            // items to the end.
            sortVariant = savedArguments.getInt("sortVariant2", EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)
            shopName = savedArguments.getString("shopName")
            shopId = savedArguments.getString("shopId")
            shoppingListName = savedArguments.getString("shoppingListName")
            progress = savedArguments.getInt("progress")

            // A restored view is not a new list, so coming back to this screen never shows the
            // Christmas animation again.
            isNewShoppingList = false

            //Nullify after re-usage
            this.savedArguments = null
        }

        return false
    }

    /**
     * Create the item controller if it doesn't exist yet and let it load the items.
     */
    private fun setupItemController() {
        // The guard makes this a once-per-instance setup. On view recreation the existing
        // controller is reused, along with its listener, which refers to this fragment.
        if(!this::ctrItem.isInitialized) {
            // The callback hands the controller snapshots of its items and receives diff results
            // to apply to the suggestion adapter.
            val itemSaver = object : ItemListCallback {
                override fun getItems(): List<DsItem> {
                    val oldList: MutableList<DsItem> = ArrayList()
                    // Builds a new list of clone() copies of the current items, so the returned
                    // list is separate from ctrItem.items. A null slot would fail the non-null
                    // assertion.
                    for (i in ctrItem.items.indices) {
                        val existingItem: DsItem? = ctrItem.items[i]

                        val betterClone = existingItem!!.clone()
                        oldList += betterClone
                    }
                    return oldList
                }

                // Receives the old and new lists together with a precomputed DiffUtil result. All
                // adapter work is posted to the main looper, so callers need not be on the main
                // thread.
                override fun updateItemList(
                    oldList: List<DsItem>,
                    newList: List<DsItem>,
                    result: DiffUtil.DiffResult
                ) {
                    //Needs to switch back to the main thread for adapters
                    val mainHandler = Handler(Looper.getMainLooper())

                    mainHandler.post {
                        // A new suggestion adapter is built over the current ctrItem.items before
                        // each update. If the fragment is detached, setupSuggestionAdapter returns
                        // early, and the previous adapter (if one exists) receives the update.
                        setupSuggestionAdapter()

                        suggestionAdapter?.updateItems(oldList, newList, result)
                    }
                }
            }

            // The factory registers itemSaver as the listener for item-type entries in this
            // document channel.
            val itemControllerResult = ItemControllerFactory.createControllerWithListener(
                EnumItemType.ITEM, documentChannel, requireContext(), itemSaver
            )

            ctrItem = itemControllerResult
            // initializeLists runs before refreshItems; the two are always called in that order.
            ctrItem.initializeLists()

            //Trigger the controller to get items.
            ctrItem.refreshItems()
        }
    }

    /**
     * True only when restoreArguments took the caller-supplied branch and no saved state was
     * restored afterwards.
     */
    private var isNewShoppingList = false

    /**
     * State kept on the fragment instance between onDestroyView and the next restoreArguments. It
     * is used once and then cleared.
     */
    private var savedArguments: Bundle? = null

    /**
     * Add the typed input or the given text as shopping list item.
     */
    private fun submitInput(
        input: String?,
        fromVoiceInput: Boolean,
    ) {
        // Null input means the typed text: it is trimmed, added, and the field is cleared. For
        // example, typing "  milk " adds "milk" and empties the field. Voice input passes its text
        // directly; that text is trimmed and added without touching the field.
        if (input == null) {
            // Needs a content fragment in the pane, because the contentFragment getter casts
            // whatever is there.
            contentFragment.addShoppingListItem(edtShoppingListItem.text.toString().trim(), fromVoiceInput)
            edtShoppingListItem.setText(String.getDefault())
        } else {
            //Barcode/Voice input
            contentFragment.addShoppingListItem(input.trim(), fromVoiceInput)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the container attaches the returned root.
        _binding = ShoppingListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Skip state saving if the shopping list was deleted
        if (wasDeleted) {
            // This early return also leaves _binding set and skips the receiver dispatch below.
            return
        }

        // Saved so the next restoreArguments on this instance can rebuild the toolbar and child
        // without reloading. Progress is taken from the child's current scroll position, not from
        // the restored value.
        val state = Bundle().apply {
            putInt("sortVariant2", sortVariant)
            putString("shopName", shopName)
            putString("shopId", shopId)
            putString("shoppingListName", shoppingListName)
            putInt("progress", contentFragment.scrollProgress)
        }
        savedArguments = state

        // Called without an isInitialized check. Getting past the wasDeleted return means
        // onViewCreated reached setupItemController for this view.
        ctrItem.dispatchReceiverStart()

        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // The widget list refresh runs on every pause, whether or not anything changed.
        WidgetUpdater.refreshWidgetList(requireContext())

        // The guard covers a fragment whose setup stopped early because the list was deleted, so
        // ctrItem was never created.
        if (this::ctrItem.isInitialized) {
            ctrItem.dispatchReceiverStart()
        }
    }

    override fun onResume() {
        super.onResume()

        if (this::ctrItem.isInitialized) {
            ctrItem.dispatchReceiverStop()
        }

        val appPreferences: AppPreferences = AppPreferences.getInstance(requireContext())
        // The shopping mode button is hidden only if both the preference and active shopping mode
        // are on, and only once it exists.
        if (this::viewSwitcherShoppingListMode.isInitialized && appPreferences.getBoolean("pref_shopping_mode_item_hide_close_button", false)) {
            if (AppPreferences.getInstance(requireContext()).getBoolean("is_shopping_mode_active", false)) {
                viewSwitcherShoppingListMode.visibility = View.GONE
            }
        }

        // Animate Lottie from the last presented frame
        if (this::lottieChristmas.isInitialized) {
            // Resumes only when the saved frame lies before the clip's end and playback is
            // stopped. For example, sharing at frame 120 of the 0..150 clip stores 120; on return
            // the minimum becomes 120 and playback continues to 150.
            if (lottieChristmas.maxFrame > lottieFrame) {
                if (!lottieChristmas.isAnimating) {
                    lottieChristmas.setMinFrame(lottieFrame)
                    lottieChristmas.resumeAnimation() // Resume from the last known frame
                }
            }
        }

    }

    override fun onStop() {
        super.onStop()

        // == Snow fall and Christmas tree ==
        // Ensure that the Handler callbacks are removed
        if (snowfallHandler != null) {
            // Pending fade-out runnables are removed, and both the handler and the runnable are
            // dropped, so a delayed fade cannot fire against the views removed below.
            snowfallHandler?.removeCallbacks(snowfallRunnable!!)
            snowfallHandler = null
            snowfallRunnable = null
        }

        // Ensure that the Handler callbacks are removed
        if (christmasTreeHandler != null) {
            christmasTreeHandler?.removeCallbacks(christmasTreeRunnable!!)
            christmasTreeHandler = null
            christmasTreeRunnable = null
        }

        // Remove SnowfallView from the layout if it exists
        _binding?.let { binding ->
            snowfallView?.let {
                binding.root.removeView(it)
            }

            // Remove buttons from the layout if they exist
            if (this::buttonLayoutChristmas.isInitialized) {
                binding.root.removeView(buttonLayoutChristmas)
            }

            // Remove the animation layout if it exists
            if (this::constraintLayoutChristmas.isInitialized) {
                binding.root.removeView(constraintLayoutChristmas)
            }

            // Remove ImageView (Christmas Tree) from the layout if it exists
            christmasTreeView?.let {
                binding.root.removeView(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because it sets documentChannel and shoppingListId, which every later
        // setup step reads.
        val isShoppingListSoftDeleted = restoreArguments()

        if (isShoppingListSoftDeleted) {
            return
        }

        // The item controller is created before the views, and its lookups need documentChannel.
        setupItemController()

        // setupViews inflates the input layout and creates ctrTextWatcher. setupListeners reads
        // those lateinit fields, so the two calls cannot be swapped.
        setupViews()
        setupListeners()

        keepScreenOnIfEnabled()

        //Start auto login
        LoginHelper.startAutoLogin(requireActivity())

        // The hint needs edtShoppingListItem, which initViews sets.
        setupInputHint()
        setupSystemUi()
        // The menu reads sortVariant here, before setupSortVariantFragment gets the chance to
        // replace it with the global override.
        setupActionBarMenu()

        // Chooses and places the child fragment. Every later use of contentFragment depends on
        // that transaction having run.
        setupSortVariantFragment()

        // == Navigation results ==
        observeNavResults()

        // == Christmas Tiiiime! ==
        showChristmasAnimation()

    }

    /**
     * Enable the setting to keep the screen on if demanded by the user.
     */
    private fun keepScreenOnIfEnabled() {
        // The flag is added to the activity window, not to this view, and nothing in this class
        // clears it.
        if (activity != null) {
            val appPreferences: AppPreferences = AppPreferences.getInstance(requireContext())
            if (appPreferences.isSystemDisplayTimeout()) {
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * Set a random example in the input field as hint
     */
    private fun setupInputHint() {
        val appPreferences: AppPreferences = AppPreferences.getInstance(requireContext())
        // When this preference is true, the layout's own hint stays in place.
        if (appPreferences.getBoolean("pref_input_hint_hidden", false)) {
            return  //Skip setting up input hint
        }

        // Localized example items are used only for German and English locales; every other locale
        // gets the generic item string. The example array must not be empty, because
        // Random.nextInt(0) throws.
        if (LanguageChecker.isGermanLocale() || LanguageChecker.isEnglishLocale()) {
            val itemExamples: Array<String> = resources.getStringArray(R.array.array_shopping_list_item_examples)

            val randExample: String = itemExamples[Random().nextInt(itemExamples.size)]
            // The text is wrapped in i tags and parsed with Html.fromHtml, so the hint shows in
            // italics.
            edtShoppingListItem.hint = Html.fromHtml("<i>$randExample</i>", Html.FROM_HTML_MODE_COMPACT)
        } else {
            edtShoppingListItem.hint = Html.fromHtml("<i>" + getString(R.string.item) + "</i>", Html.FROM_HTML_MODE_COMPACT)
        }
    }

    /**
     * Start the billing connection.
     */
    private fun setupSystemUi() {
        // The only step here starts the billing connection with both the context and the activity.
        BillingHelper.startBillingConnection(requireContext(), requireActivity())
    }

    //The rest of the methods are setup methods

    /**
     * Setup the toolbar and the input layout.
     */
    private fun setupViews() {
        // The toolbar is bound first, then the input layout is inflated, which fills the lateinit
        // view fields.
        bindToolbar()
        initViews()
    }

    /**
     * Looks up the child fragment in the content pane on every access instead of caching it. The
     * non-null cast throws if the pane is empty or holds a fragment that does not implement
     * FrgShoppingListParent.
     */
    internal val contentFragment: FrgShoppingListParent
        get() { //interface
            return childFragmentManager.findFragmentById(R.id.frg_shopping_list_content_pane) as FrgShoppingListParent
        }

    /**
     * Wire up all the static/hardcoded OnClickListeners
     * (Do not set adapter listeners here!)
     */
    private fun setupListeners() {
        // A long press on the shopping-mode text toggles the mode, while a plain click on the
        // switcher submits the current input.
        tvShoppingMode.setOnLongClickListener({ view: View -> this.toggleShoppingMode(view) })
        viewSwitcherShoppingListMode.setOnClickListener({ view: View -> this.onShoppingModeButtonClick(view) })
        // Both a hardware Enter key and the IME done action submit; each handler returns true only
        // for its own trigger.
        edtShoppingListItem.setOnKeyListener({ view: View, keyCode: Int, event: KeyEvent -> this.onKeyInput(view, keyCode, event) })
        edtShoppingListItem.setOnEditorActionListener({ tv: TextView, actionId: Int, event: KeyEvent? -> this.onEditorAction(tv, actionId, event) })

        // Requires initViews to have created ctrTextWatcher.
        edtShoppingListItem.addTextChangedListener(ctrTextWatcher.textWatcher)
        ibBarcode.setOnClickListener({ view: View -> this.onBarcodeButtonClick(view) })
    }

    /**
     * Show christmas animation.
     * Eventually!
     *
     * Roll the dices! :)
     */
    private fun showChristmasAnimation() {
        // Called from onViewCreated; returns quietly if the fragment is no longer attached.
        if (context == null) {
            return  //Return instead of throwing a NullPointerException
        }

        // Three gates apply in order: a new list, a theme id containing "CHRISTMAS", then a random
        // roll. The roll's outcome is sent to analytics before it is acted on.
        if (!this.isNewShoppingList) {
            return  //Only display Christmas animations on new shopping lists
        }

        val appPreferences: AppPreferences = AppPreferences.getInstance(requireContext())
        val selectedThemeId = appPreferences.getTheme()
        if (!selectedThemeId.contains("CHRISTMAS")) {
            return  //No Christmas theme, no Christmas animation.
        }

        //Roll the dice
        val randomHelper = RandomHelper
        // The result of RandomHelper.isChance(3) decides whether anything is shown at all.
        val showAnimation = randomHelper.isChance(3)

        AnalyticsTracker.getInstance()?.sendEvent("Christmas theme", "show animation", showAnimation.toString())

        // The runnables are created only after a successful roll and before any branch runs,
        // because showSnowfall and showChristmasTree post them with non-null assertions.
        if (!showAnimation) {
            return  //Roll failed
        }

        //Only roll for animation type if the dice were successful
        initChristmasRunnables()

        // Continue an animation that was started before
        var randAnim = randomHelper.randomInRange(0, 27)
        // A stored last_anim key means a multi-part animation is partway through, so the random
        // pick is overridden to continue it. The car maps to 4, the snowman to 8, the fish to 15
        // and the Rive mascot key to 25; an unknown or null value falls back to 4. For example,
        // after the first fish part, the next new list gets index 15 and shows the second part.
        if (AppPreferences.getInstance(requireContext()).containsPreference("last_anim")) {
            val lastAnimKey: String? = AppPreferences.getInstance(requireContext()).getString("last_anim", null)
            if (lastAnimKey != null) {
                randAnim = when (lastAnimKey) {
                    "car" -> 4
                    "snowman" -> 8
                    "fish" -> 15
                    "lister_mascot_snowfall" -> 25
                    else -> 4
                }
            } else {
                randAnim = 4
            }
        }

        AnalyticsTracker.getInstance()?.sendEvent("Christmas theme", "animation shown", randAnim.toString())

        // Branches: 25 and 26 play Rive files, 0 to 2 show only snowfall, 3 shows a tree plus a
        // further roll for snowfall, and 4 to 24 play a Lottie file, with 7 also rolling for
        // snowfall. Any other value of randAnim matches no branch, and nothing is shown.
        when (randAnim) {
            25 -> showRiveAnimation(R.raw.rive_christmas_1, randAnim)
            26 -> showRiveAnimation(R.raw.rive_christmas_2, randAnim)
            0, 1, 2 -> showSnowfall()
            3 -> {
                // Show snowfall and a Christmas tree
                if (randomHelper.isChance(2)) showSnowfall()
                showChristmasTree()
            }

            4 -> showLottieAnimation(R.raw.anim_christmas_car_3_in_1, randAnim)
            5 -> showLottieAnimation(R.raw.anim_christmas_tree_family, randAnim)
            6 -> showLottieAnimation(R.raw.anim_christmas_ice_skating, randAnim)
            7 -> {
                // Show snowfall and animation
                if (randomHelper.isChance(2)) showSnowfall()
                showLottieAnimation(R.raw.anim_christmas_village_at_night, randAnim)
            }

            8 -> showLottieAnimation(R.raw.anim_christmas_snowman, randAnim)
            9 -> showLottieAnimation(R.raw.anim_christmas_1, randAnim)
            10 -> showLottieAnimation(R.raw.anim_christmas_4, randAnim)
            11 -> showLottieAnimation(R.raw.anim_christmas_2, randAnim)
            12 -> showLottieAnimation(R.raw.anim_christmas_3, randAnim)
            13 -> showLottieAnimation(R.raw.anim_christmas_5, randAnim)
            14 -> showLottieAnimation(R.raw.anim_christmas_6, randAnim)
            15 -> showLottieAnimation(R.raw.anim_christmas_fish, randAnim)
            16 -> showLottieAnimation(R.raw.anim_christmas_7, randAnim)
            17 -> showLottieAnimation(R.raw.anim_christmas_8, randAnim)
            18 -> showLottieAnimation(R.raw.anim_christmas_9, randAnim)
            19 -> showLottieAnimation(R.raw.anim_christmas_10, randAnim)
            20 -> showLottieAnimation(R.raw.anim_christmas_11, randAnim)
            21 -> showLottieAnimation(R.raw.anim_christmas_12, randAnim)
            22 -> showLottieAnimation(R.raw.anim_christmas_13, randAnim)
            23 -> showLottieAnimation(R.raw.anim_christmas_14, randAnim)
            24 -> showLottieAnimation(R.raw.anim_christmas_15, randAnim)
        }
    }

    /**
     * Set while isRiveAnimation is cleared. shareChristmasPicture checks isRiveAnimation to pick
     * the capture path.
     */
    private var isLottieAnimation: Boolean = false    //Set while a Lottie animation is shown.

    /**
     * Inflate the Lottie animation and its buttons and set the event listeners.
     */
    private fun showLottieAnimation(animResource: Int, rand: Int) {
        // The two flags are kept opposite to each other so that sharing knows which view to
        // capture.
        isLottieAnimation = true
        isRiveAnimation = false

        //Load appropriate Lottie animation
        val constraintLayoutLottie = if (resources.getBoolean(R.bool.isTablet)) {
            // Tablet and phone layouts have separate stubs, selected by the isTablet boolean
            // resource.
            binding.root.findViewById<ViewStub>(R.id.lottie_christmas_tablet)
        } else {
            binding.root.findViewById<ViewStub>(R.id.lottie_christmas)
        }

        // A ViewStub can be inflated only once, after which it leaves the hierarchy. At most one
        // Lottie or Rive animation is set up per view, because showChristmasAnimation runs once
        // per onViewCreated and takes a single branch.
        constraintLayoutChristmas = constraintLayoutLottie.inflate() as ConstraintLayout

        // tvPart shows the part counter for multi-part animations; handleLottieFrameUpdate fills
        // it in.
        tvPart = constraintLayoutChristmas.findViewById(R.id.tv_part)

        this.lottieChristmas = constraintLayoutChristmas.findViewById(R.id.lottie)
        this.lottieChristmas.setOnClickListener({ view: View -> this.onLottieClick(view) })

        // Only the resource is set here. Playback starts at the end of handleLottieFrameUpdate,
        // once the frame range has been chosen.
        lottieChristmas.setAnimation(animResource)


        // == Buttons ==
        //Inflate button layout, set click listener and bind listeners
        val viewStubChristmasButton = binding.root.findViewById<ViewStub>(R.id.christmas_button_layout)
        // The shared button stub is inflated once, right after the animation layout.
        buttonLayoutChristmas = viewStubChristmasButton.inflate() as ConstraintLayout
        buttonLayoutChristmas.setOnClickListener({ view: View -> this.onButtonLayoutClick(view) })

        // The share and cancel handlers carry the random index for analytics.
        buttonLayoutChristmas.findViewById<View>(R.id.share).setOnClickListener { view: View -> this.onShareClick(rand, view) }
        buttonLayoutChristmas.findViewById<View>(R.id.cancel).setOnClickListener { view: View -> this.onChristmasCancel(rand, view) }

        // When the clip or its selected frame range ends, both the animation layout and the button
        // layout fade to transparent over 1000 ms. Each removal listener class receives the
        // fragment.
        lottieChristmas.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                //Fade out Lottie
                constraintLayoutChristmas.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(ConstraintLayoutRemovalListener(this@FrgShoppingList))
                    .start()

                //Fade out buttons
                buttonLayoutChristmas.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(ButtonLayoutRemovalListener(this@FrgShoppingList))
                    .start()
            }
        })

        // Chooses the frame range for multi-part files and starts playback.
        handleLottieFrameUpdate(animResource)

    }

    /**
     * Select the part of a multi-part animation to play, remember the next part and start playing.
     */
    private fun handleLottieFrameUpdate(animResource: Int) {
        // Only the car, fish and snowman files have parts; every other resource skips this when
        // and plays its full range. Each part advances last_anim_part (absent or 0, then 1, then
        // 2), and the last part removes both keys, so the next roll is random again.
        when (animResource) {
            R.raw.anim_christmas_car_3_in_1 -> {
                AppPreferences.getInstance(requireContext()).setString("last_anim", "car")
                when (AppPreferences.getInstance(requireContext()).getInt("last_anim_part", 0)) {
                    1 -> {
                        // Car part two spans frames 151 to 300. tvPart stays hidden for the car in
                        // every part.
                        lottieChristmas.setMinAndMaxFrame(151, 300)
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 2)
                    }

                    2 -> {
                        lottieChristmas.setMinAndMaxFrame(301, 450)
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim")
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim_part")
                    }

                    else -> {
                        // The first part, used when last_anim_part is 0, absent, or any value
                        // other than 1 or 2.
                        lottieChristmas.setMinAndMaxFrame(0, 150)
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 1)
                    }
                }
            }

            R.raw.anim_christmas_fish -> {
                AppPreferences.getInstance(requireContext()).setString("last_anim", "fish")
                when (AppPreferences.getInstance(requireContext()).getInt("last_anim_part", 0)) {
                    1 -> {
                        tvPart.text = "2/3"
                        tvPart.visibility = View.VISIBLE
                        // The fish ranges overlap slightly (0..240, 200..500, 450..750), so each
                        // part starts a little before the previous one ended.
                        lottieChristmas.setMinAndMaxFrame(200, 500)
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 2)
                    }

                    2 -> {
                        tvPart.text = "3/3"
                        tvPart.visibility = View.VISIBLE
                        lottieChristmas.setMinAndMaxFrame(450, 750)
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim")
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim_part")
                    }

                    else -> {
                        tvPart.text = "1/3"
                        tvPart.visibility = View.VISIBLE
                        lottieChristmas.setMinAndMaxFrame(0, 240)
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 1)
                    }
                }
            }

            R.raw.anim_christmas_snowman -> {
                AppPreferences.getInstance(requireContext()).setString("last_anim", "snowman")
                when (AppPreferences.getInstance(requireContext()).getInt("last_anim_part", 0)) {
                    1 -> {
                        tvPart.text = "2/3"
                        tvPart.visibility = View.VISIBLE
                        // The snowman ranges overlap too: 0..110, 90..195 and 180..360.
                        lottieChristmas.setMinAndMaxFrame(90, 195)
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 2)
                    }

                    2 -> {
                        tvPart.text = "3/3"
                        tvPart.visibility = View.VISIBLE
                        lottieChristmas.setMinAndMaxFrame(180, 360)
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim")
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim_part")
                    }

                    else -> {
                        tvPart.text = "1/3"
                        tvPart.visibility = View.VISIBLE
                        lottieChristmas.setMinAndMaxFrame(0, 110)
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 1)
                    }
                }
            }
        }

        // Playback starts through resumeAnimation only after the range has been set, for all
        // resources.
        lottieChristmas.resumeAnimation()
    }

    /**
     * Create the suggestion adapter and set it to the edit text for autocompletion.
     */
    @Suppress("DEPRECATION")
    private fun setupSuggestionAdapter() {
        // Reached through the main-thread post in updateItemList, which can run after the fragment
        // has been detached.
        if (context == null) {
            return  //Return
        }

        // Callbacks the suggestion rows use to delete, add, edit or prefill an item.
        val itemEditCallback: ItemEditCallback = object : ItemEditCallback {
            /**
             * Delete the item from item suggestion box.
             */
            override fun onDeleteItem(itemName: String) {
                // Deletion waits for a confirm dialog; ShoppingListDeleteTask receives the
                // fragment and the item name.
                ConfirmDialog.newInstance(
                    getString(R.string.delete),
                    ShoppingListDeleteTask(this@FrgShoppingList, itemName)
                ).show(childFragmentManager, "dialog")
            }

            /**
             * Add the selected item from item suggestion box.
             */
            override fun onAddItem(selectedItemName: String) {
                // Choosing a suggestion adds its trimmed name, not flagged as voice input. The
                // field is then cleared and the dropdown closed.
                contentFragment.addShoppingListItem(
                    selectedItemName.trim(),
                    false
                )
                edtShoppingListItem.setText(String.getDefault())
                edtShoppingListItem.dismissDropDown()
            }

            /**
             * Opens the editing screen.
             */
            override fun onEditItem(selectedItemName: String) {
                // Checks attachment before hiding the keyboard, because requireContext would throw
                // on a detached fragment.
                if (context != null) {
                    //Close keyboard immediately
                    KeyboardHelper.hideKeyboardForView(requireContext(), edtShoppingListItem)
                }

                //Reset suggestion and remove focus from edittext
                edtShoppingListItem.setText(String.getDefault())
                edtShoppingListItem.dismissDropDown()

                //Open item editing screen
                val itemController = ItemControllerFactory
                    .createController(EnumItemType.ITEM, documentChannel, requireContext())
                // A separate controller, not ctrItem, resolves the item's document name.
                itemController.initializeLists()

                // The item id comes from the query cache, looked up by name. A missing id and a
                // missing document name both lead to the generic failure dialog, which is shown
                // only while an activity is attached.
                @Suppress("NAME_SHADOWING") val itemId: String? = QueryCache.getInstance()
                    .getItem(selectedItemName, documentChannel, requireContext())?.id
                if (itemId == null) {
                    if (activity != null) {
                        DialogHelper.showActionFailedDialog(requireActivity(), "GuLMQ7Nh")
                    }
                } else {
                    @Suppress("NAME_SHADOWING") val itemDocumentId = itemController.getDocumentNameOfItem(itemId)
                    if (itemDocumentId != null) {
                        // A result posted under "edit_shopping_list_item" is handled by
                        // onEditItemResult.
                        openEditItemInput(itemId, itemDocumentId)
                        KeyboardHelper.hideKeyboard(requireActivity())
                    } else {
                        if (activity != null) {
                            DialogHelper.showActionFailedDialog(requireActivity(), "GuLMQ7Nh")
                        }
                    }
                }
            }

            /**
             * Puts an offer item into the input field.
             */
            override fun onAddOffer(amount: String, unit: String, name: String, price: String) {
                // Builds space-separated offer text from amount, unit, name and price, adding each
                // only when it is non-empty. For example, "2", "kg", "Apples" and "3.99" give "2
                // kg Apples 3.99". With an empty amount and unit, "Apples" starts the text without
                // a leading space.
                var amount: String? = amount

                if (amount!!.isEmpty()) {
                    amount = ""
                }
                if (unit.isNotEmpty()) {
                    amount += " $unit"
                }
                if (name.isNotEmpty()) {
                    if (amount!!.isNotEmpty()) {
                        amount += " $name"
                    } else {
                        amount = "$name"
                    }
                }
                if (price.isNotEmpty()) {
                    amount += " $price"
                }

                // The cursor is placed at the end so typing continues after the prefilled offer.
                edtShoppingListItem.setText(amount)
                edtShoppingListItem.setSelection(
                    amount!!.length
                )
            }
        }

        // The adapter is built over ctrItem.items itself, not over a copy.
        suggestionAdapter = AdapterShoppingListItemSuggestions(
            requireContext(), R.layout.row_shopping_list_item_suggestion,
            ctrItem.items,
            itemEditCallback
        )

        // Settings are loaded before the adapter is attached to the field.
        suggestionAdapter!!.loadSettings()
        edtShoppingListItem.setAdapter(suggestionAdapter)
    }

    /**
     * Passes the item id, its document name and the channel as the edit screen's arguments, then
     * sets initialAnimationFlag on the child after navigating.
     */
    private fun openEditItemInput(itemId: String, itemDocumentId: String) {
        val bundle = Bundle().apply {
            putString("id", itemId)
            putString("documentName", itemDocumentId)
            putString("documentChannel", documentChannel)
        }
        // Navigate to edit item
        findNavController().navigate(R.id.action_frg_shopping_list_to_frg_edit_item_management, bundle)

        this.contentFragment.initialAnimationFlag = true
    }

    /**
     * Builds the toolbar menu from the semicolon-separated menu preference, making sure a
     * SELECT_ALL entry exists, and installs it through a MenuProvider bound to the view lifecycle.
     */
    private fun setupActionBarMenu() {
        val appPreferences: AppPreferences = AppPreferences.getInstance(requireContext())

        val menuItemsGeneral: String = appPreferences.getMenuItemsShoppingList()
        val menuItems: Array<String>

        //Check if the menu items contain SELECT_ALL, if not add it.
        var containsSelectAll: Boolean = false
        // split keeps empty entries, so an empty preference produces one empty string.
        val menuItemsArray: Array<String> = menuItemsGeneral.split(";").toTypedArray()
        for (i in menuItemsArray.indices) {
            if (menuItemsArray[i] == "SELECT_ALL") {
                containsSelectAll = true
                break
            }
        }

        // A missing SELECT_ALL is appended and saved, then the preference is read again. For
        // example, "A;B" becomes "A;B;SELECT_ALL", and an empty preference becomes ";SELECT_ALL".
        if (!containsSelectAll) {
            val menuItemsBuilder: StringBuilder = StringBuilder()
            for (i in menuItemsArray.indices) {
                menuItemsBuilder.append(menuItemsArray[i]).append(";")
            }
            menuItemsBuilder.append("SELECT_ALL")

            //Store this into prefs

            appPreferences.setMenuItemsShoppingList(menuItemsBuilder.toString())

            //Refer to menu items again
            menuItems = AppPreferences.getInstance(requireContext()).getMenuItemsShoppingList().split(";").toTypedArray()
        } else {
            //Apply existing menu items
            menuItems = menuItemsArray
        }

        //List for ActionBar menu items
        val lMenuItems: MutableList<DsMenuItem> = ArrayList()

        //Convert menu item names (strings) into DB objects
        for (i in menuItems.indices) {
            //Convert string into enum
            val enumShoppingMenuItem: EnumMenuItem? = EnumMenuItem.fromString(menuItems[i])

            // Entries that EnumMenuItem.fromString does not recognize are skipped. The position
            // passed to DsMenuItem is still the entry's index in the preference, so positions can
            // have gaps.
            if (enumShoppingMenuItem == null) {
                continue  //Skip nulls
            }

            //Get drawable resource DB variant
            @Suppress("NAME_SHADOWING") val drawable: Drawable =
                EnumMenuItem.findDrawableResourceInArray(enumShoppingMenuItem.menuItem, requireContext())

            //Get text description
            val text: String = enumShoppingMenuItem.name

            //Get actual menu item id
            val menuItemResource: Int = EnumMenuItem.findMenuIdInArray(enumShoppingMenuItem.menuItem)

            //Get item text res
            val stringResource: Int = EnumMenuItem.findStringResourceInArray(enumShoppingMenuItem.menuItem)

            val dsMenuItem: DsMenuItem = DsMenuItem(
                drawable,
                text,
                menuItemResource,
                i,
                stringResource
            )
            lMenuItems.add(dsMenuItem)
        }

        //Rename some menu items, depending on sort variant
        val sortVariants: Array<Int?> = arrayOf(
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag,
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag,
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
        )

        // The category-sort menu text is kept only for the three category variants; any other
        // variant gets the generic sort text. The same three-value list appears again in
        // onEditShoppingListResult and setupSortVariantFragment, and the copies must stay in step.
        if (!sortVariants.contains(sortVariant)) {
            for (i in lMenuItems.indices) {
                if (lMenuItems[i].stringResource == R.string.toolbar_shopping_list_sort_items_categories) {
                    lMenuItems[i].stringResource = R.string.toolbar_shopping_list_sort_items
                }
            }
        }

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)


        // Any provider from a previous call is removed first. The new one is tied to
        // viewLifecycleOwner at RESUMED, so its items show only while the fragment is resumed, and
        // it is dropped when the view is destroyed.
        menuHost = requireActivity()
        menuProvider?.let { menuHost?.removeMenuProvider(it) }
        val provider = ShoppingListMenuProvider(lMenuItems, this@FrgShoppingList)
        menuProvider = provider
        menuHost?.addMenuProvider(provider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Non-null only after showSnowfall has inflated it.
     */
    internal var snowfallView: SnowfallView? = null

    // == Snowfall ==
    private var snowfallHandler: Handler? = null
    /**
     * Created by initChristmasRunnables and cleared in onStop; showSnowfall asserts it is
     * non-null.
     */
    private var snowfallRunnable: Runnable? = null

    internal var christmasTreeView: ImageView? = null
    private var christmasTreeHandler: Handler? = null
    private var christmasTreeRunnable: Runnable? = null

    /**
     * Inflates the snowfall stub and schedules fadeOutSnowfall 5500 ms later.
     * initChristmasRunnables must have run first, or the non-null assertion throws.
     */
    private fun showSnowfall() {
        // Inflate the SnowfallView layout dynamically using ViewStub
        val snowfallViewStub = binding.root.findViewById<ViewStub>(R.id.snowfall)
        snowfallView = snowfallViewStub.inflate() as SnowfallView

        // Initialize handler and runnable for fading out after a delay
        snowfallHandler = Handler(Looper.getMainLooper())
        snowfallHandler!!.postDelayed(snowfallRunnable!!, 5500)
    }

    // Set up runnables for fading out views after a delay
    private fun initChristmasRunnables() {
        // Both runnables are created together, even when only one effect is shown.
        snowfallRunnable = Runnable { this.fadeOutSnowfall() }
        christmasTreeRunnable =  Runnable { this.fadeOutChristmasTree() }
    }

    // Stop the snowfall and fade it out
    private fun fadeOutSnowfall() {
        // Stops new flakes, then fades the view out over 3000 ms. The removal listener receives
        // the fragment. A null view does nothing.
        if (snowfallView != null) {
            snowfallView!!.stopFalling()
            snowfallView!!.animate()
                .alpha(0f)
                .setDuration(3000)
                .setListener(ChristmasViewRemovalListener(this@FrgShoppingList))
                .start()
        }
    }

    /**
     * Fades the tree out over 3000 ms. A null view, meaning the tree was never shown, does
     * nothing.
     */
    private fun fadeOutChristmasTree() {
        if (christmasTreeView != null) {
            christmasTreeView!!.animate()
                .alpha(0f)
                .setDuration(3000)
                .setListener(ChristmasButtonRemovalListener(this@FrgShoppingList))
                .start()
        }
    }

    /**
     * Like showSnowfall but for the tree stub, with a 7500 ms delay; it requires
     * christmasTreeRunnable.
     */
    private fun showChristmasTree() {
        // Inflate the Christmas Tree ImageView layout dynamically using ViewStub
        val christmasTreeViewStub = binding.root.findViewById<ViewStub>(R.id.frg_shopping_list_view_stub_christmas_tree)
        christmasTreeView = christmasTreeViewStub.inflate() as ImageView

        // Initialize handler and runnable for fading out after a delay
        christmasTreeHandler = Handler(Looper.getMainLooper())
        christmasTreeHandler!!.postDelayed(christmasTreeRunnable!!, 7500)
    }

    /**
     * Chosen once, when the fragment is constructed: READ_MEDIA_IMAGES from API 33 (TIRAMISU),
     * WRITE_EXTERNAL_STORAGE below that.
     */
    private val storagePermission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Request for Android 13 and above
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        // Request for Android 12 and below
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }


    // == Snowfall end ==
    private fun onLottieClick(@Suppress("unused") view: View) {
    }

    private fun onButtonLayoutClick(@Suppress("unused") view: View) {
    }

    /**
     * Shares an image of the Christmas event.
     */
    private fun onShareClick(rand: Int, @Suppress("unused") view: View) {
        //Check for storage permission
        sharePictureWithPermission()

        AnalyticsTracker.getInstance()?.sendEvent("Christmas theme", "animation shared", rand.toString())
    }

    /**
     * Cancel and remove animation from screen.
     */
    private fun onChristmasCancel(rand: Int, @Suppress("unused") view: View) {
        // Cancel removes the snowfall view, the animation layout and the buttons immediately,
        // without the fade used when an animation ends. A pending snowfall or tree runnable stays
        // scheduled.
        binding.root.removeView(snowfallView)
        binding.root.removeView(constraintLayoutChristmas)
        binding.root.removeView(buttonLayoutChristmas)

        AnalyticsTracker.getInstance()?.sendEvent("Christmas theme", "animation cancelled", rand.toString())
    }

    /**
     * Set in showRiveAnimation; the share path reads it only while isRiveAnimation is true.
     */
    private lateinit var riveChristmas: RiveAnimationView

    /**
     * Click OK on keyboard.
     *
     * @return true if it was handled.
     */
    private fun onKeyInput(@Suppress("unused") view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the ACTION_DOWN of Enter submits. The matching ACTION_UP returns false, so one key
        // press adds one item.
        if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            submitInput(null, false)
            return true
        }
        return false
    }

    /**
     * Click Accept/Enter on keyboard.
     */
    private fun onEditorAction(@Suppress("unused") tv: TextView?, actionId: Int, @Suppress("unused") event: KeyEvent?): Boolean {
        // Only the done action is consumed; other IME actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitInput(null, false)
            return true
        }
        return false
    }

    /**
     * Inflated from the shared button stub by either the Lottie path or the Rive path.
     */
    internal lateinit var buttonLayoutChristmas: ConstraintLayout

    private lateinit var lottieChristmas: LottieAnimationView

    // Frame of the Lottie animation when it was paused for sharing
    private var lottieFrame: Int = 0

    /**
     * Toggle active shopping mode.
     * This will change the appearance of the list items.
     */
    private fun toggleShoppingMode(@Suppress("unused") view: View?): Boolean {
        // Flips the stored shopping-mode flag, then refreshes the child's list.
        val invertedShoppingMode: Boolean = !AppPreferences.getInstance(requireContext())
            .getBoolean("is_shopping_mode_active", false)
        AppPreferences.getInstance(requireContext()).setBoolean("is_shopping_mode_active", invertedShoppingMode)

        // Update list according to sort variant
        val currentAdapter: AdapterShoppingListItemParent? = if (currentContentFragment is ShoppingListCatFragment) {
            (currentContentFragment as ShoppingListCatFragment?)!!.itemAdapter
        } else if (currentContentFragment is ShoppingListSimpleFragment) {
            (currentContentFragment as ShoppingListSimpleFragment?)!!.itemAdapter
        } else {
            null
        }

        // With an adapter, its preferences are reloaded and every row is redrawn. Without one, the
        // child's recycler view is set up again, which applies only when currentContentFragment is
        // one of the two child types.
        if (currentAdapter != null) {
            currentAdapter.loadPreferences()
            currentAdapter.notifyDataSetChanged()
        } else {
            if (currentContentFragment is ShoppingListCatFragment) {
                (currentContentFragment as ShoppingListCatFragment).setupRecyclerView()
            } else if (currentContentFragment is ShoppingListSimpleFragment) {
                (currentContentFragment as ShoppingListSimpleFragment).setupRecyclerView()
            }
        }

        //Restore text which disappeared, because ViewSwitcher animates first view as well.
        viewSwitcherShoppingListMode.displayedChild = 0

        // Returning true consumes the long click.
        return true
    }

    /**
     * Submit the current input.
     */
    private fun onShoppingModeButtonClick(@Suppress("unused") view: View?) {
        submitInput(null, false)
    }

    /**
     * Trigger barcode scan
     */
    private fun onBarcodeButtonClick(@Suppress("unused") view: View?) {
        // Scanner setup: every barcode format, locked orientation, a beep, and no barcode image
        // returned.
        val integrator = ScanOptions()
        integrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
        integrator.setOrientationLocked(true)
        integrator.setBeepEnabled(true)
        integrator.setBarcodeImageEnabled(false)

        scanBarcodeLauncher.launch(integrator)
    }

    /**
     * Handle result of scanned barcode.
     */
    private val scanBarcodeLauncher: ActivityResultLauncher<ScanOptions> = registerForActivityResult(
        ScanContract()
    ) { result: ScanIntentResult? ->
        if (result?.contents != null) {
            // Wait a few milliseconds, because hide keyboard action takes a few milliseconds
            // (Otherwise AlertDialog would close instantly)
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 250 ms after a scan that has content; a scan with null contents schedules
                // nothing.
                handleBarcodeResult(result)
            }, 250)
        }
    }

    /**
     * Process the barcode result.
     */
    private fun handleBarcodeResult(result: ScanIntentResult?) {
        // A new BarcodeManager is created for each scan and initialized before checkBarcode.
        val barcodeManager: BarcodeManager = BarcodeManager(documentChannel, requireContext())
        barcodeManager.initialize()

        // result is non-null here, because the launcher callback schedules this method only when
        // result?.contents is non-null.
        val error = barcodeManager.checkBarcode(result!!.contents)
        // ERROR shows a failure dialog while an activity is attached. EXISTS_ALREADY puts the
        // barcode's item name in the field and submits it as typed input. EXISTS_NOT opens the
        // add-barcode screen. Any other return value does nothing.
        if (error == EnumReturnValue.ERROR) {
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "FUh6cnyt")
            }
        } else if (error == EnumReturnValue.EXISTS_ALREADY) {
            // Barcode exists already
            val item: DsBarcode? = barcodeManager.findBarcode(result.contents)

            // Enter item name into EditText
            edtShoppingListItem.setText(item!!.dsBarcodeItem.name)

            // Add shopping list entry
            submitInput(null, false)
        } else if (error == EnumReturnValue.EXISTS_NOT) {
            // Open screen to add the barcode
            openAddBarcode(result.contents)
        }
    }

    /**
     * Reassigned whenever a Lottie or Rive layout is inflated.
     */
    private lateinit var tvPart: TextView
    internal lateinit var constraintLayoutChristmas: ConstraintLayout

    private fun onChristmasButtonClick(@Suppress("unused") view: View) {
    }

    /**
     * Listen for results from nav backstack and take appropriate action.
     */
    private fun observeNavResults() {
        // Observes three result keys on the current back stack entry's saved state, each bound to
        // the view lifecycle. Every handler removes its key first; otherwise the LiveData would
        // deliver the same result again to the observer of a recreated view.
        val navController: NavController = findNavController()
        if (navController.currentBackStackEntry != null) {
            // Listen for results from nav controller
            navController.currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Bundle>("edit_shopping_list")
                ?.observe(viewLifecycleOwner) { result: Bundle? ->
                    this.onEditShoppingListResult(navController, result)
                }
        }

        if (navController.currentBackStackEntry != null) {
            // Listen for results from nav controller
            navController.currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Bundle>("add_barcode")
                ?.observe(viewLifecycleOwner) { result: Bundle? ->
                    this.onAddBarcodeResult(navController, result)
                }
        }

        if (navController.currentBackStackEntry != null) {
            // Listen for results from nav controller
            navController.currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Bundle>("edit_shopping_list_item")
                ?.observe(viewLifecycleOwner) { result: Bundle? ->
                    this.onEditItemResult(navController, result)
                }
        }
    }

    /**
     * Process new barcode result from previous fragment/dialog.
     */
    private fun onAddBarcodeResult(navController: NavController, result: Bundle?) {
        // Remove result from savedStateHandle to prevent it from being processed again
        navController.currentBackStackEntry?.savedStateHandle?.remove<Any?>("add_barcode")

        // A result without a name string is ignored. Otherwise the name is added and offerFlag is
        // set on the child.
        if (result != null) {
            val itemName: String? = result.getString("name")
            if (itemName != null) {
                // Add the scanned item to the shopping list
                contentFragment.addShoppingListItem(itemName, false)
                contentFragment.offerFlag = true
            }
        }
    }

    /**
     * The rive animation currently isn't clickable...
     */
    private fun onRiveClick(@Suppress("unused") view: View) {
    }

    /**
     * Set while isLottieAnimation is cleared. shareChristmasPicture takes the PixelCopy route
     * while this is true.
     */
    private var isRiveAnimation = false //Set while a Rive animation is shown.

    /**
     * Play Rive animation.
     */
    private fun showRiveAnimation(animResource: Int, rand: Int) {
        isRiveAnimation = true
        isLottieAnimation = false

        //Load appropriate Rive animation
        val constraintLayoutRive = if (resources.getBoolean(R.bool.isTablet)) {
            binding.root.findViewById<ViewStub>(R.id.rive_christmas_tablet)
        } else {
            binding.root.findViewById<ViewStub>(R.id.rive_christmas)
        }

        // The same one-time stub inflation as the Lottie path.
        constraintLayoutChristmas = constraintLayoutRive.inflate() as ConstraintLayout

        tvPart = constraintLayoutChristmas.findViewById(R.id.tv_part)

        riveChristmas = constraintLayoutChristmas.findViewById(R.id.rive)
        riveChristmas.setOnClickListener({ view: View -> this.onRiveClick(view) })

        // Loads the Rive resource with "State Machine 1" named as its state machine.
        // playRiveAnimation starts the playback.
        riveChristmas.setRiveResource(
            animResource,
            null,
            null,
            "State Machine 1",
            false,
            true
        )

        // Posted, so it runs only after this method has returned, by which time the listener and
        // buttonLayoutChristmas below are in place.
        riveChristmas.post({ playRiveAnimation(animResource) })

        riveChristmas.registerListener(object : RiveFileController.Listener {
            override fun notifyPlay(animation: PlayableInstance) {

            }

            override fun notifyPause(animation: PlayableInstance) {

            }

            override fun notifyStop(animation: PlayableInstance) {

            }

            // Reaching the state named "ExitState" starts the 1000 ms fade of the animation and
            // button layouts. The work is posted to the main looper so the view animations start
            // on that thread.
            override fun notifyStateChanged(stateMachineName: String, stateName: String) {
                if (stateName == "ExitState") {
                    Handler(Looper.getMainLooper()).post {
                        //Fade out animation
                        constraintLayoutChristmas.animate()
                            .alpha(0f)
                            .setDuration(1000)
                            .setListener(ConstraintLayoutRemovalListenerB(this@FrgShoppingList))
                            .start()

                        //Fade out buttons
                        buttonLayoutChristmas.animate()
                            .alpha(0f)
                            .setDuration(1000)
                            .setListener(ButtonLayoutRemovalListenerB(this@FrgShoppingList))
                            .start()
                    }
                }
            }

            override fun notifyLoop(animation: PlayableInstance) {

            }

            override fun notifyAdvance(elapsed: Float) {

            }
        })

        //Inflate button layout, set click listener and bind listeners
        val viewStubChristmasButton = binding.root.findViewById<ViewStub>(R.id.christmas_button_layout)
        // The buttons are inflated after the animation view, and the Rive path binds its own share
        // and cancel handlers.
        buttonLayoutChristmas = viewStubChristmasButton.inflate() as ConstraintLayout
        buttonLayoutChristmas.setOnClickListener({ view: View -> this.onChristmasButtonClick(view) })

        //Bind handlers
        buttonLayoutChristmas.findViewById<View>(R.id.share).setOnClickListener { view: View -> this.onChristmasShare(rand, view) }
        buttonLayoutChristmas.findViewById<View>(R.id.cancel).setOnClickListener { view: View -> this.onChristmasCancelRive(rand, view) }
    }

    /**
     * Only rive_christmas_1 has parts. It sets the view model's "transition_to" string to the next
     * state and advances last_anim_part (absent means 1, then 2, then 3, after which both keys are
     * removed). Without an artboard or a view model instance, it returns before play, having
     * already recorded last_anim.
     */
    private fun playRiveAnimation(animResource: Int) {
        when (animResource) {
            R.raw.rive_christmas_1 -> {
                val appPreferences: AppPreferences = AppPreferences.getInstance(requireContext())
                appPreferences.setString("last_anim", "lister_mascot_snowfall")
                // The default here is 1, while the Lottie parts default to 0; in both cases the
                // first branch handles an absent key.
                val lastPartInt: Int = AppPreferences.getInstance(requireContext()).getInt("last_anim_part", 1)

                val artboard = riveChristmas.controller.activeArtboard

                if(artboard == null) return
                val mViewModelInstance = artboard.viewModelInstance

                if(mViewModelInstance == null) return

                val path = mViewModelInstance.getStringProperty("transition_to")
                when (lastPartInt) {
                    2 -> {
                        path.value = "state_02"
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 3)
                    }

                    3 -> {
                        path.value = "state_03"
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim")
                        AppPreferences.getInstance(requireContext()).removePreference("last_anim_part")
                    }

                    else -> {
                        //path 1
                        path.value = "state_01"
                        AppPreferences.getInstance(requireContext()).setInt("last_anim_part", 2)
                    }
                }
            }
        }

        // Every Rive resource reaches play, including rive_christmas_2, which has no part logic.
        riveChristmas.play()

    }

    // Callback when single permission result is received
    @SuppressLint("WrongConstant")
    private val recordAudioPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean? ->
            this.onRecordPermissionResult(
                isGranted!!
            )
        }

    /**
     * A grant starts recognition; a denial shows a toast and nothing else.
     */
    private fun onRecordPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            startSpeechRecognition()
        } else {
            Toast.makeText(requireContext(), getString(R.string.permission_denied), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Open the screen to edit the current shopping list.
     */
    private fun openEditShoppingList() {
        if (context != null) {
            // Close keyboard immediately
            KeyboardHelper.hideKeyboardForView(requireContext(), edtShoppingListItem)
        }

        val bundle: Bundle = Bundle()
        bundle.putString("documentChannel", documentChannel)
        bundle.putString("id", shoppingListId)

        // The destination check uses the activity's nav controller. This action is defined from
        // the shopping list destination, so if another destination is current, a retry toast is
        // shown instead of navigating.
        val navController: NavController =
            (activity as ActMain).navController
        val navDestination: NavDestination? = navController.currentDestination

        // Navigate to edit shopping list
        if (navDestination?.label != null && navDestination.label == "frg_shopping_list") {
            findNavController().navigate(R.id.action_frg_shopping_list_to_frg_edit_shopping_list, bundle)
        } else {
            Toast.makeText(activity, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
        }

        // initialAnimationFlag is set on the child even when navigation was refused.
        this.contentFragment.initialAnimationFlag = true
    }

    /**
     * Process the result of editing the shopping list.
     */
    private fun onEditShoppingListResult(navController: NavController, result: Bundle?) {
        // Remove result from savedStateHandle to prevent it from being processed again
        navController.currentBackStackEntry?.savedStateHandle?.remove<Any?>("edit_shopping_list")

        // Values from the edit screen replace the stored names and update the toolbar right away.
        if (result != null) {
            shopId = result.getString("shopId")
            shopName = result.getString("shopName")
            shoppingListName = result.getString("shoppingListName")

            //Set new UI values
            binding.toolbar.binding!!.tvTitle.text = shoppingListName
            binding.toolbar.binding!!.tvSubTitle.text = shopName


            val sortVariantNew: Int = result.getInt("sortVariant2")

            //Check if we need to show content fragment for sorting by categories
            val sortVariants: Array<Int?> = arrayOf(
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag,
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag,
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
            )

            // For example, a result variant matching one of the three category combinations gets a
            // ShoppingListCatFragment; any other value gets a ShoppingListSimpleFragment.
            val newSortVariantIsCategory = sortVariants.contains(sortVariantNew)

            sortVariant = sortVariantNew


            // The child receives the updated values. Progress is the value read when restoring,
            // not the current scroll position.
            val newBundle = Bundle()
            newBundle.putString("documentChannel", documentChannel)
            newBundle.putString("id", shoppingListId)
            newBundle.putString("name", shoppingListName)
            newBundle.putString("shopName", shopName)
            newBundle.putString("shopId", shopId)
            newBundle.putInt("sortVariant2", sortVariant)
            newBundle.putInt("progress", progress)


            //Recreate content fragment
            val shoppingListContentPane: Fragment = if (newSortVariantIsCategory) {
                ShoppingListCatFragment.newInstance(newBundle)
            } else {
                ShoppingListSimpleFragment.newInstance(newBundle)
            }

            // Replace the existing fragment with the updated one
            childFragmentManager
                .beginTransaction()
                .replace(R.id.frg_shopping_list_content_pane, shoppingListContentPane)
                .commit()
            // The pane is always replaced, even when the type stays the same, and the menu is
            // rebuilt so its sort text matches the new variant.
            currentContentFragment = shoppingListContentPane

            // Update the action bar menu
            setupActionBarMenu()
        }

    }

    /**
     * Hides the keyboard and opens the add-barcode screen with the scanned code. A result under
     * "add_barcode" is handled by onAddBarcodeResult.
     */
    private fun openAddBarcode(code: String) {
        if (context != null) {
            //Close keyboard immediately
            KeyboardHelper.hideKeyboardForView(requireContext(), edtShoppingListItem)
        }

        val bundle: Bundle = Bundle().apply {
            putString("documentChannel", documentChannel)
            putString("barcode", code)
        }

        // Launch add barcode
        findNavController().navigate(R.id.action_frg_shopping_list_to_frg_add_barcode, bundle)
    }

    /**
     * Process the result of editing a shopping list item.
     */
    private fun onEditItemResult(navController: NavController, result: Bundle?) {
        // Remove result from savedStateHandle to prevent it from being processed again
        navController.currentBackStackEntry?.savedStateHandle?.remove<Any?>("edit_shopping_list_item")

        if (result != null) {
            // The result must contain a name, or the non-null assertion throws. The child's item
            // controller, when present, marks that name as entered.
            val name: String = result.getString("name")!!

            val viewAdapter = contentFragment.itemController
            viewAdapter?.markNameEntered(true, name)
        }
    }

    /**
     * Shares an image of the Rive animation.
     */
    private fun onChristmasShare(rand: Int, @Suppress("unused") view: View) {
        //Check for storage permission
        sharePictureWithPermission()

        AnalyticsTracker.getInstance()?.sendEvent("Christmas theme", "animation shared", rand.toString())
    }

    @SuppressLint("WrongConstant")
    private fun sharePictureWithPermission() {
        // Permission flow: if already granted, the picture is shared at once. Otherwise a
        // rationale dialog is shown first when the system asks for one, and both routes end in
        // storagePermissionLauncher, whose result goes to onSharePermissionResult.
        if (ContextCompat.checkSelfPermission(requireContext(), storagePermission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            val shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                storagePermission
            )

            if (shouldProvideRationale) {
                //Show custom dialog, then explicitly request permission
                showSharePermissionRationale()
            } else {
                //Request for permission without rationale
                requestStoragePermission()
            }
        } else {
            //Permission granted already, continue with export
            shareChristmasPicture()
        }
    }

    /**
     * Same as [onChristmasCancel], used for the Rive animation.
     */
    private fun onChristmasCancelRive(rand: Int, @Suppress("unused") view: View) {
        // Identical to onChristmasCancel, bound by the Rive path.
        binding.root.removeView(snowfallView)
        binding.root.removeView(constraintLayoutChristmas)
        binding.root.removeView(buttonLayoutChristmas)

        AnalyticsTracker.getInstance()?.sendEvent("Christmas theme", "animation cancelled", rand.toString())
    }

    // Callback when storage permission result is received
    private val storagePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean? ->
            this.onSharePermissionResult(
                isGranted!!
            )
        }

    private fun onSharePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            shareChristmasPicture()
        } else {
            Toast.makeText(requireContext(), getString(R.string.permission_denied), Toast.LENGTH_LONG).show()
        }
    }

    //Voice input stuff ================================================
    private fun startVoiceInput() { //Show dialog for audio record permission
        // The same flow for RECORD_AUDIO: if granted, recognition starts directly. Otherwise the
        // rationale dialog or a direct request is used, both ending in onRecordPermissionResult.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Check if should show rationale
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                showRecordAudioRationale()
            } else {
                // Request for permission without rationale
                requestRecordAudioPermission()
            }
        } else {
            startSpeechRecognition()
        }
    }

    /**
     * Backstack navigation back.
     */
    private fun onNavigationClick(@Suppress("unused") view: View) {
        if (context != null) {
            // Close keyboard immediately
            KeyboardHelper.hideKeyboardForView(requireContext(), edtShoppingListItem)
        }
        // Pops the activity's main container, the same call used by the deleted-list path in
        // restoreArguments.
        requireActivity().findNavController(R.id.act_main_container).popBackStack()
    }


    /**
     * Setup EditText for item input and the buttons of the input layout.
     */
    private fun initViews() {
        // Inflates the input layout stub once per view and binds every input view field;
        // setupListeners and setupInputHint rely on these fields.
        val inputLayoutStub: ViewStub =
            binding.root.findViewById(R.id.frg_shopping_list_viewStub_input_layout)
        inputLayout = inputLayoutStub.inflate() as ConstraintLayout

        edtShoppingListItem = inputLayout.findViewById(R.id.include_edit_text_without_viewswitcher_edt)

        tvShoppingMode = inputLayout.findViewById(R.id.include_autocomplete_textview_with_viewswitcher_shopping_list_tv_shopping_mode)
        viewSwitcherShoppingListMode = inputLayout.findViewById(R.id.include_autocomplete_textview_with_viewswitcher_shopping_list_view_switcher)
        // With first-view animation turned off, setting the starting child below does not animate.
        // Child 1 is shown when shopping mode is active.
        viewSwitcherShoppingListMode.setAnimateFirstView(false)
        viewSwitcherShoppingListMode.displayedChild = if (AppPreferences.getInstance(requireContext())
                .getBoolean("is_shopping_mode_active", false)
        ) 1 else 0

        val viewSwitcher = inputLayout.findViewById<ViewSwitcher>(R.id.include_autocomplete_textview_with_viewswitcher_view_switcher_2)
        ibBarcode = inputLayout.findViewById(R.id.include_autocomplete_textview_with_viewswitcher_imageButton_scan)
        // The barcode and microphone buttons are only ever made visible here; when a preference is
        // off, the button keeps the layout's visibility.
        if (AppPreferences.getInstance(requireContext()).isGeneralBarcodeScanner()) {
            ibBarcode.visibility = View.VISIBLE
        }
        ibMicrophone = inputLayout.findViewById(R.id.include_autocomplete_textview_with_viewswitcher_ib_microphone)
        if (AppPreferences.getInstance(requireContext()).isGeneralVoiceInput()) {
            ibMicrophone.visibility = View.VISIBLE
        }

        // Wraps the field and the second view switcher. installTextWatcher is called here, and
        // setupListeners later adds textWatcher to the field.
        ctrTextWatcher = SearchFieldSwitcher(edtShoppingListItem, viewSwitcher)
        ctrTextWatcher.installTextWatcher()

        ibMicrophone = inputLayout.findViewById(R.id.include_autocomplete_textview_with_viewswitcher_ib_microphone)
        // A microphone click goes through the permission check in startVoiceInput.
        ibMicrophone.setOnClickListener { view: View -> this.onMicClick(view) }
    }

    private fun onMicClick(@Suppress("unused") view: View?) {
        startVoiceInput()
    }

    private fun onShopNameClick(@Suppress("unused") view: View?) {
        openEditShoppingList()
    }

    /**
     * Picks the child type from sortVariant and replaces the pane only when it is empty or holds
     * the other type. That way a child restored by the child fragment manager after recreation is
     * kept.
     */
    private fun setupSortVariantFragment() {
        val shoppingListContentPane: Fragment? = childFragmentManager.findFragmentById(R.id.frg_shopping_list_content_pane)

        val appPreferences: AppPreferences = AppPreferences.getInstance(requireContext())
        // A global override replaces this list's variant before the child type is chosen.
        if (appPreferences.getBoolean("pref_is_global_shopping_list_sort_variant_overridden", false)) {
            sortVariant = AppPreferences.getInstance(requireContext()).getInt("pref_global_shopping_list_sort_variant2", 0)
        }

        //Check if we need to show content fragment for sorting by categories
        val sortVariants: Array<Int?> = arrayOf(
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag,
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag,
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
        )

        val viewByCategories = sortVariants.contains(sortVariant)

        // Only replace the fragment if it isn't of the needed type yet
        if (viewByCategories) {
            val bundle: Bundle = Bundle().apply {
                putString("documentChannel", documentChannel)
                putString("id", shoppingListId)
                putString("name", shoppingListName)
                putString("shopName", shopName)
                putString("shopId", shopId)
                putInt("sortVariant2", sortVariant)
                putInt("progress", progress)
            }

            // currentContentFragment is refreshed from the pane first, so it points to a restored
            // child when no replacement happens.
            currentContentFragment = childFragmentManager.findFragmentById(R.id.frg_shopping_list_content_pane)
            // A replacement also tracks the screen for analytics; a kept child sends nothing.
            if (currentContentFragment == null || shoppingListContentPane !is ShoppingListCatFragment) {
                val cf: ShoppingListCatFragment = ShoppingListCatFragment.newInstance(bundle)
                currentContentFragment = cf
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.frg_shopping_list_content_pane, cf, "Shopping list category view")
                    .commit()
                AnalyticsTracker.getInstance()?.trackScreen("Shopping list - cat")
            }
        } else {
            val bundle: Bundle = Bundle().apply {
                putString("documentChannel", documentChannel)
                putString("id", shoppingListId)
                putString("name", shoppingListName)
                putString("shopName", shopName)
                putString("shopId", shopId)
                putInt("sortVariant2", sortVariant)
                putInt("progress", progress)
            }

            currentContentFragment = childFragmentManager.findFragmentById(R.id.frg_shopping_list_content_pane)
            if (currentContentFragment == null || shoppingListContentPane !is ShoppingListSimpleFragment) {
                val cf: ShoppingListSimpleFragment = ShoppingListSimpleFragment.newInstance(bundle)
                currentContentFragment = cf
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.frg_shopping_list_content_pane, cf, "Shopping list simple view")
                    .commit()
                AnalyticsTracker.getInstance()?.trackScreen("Shopping list - simple")
            }
        }
    }


    private fun requestRecordAudioPermission() { // Request for permission
        recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Open Alert Dialog to explain rationale for audio recording permission.
     */
    private fun showRecordAudioRationale() {
        val selectedTheme: Int = ThemeDialogStyles.getThemeDialogStyle(requireContext())
        val alertDialogBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext(), selectedTheme)
        alertDialogBuilder.setMessage(getString(R.string.grant_permission_record_audio))
        alertDialogBuilder.setPositiveButton(
            getString(android.R.string.ok)
        ) { dialogInterface: DialogInterface?, which: Int -> this.onRecordAudioRationaleOk() }
        alertDialogBuilder.show()
    }

    private fun onRecordAudioRationaleOk() {
        requestRecordAudioPermission()
    }

    /**
     * Start the system speech recognition.
     */
    @Suppress("DEPRECATION")
    fun startSpeechRecognition() {
        // Free-form recognition, with a random example item in « » as the prompt; the example
        // array must not be empty.
        val speechIntent: Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            val examples: Array<String> = resources.getStringArray(R.array.array_shopping_list_item_examples)
            putExtra(RecognizerIntent.EXTRA_PROMPT, "«" + examples[Random().nextInt(examples.size)] + "»")
        }
        // The launcher is registered in a field initializer, because the Activity Result API
        // requires registration before the fragment is started.
        speechLauncher.launch(speechIntent)
    }

    // Using modern Activity Result API for speech
    private val speechLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> this.onSpeechResult(result) }

    @Suppress("DEPRECATION")
    private fun onSpeechResult(result: ActivityResult) {
        // Only a successful result with data is used, and its first recognition result is
        // submitted as voice input. The results extra must be present and non-empty.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val data: Intent = result.data!!
            val resultList: ArrayList<String> = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!

            submitInput(resultList[0], true)
        }
    }

    /**
     * Open Alert Dialog to explain rationale for sharing pictures.
     */
    private fun showSharePermissionRationale() {
        val selectedTheme: Int = ThemeDialogStyles.getThemeDialogStyle(requireContext())
        val alertDialogBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext(), selectedTheme)
        alertDialogBuilder.setMessage(getString(R.string.grant_permission_share_picture))
        alertDialogBuilder.setPositiveButton(
            getString(android.R.string.ok)
        ) { dialogInterface: DialogInterface?, which: Int -> this.onSharePermissionRationaleOk() }
        alertDialogBuilder.show()
    }

    private fun onSharePermissionRationaleOk() {
        requestStoragePermission()
    }

    private fun requestStoragePermission() { //Request for permission
        storagePermissionLauncher.launch(storagePermission)
    }


    private fun shareChristmasPicture() {
        // Rive content is captured from the window with PixelCopy; Lottie content is captured from
        // the view through ViewScreenshotter.
        if (isRiveAnimation) {
            riveChristmas.pause()

            // Request for view to be rendered
            captureRiveBitmap(
                onBitmapReady = { finalScreenBitmap ->
                    var localFinalScreenBitmap: Bitmap? = finalScreenBitmap

                    if (localFinalScreenBitmap != null) {
                        // Crop image using PictureHandler.cropToContent
                        localFinalScreenBitmap = PictureHandler.cropToContent(localFinalScreenBitmap)

                        // Load the Lister icon to overlay as watermark (drawable resource)
                        val listerIcon = BitmapFactory.decodeResource(resources, R.drawable.lister_icon)

                        // Apply watermark overlay to the bitmap
                        val watermarkedBitmap = PictureHandler.overlayWatermark(localFinalScreenBitmap, listerIcon)

                        // Save the watermarked bitmap to storage and show share intent
                        watermarkedBitmap?.let {
                            saveBitmap(it)
                        }
                    }
                }
            )
            // Returns right away; saving happens later, in the PixelCopy callback, and a null
            // bitmap skips saving and sharing.
            return
        }

        // Pause Lottie and remember the frame to resume from
        lottieChristmas.pauseAnimation()
        // The paused frame is stored so onResume can continue from it once the share chooser
        // closes.
        lottieFrame = lottieChristmas.frame

        val screenshot = ViewScreenshotter.captureView(lottieChristmas)
        val croppedBitmap = PictureHandler.cropToContent(screenshot)
        val listerIcon = BitmapFactory.decodeResource(resources, R.drawable.lister_icon)
        // Crops to content, overlays the watermark icon, then saves and shares.
        saveBitmapToGallery(PictureHandler.overlayWatermark(croppedBitmap, listerIcon))
    }

    /**
     * In case of a Rive animation, the bitmap needs to be taken very specifically.
     *
     * This also handles PixelCopy
     */
    private fun captureRiveBitmap(
        onBitmapReady: (Bitmap?) -> Unit
    ) {
        val activity: Activity = this@FrgShoppingList.requireActivity()

        // Take screenshot using PixelCopy for Rive (so the background rendering gets completed too).
        // The Rive view specifically needs to be accessed.
        val view: View = riveChristmas
        // The copied region is the view's bounds in window coordinates. For example, a 600x400
        // view at (40, 300) in the window gives Rect(40, 300, 640, 700).
        val bitmapScreenshotWidth: Int = view.width
        val bitmapScreenshotHeight: Int = view.height

        // A view with no size yet cannot be copied, so the callback receives null immediately.
        if (bitmapScreenshotWidth <= 0 || bitmapScreenshotHeight <= 0) {
            onBitmapReady(null)
            return
        }

        // Create a Bitmap for Rive to draw on
        val bitmapScreenshot = Bitmap.createBitmap(bitmapScreenshotWidth, bitmapScreenshotHeight, Bitmap.Config.ARGB_8888)

        // Get the view's location within the window
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val srcRect = Rect(
            location[0],
            location[1],
            location[0] + bitmapScreenshotWidth,
            location[1] + bitmapScreenshotHeight
        )

        // Use PixelCopy to capture the contents of the view
        val mainHandler = Handler(Looper.getMainLooper())
        // The result arrives on the main handler; any status other than SUCCESS yields null.
        PixelCopy.request(
            activity.window,
            srcRect,
            bitmapScreenshot,
            { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    // Notify success with the final screenshot bitmap
                    onBitmapReady(bitmapScreenshot)
                } else {
                    // Handle failure by returning null
                    onBitmapReady(null)
                }
            },
            mainHandler
        )
    }

    /**
     * Save the picture and share it.
     */
    private fun saveBitmap(bitmapScreenshot: Bitmap) {
        //Save image as shared resource in OS and only after receiving the URI fire the share intent
        saveBitmapToGallery(bitmapScreenshot)
    }

    /**
     * Inserts a JPEG entry into the media store with a timestamped display name, writes the bitmap
     * at quality 90, then opens a share chooser that grants read access to the new URI.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        val resolver: ContentResolver = requireContext().contentResolver

        val contentValues: ContentValues = ContentValues()

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Lister_${System.currentTimeMillis()}.jpg")
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        // Media store dates are in seconds, so the millisecond clock is divided by 1000.
        val timestamp = System.currentTimeMillis() / 1000
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, timestamp)
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp)

        // From Android 10 (API 29) the entry uses a relative path and stays pending until it is
        // written. Older versions need the absolute file path in DATA, with the folder created
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Use relative path to save images in the Pictures/Lister folder
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Lister")
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1) // Mark the file as pending until it's fully written
        } else {
            // For older Android versions, manually save the file in external storage
            val directory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .absolutePath, "Lister"
            )
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, "Lister_${System.currentTimeMillis()}.jpg")
            contentValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        }

        // Insert the image into the media store and get the content URI
        val uri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        // A failed insert gives a null URI, and the method ends without sharing.
        if (uri != null) {
            try {
                // Open an OutputStream to write the bitmap to the file
                resolver.openOutputStream(uri)?.use { outputStream: OutputStream ->
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                }

                // For Android 10 and above, unmark the file as pending once it's written
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Clearing the pending flag after the write makes the image visible to other
                    // apps.
                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    resolver.update(uri, contentValues, null, null)
                }
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                exception.printStackTrace()
                // If the write fails, the half-created entry is deleted and sharing is skipped.
                resolver.delete(uri, null, null) // Delete the file if it fails
                return
            }

            //Start share intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The chooser is titled with the select string.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.select)))
        }
    }

    /**
     * Binds the top menu bar to display the shopping lists title and subtitle.
     */
    private fun bindToolbar() {
        // The title and subtitle show the list name and the shop name; the title, the subtitle and
        // the edit icon all open the edit-list screen.
        binding.toolbar.binding!!.tvTitle.text = shoppingListName
        binding.toolbar.binding!!.tvSubTitle.text = shopName

        binding.toolbar.binding!!.tvTitle.setOnClickListener({ view: View -> this.onTitleClick(view) })
        binding.toolbar.binding!!.tvSubTitle.setOnClickListener({ view: View -> this.onShopNameClick(view) })

        binding.toolbar.binding!!.ivEdit.setOnClickListener({ view: View -> this.onEditClick(view) })

        if (activity != null) {
            // The back arrow is tinted white and pops the main container; it is set only while an
            // activity is attached.
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
            drawable?.setTint(ContextCompat.getColor(requireActivity(), R.color.white))
            binding.toolbar.binding!!.toolbarShoppingList.setNavigationIcon(drawable)
            binding.toolbar.binding!!.toolbarShoppingList.setNavigationOnClickListener({ view: View -> this.onNavigationClick(view) })
        }
    }

    private fun onTitleClick(@Suppress("unused") view: View) {
        openEditShoppingList()
    }

    private fun onEditClick(@Suppress("unused") view: View?) {
        openEditShoppingList()
    }
}
