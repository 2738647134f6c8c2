/*
 * Shows one recipe's ingredients inside a parent FrgRecipe and lets the user select ingredients to
 * edit them, delete them with an undo snackbar, or copy them, scaled to the chosen servings, into
 * a shopping list. A RecipeIngredientController owns the ingredient list and listens for the
 * recipe. Through IngredientListCallback it hands over diff results, which are applied on the main
 * thread to an IngredientAdapter that is built lazily and dropped again in onPause. An
 * IngredientSelectionController tracks selection and drives the NavigationCallback built in
 * initActionModeListener, which starts and ends the support action mode and locks or unlocks the
 * parent's pager and tabs. onViewCreated must run readArguments, then initController, then
 * initActionModeListener, because each step reads state set by the one before.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.IngredientAdapter
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.IngredientSelectionController
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.DensityHelper
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.PairSerializer
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar
import app.dialog3.DialogHelper
import callbacks.CompletionCallback
import callbacks.DismissCallback
import callbacks.IngredientAdder
import callbacks.IngredientListCallback
import callbacks.NavigationCallback
import callbacks.OverviewCallback
import callbacks.ServingsCallback
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.recipe.ingredient.RecipeIngredientController
import app.binding.RecipeIngredientBinding
import app.dialog4.AddIngredientLikeThisDialog
import app.dialog4.DialogChooseShoppingList
import app.dialog4.ServingsDialog
import extensions.empty
import app.unit.UnitController
import java.util.Random

/**
 * Expects its arguments bundle to carry documentChannel, id, name and noOfServings, which
 * readArguments copies into the fields below.
 */
class RecipeIngredientsFragment : Fragment() {

    /**
     * Channel handed to every controller this fragment creates and copied into the bundle for the
     * sort screen.
     */
    private lateinit var documentChannel: String
    private lateinit var recipeId: String
    private lateinit var recipeName: String
    /**
     * Servings stored with the recipe; it is the divisor when quantities are scaled for a shopping
     * list copy.
     */
    private var noOfServings: Int = 0
    /**
     * Servings picked in the servings dialog; 0 means none picked yet, so showChangeServingsDialog
     * falls back to noOfServings.
     */
    private var servings: Int = 0

    /**
     * Scroll state saved in onPause and applied once by the next ingredient update, which then
     * sets it back to null.
     */
    private var layoutState: Parcelable? = null

    /**
     * Makes updateHint skip its first call and act only on later resumes.
     */
    private var firstResume = true

    /**
     * Null between onDestroyView and the next onCreateView; posted main-thread work checks it
     * before touching views.
     */
    private var _binding: RecipeIngredientBinding? = null

    /**
     * Null until the first ingredient update calls setupRecycler, and reset to null in onPause so
     * the next update builds a fresh adapter.
     */
    private var adapter: IngredientAdapter? = null

    /**
     * Created once by initController; later calls to initController leave it unchanged.
     */
    lateinit var controller: RecipeIngredientController

    private lateinit var actionModeIngredient: IngredientActionModeCallback
    private lateinit var actionModeController: IngredientSelectionController
    /**
     * Non-null while the selection action mode is shown; finishing it is how the other callbacks
     * end selection.
     */
    private var actionMode: ActionMode? = null
    private lateinit var actionModeListener: NavigationCallback

    /**
     * Throws if read while _binding is null, so only use it between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {

        /**
         * Attaches the given bundle unchanged as the fragment's arguments.
         */
        fun newInstance(bundle: Bundle?): Fragment {
            val fragment: Fragment = RecipeIngredientsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shows a random example ingredient as input hint when the app
     * language is German or English, otherwise the generic ingredient hint.
     */
    private fun updateHint() {

        // The first call only clears the flag, so the hint changes only from the second onResume
        // onward.
        if (firstResume) {
            firstResume = false
            return
        }

        val settings: AppSettings =
            AppSettings.getInstance(
                requireContext(),
            )

        /*
        Nothing to change if hint was hidden by the user
         */
        if (settings.getBoolean("pref_input_hint_hidden", false)) {
            return
        }

        // The hint belongs to the parent FrgRecipe's EditText, so without a parent there is
        // nothing to update.
        if (parentFragment == null) {
            return
        }

        // nextInt(size) returns an index from 0 to size - 1, so any entry of the example array can
        // be chosen; the text is wrapped in <i> so the hint shows in italics.
        if (LanguageChecker.isGerman() || LanguageChecker.isEnglish()) {
            (parentFragment as FrgRecipe).getEditText().hint =
                Html.fromHtml(
                    "<i>" +
                            resources.getStringArray(
                                R.array.array_ingredient_examples,
                            )[
                                Random().nextInt(
                                    resources.getStringArray(
                                        R.array.array_ingredient_examples,
                                    ).size,
                                ),
                            ] +
                            "</i>",
                    Html.FROM_HTML_MODE_COMPACT,
                )
        } else {
            (parentFragment as FrgRecipe).getEditText().hint =
                Html.fromHtml(
                    "<i>" + getString(R.string.ingredient) + "</i>",
                    Html.FROM_HTML_MODE_COMPACT,
                )
        }
    }

    /**
     * Runs on every ingredient update but returns at once while an adapter exists, so the recycler
     * is set up once per adapter lifetime.
     */
    private fun setupRecycler() {

        if (adapter != null) {
            return
        }

        val layoutManager =
            LinearLayoutManager(
                activity,
            )
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.rv.layoutManager = layoutManager
        binding.rv.setHasFixedSize(false)

        val settings: AppSettings =
            AppSettings.getInstance(
                requireContext(),
            )

        // The decoration count check stops a second divider from being added when setupRecycler
        // runs again after onPause has nulled the adapter.
        if (settings.isVisualDivider() &&
            context != null &&
            binding.rv.itemDecorationCount == 0
            ) {
            binding.rv.addItemDecoration(
                OverviewDividerDecoration(
                    requireContext(),
                ),
            )
        }

        // The adapter gets the controller's live ingredient list, both servings values for scaling
        // the display and the selection controller; its completion callback opens the edit dialog.
        adapter =
            IngredientAdapter(
                noOfServings = noOfServings,
                tempNoOfServings = servings,
                ingredients = controller.ingredients,
                context = requireContext(),
                ctrActionMode = actionModeController,
                lstnAdapterIngredient =
                    object : CompletionCallback {
                        override fun onComplete() {
                            editIngredient()
                        }
                    },
            )

        // Settings are loaded before the adapter is attached, so the first bind already uses them.
        adapter!!.loadSettings()
        binding.rv.adapter = adapter
    }

    private fun initController() {

        // Returning early keeps the existing controller and its recipe listener when the view is
        // created again.
        if (::controller.isInitialized) {
            return
        }

        controller =
            RecipeIngredientController(
                documentChannel = documentChannel,
                context = requireContext(),
                lstnCtrIngredient =
                    object : IngredientListCallback {
                        // Hands the controller a new list built from copy() of each ingredient
                        // instead of the live list, so later changes to controller.ingredients do
                        // not alter the snapshot used for diffing.
                        override fun getIngredients(): MutableList<DsIngredient> {

                            val listCopy: MutableList<DsIngredient> =
                                mutableListOf()

                            controller.ingredients.forEach {
                                listCopy.add(it.copy())
                            }

                            return listCopy
                        }

                        override fun updateIngredients(
                            oldList: List<DsIngredient>,
                            newList: List<DsIngredient>,
                            result: DiffUtil.DiffResult,
                        ) {

                            // All view work is posted to the main looper, so updateIngredients may
                            // be called from any thread.
                            val handler: Handler =
                                android.os.Handler(
                                    Looper.getMainLooper(),
                                )

                            handler.post {

                                // The view may have been destroyed between posting and running;
                                // the update is then dropped.
                                if (_binding == null) {
                                    return@post
                                }

                                // Builds the adapter if onPause dropped it, before the diff is
                                // applied to it.
                                setupRecycler()

                                adapter?.updateIngredients(
                                    oldList,
                                    newList,
                                    result,
                                )

                                /*
                                 * Restore RV scroll position
                                 */
                                if (binding.rv.layoutManager != null) {
                                    // Restores the position saved in onPause; with a null
                                    // layoutState there is nothing to restore.
                                    binding.rv.layoutManager!!.onRestoreInstanceState(layoutState)
                                    layoutState = null
                                }

                                // After an edit, the re-added ingredient is scrolled into view and
                                // the selection flag is cleared so later updates do not scroll
                                // again.
                                if (controller.selectionMade) {
                                    controller.indexOfIngredient(
                                        controller.ingredientIdWasEnteredString,
                                    ).let { index ->

                                        if (index < 0) {
                                            return@post
                                        }

                                        if (index > adapter!!.itemCount) {
                                            return@post
                                        }

                                        binding.rv.smoothScrollToPosition(index)

                                        controller.setSelection(
                                            selected = false,
                                            ingredientId = "",
                                        )
                                    }
                                }

                                // Keeps the action mode title equal to the number of selected
                                // ingredients and ends the mode when that number reaches 0.
                                if (actionMode != null) {

                                    val selectedCount: Int =
                                        controller.countSelected()

                                    if (selectedCount == 0) {
                                        actionMode!!.finish()
                                    } else if (selectedCount > 0) {
                                        actionMode!!.title = selectedCount.toString()
                                    }
                                }
                            }
                        }
                    },
            )

        controller.initialize()
        controller.listenForRecipe(recipeId)
    }

    /**
     * Builds the NavigationCallback that the selection controller calls, then creates that
     * controller; it reads controller.ingredients, so initController must have run first.
     */
    private fun initActionModeListener() {
        actionModeListener =
            object : NavigationCallback {
                // Opens the edit dialog for the first selected ingredient.
                override fun onNavigateUp() {
                    editIngredient()
                }

                // Finishing the action mode ends selection; it does nothing when no mode is
                // active.
                override fun onNavigateBack() {
                    actionMode?.finish()
                }

                // Undoes what onNavOpen set up: selection cleared, paging and tabs enabled again,
                // and the normal status bar and tab colours restored.
                override fun onNavigateHome() {

                    if (activity == null) {
                        return
                    }

                    if (parentFragment == null) {
                        return
                    }

                    // Clearing through the adapter lets the rows drop their selected look.
                    actionModeController.clearSelection(adapter)

                    (parentFragment as FrgRecipe).binding.viewPager.isUserInputEnabled =
                        true

                    (parentFragment as FrgRecipe).binding.tabLayout
                        .let { tabLayout ->
                            /*
                             * First viewGroup: TabLayout
                             * Second viewGroup: LinearLayout
                             */
                            (tabLayout.getChildAt(0) as ViewGroup).getChildAt(0).isEnabled =
                                true

                            (tabLayout.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled =
                                true

                            (tabLayout.getChildAt(0) as ViewGroup).getChildAt(2).isEnabled =
                                true

                            ThemeStatusBar.applyPrimaryDarkStatusBarAndTab(
                                requireActivity(),
                                tabLayout,
                            )
                        }
                }

                // Needs an active action mode, since actionMode is dereferenced with !!.
                override fun setNavTitle(title: String) {
                    actionMode!!.title = title
                }

                // Starts the support action mode for selection and locks the parent's pager and
                // its first three tabs, so the user stays on this page until the mode ends.
                override fun onNavOpen() {

                    if (activity == null) {
                        return
                    }

                    if (parentFragment == null) {
                        return
                    }

                    // A new callback is built each time and given the same actionModeListener, so
                    // its menu actions come back into this object.
                    actionModeIngredient =
                        IngredientActionModeCallback(
                            requireActivity() as AppCompatActivity,
                            actionModeListener,
                        )
                    actionMode =
                        (requireActivity() as AppCompatActivity).startSupportActionMode(
                            actionModeIngredient,
                        )

                    (parentFragment as FrgRecipe).binding.viewPager.isUserInputEnabled =
                        false

                    /*
                     * Disable tabs
                     */
                    (parentFragment as FrgRecipe).binding.tabLayout
                        .let { tabLayout ->
                            /*
                             * First viewGroup: TabLayout
                             * Second viewGroup: LinearLayout
                             */
                            (tabLayout.getChildAt(0) as ViewGroup).getChildAt(0).isEnabled =
                                false

                            (tabLayout.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled =
                                false

                            (tabLayout.getChildAt(0) as ViewGroup).getChildAt(2).isEnabled =
                                false

                            ThemeStatusBar.applyActionModeStatusBarAndTab(
                                requireActivity(),
                                tabLayout,
                            )
                        }
                }

                // Works only after onNavOpen has created actionModeIngredient at least once, since
                // the lateinit field is read here.
                override fun setNavVisible(isVisible: Boolean) {
                    actionModeIngredient.setEditVisible(isVisible)
                }

                override fun onNavSelected() {
                    KeyboardHelper.hideKeyboard(requireActivity())
                }

                // Deletes all selected ingredients and shows an undo snackbar for them.
                override fun onNavReset() {
                    // The count is read before deleting, since deleting changes what countSelected
                    // returns.
                    val amount = controller.countSelected()
                    controller.deleteIngredients()

                    // Without the parent there is no snackbar host, so the deletion stands with no
                    // undo offer.
                    if (parentFragment == null) {
                        return
                    }

                    val dismissCallback: DismissCallback =
                            object : DismissCallback {
                                // The snackbar's DismissCallback is the only path here that calls
                                // recreateIngredients.
                                override fun onDismissed() {
                                    controller.recreateIngredients()
                                }
                            }

                    val undoHelper =
                        UndoSnackbarHelper(
                            (parentFragment as FrgRecipe).binding.snackbar,
                            dismissCallback,
                        )
                    undoHelper.showDeletedItems(
                        amount,
                        EnumDeletedItemType.INGREDIENT,
                    )
                }

                override fun onNavRefresh() {
                    /*
                    Copies the selected ingredients and scales their
                    quantities. If duplicate names are found the user
                    is informed and nothing is copied. Otherwise a dialog
                    lets the user choose the shopping list the items are
                    added to.
                    */

                    val amount: Int = controller.countSelected()

                    // Works on copies, so scaling the quantities below does not change the
                    // ingredients held by the controller.
                    val recipeList: MutableList<DsIngredient> =
                        mutableListOf()

                    // Copies the first amount entries of the selected ingredients, where amount is
                    // the count taken just above.
                    for (i: Int in 0 until amount) {
                        recipeList.add(
                            controller.getSelectedIngredients()[i].copy(),
                        )
                    }

                    // Uses the adapter's temporary servings when an adapter exists, else the
                    // servings field.
                    val multiplier: Int =
                        adapter?.tempNoOfServings ?: servings

                    // Quantity scales by multiplier / noOfServings and is cut down to a whole
                    // number of thousandths: 500 (0.5) with multiplier 4 and 2 servings gives
                    // 1000; 1000 with multiplier 1 and 3 servings gives 333. A multiplier of 0 or
                    // less leaves quantities unscaled.
                    if (multiplier > 0) {
                        for (recipe: DsIngredient in recipeList) {
                            val quantity: Float =
                                recipe.qtyInThousandths.toFloat()

                            val quantityDsStandard: Float =
                                quantity * multiplier / noOfServings

                            recipe.qtyInThousandths = quantityDsStandard.toLong()
                        }
                    }

                    // With nothing selected there is nothing to copy, so the action mode just
                    // ends.
                    if (recipeList.size < 1) {
                        actionMode!!.finish()
                        return
                    }

                    val duplicateList: MutableList<String> =
                        mutableListOf()

                    // Compares every ordered pair of different indexes, so a name that occurs k
                    // times adds k * (k - 1) lines: two entries named the same give 2 lines, three
                    // give 6.
                    for (i: Int in recipeList.indices) {

                        for (j: Int in recipeList.indices) {

                            if (i == j) {
                                /*
                                 * Skip current index
                                 */
                                continue
                            }

                            if (recipeList[i].name == recipeList[j].name) {
                                /*
                                 * Duplicate found
                                 */
                                val sb = StringBuilder()

                                if (recipeList[i].qtyInThousandths > 0) {
                                    sb.append(
                                        QuantityFormatter.format(
                                            (recipeList[i].qtyInThousandths / 1000F).toString(),
                                            EnumUtilStringFormatter.QUANTITY_TO_DISPLAY,
                                        ),
                                    )
                                }

                                // The unit is written only after a quantity, so an ingredient with
                                // quantity 0 is listed by name alone.
                                if (recipeList[i].unit.isNotEmpty() &&
                                    sb.isNotEmpty()
                                ) {
                                    sb.append(" ")
                                    sb.append(recipeList[i].unit)
                                }

                                if (sb.isNotEmpty()) {
                                    sb.append(" ")
                                }

                                sb.append(recipeList[i].name)

                                duplicateList.add(
                                    sb.toString(),
                                )
                            }
                        }
                    }

                    // Any duplicate name stops the copy: only the dialog listing the duplicates is
                    // shown, and the action mode stays open.
                    when (duplicateList.isNotEmpty()) {
                        true -> {

                            val sb = StringBuilder()

                            sb.append(getString(R.string.duplicate_ingredients_description))

                            sb.append("\n")

                            for (recipe: String in duplicateList) {
                                sb.append("\n")
                                sb.append(recipe)
                            }

                            if (activity != null) {
                                DialogHelper.showTitledMessageDialog(
                                    R.string.duplicate_ingredients,
                                    sb.toString(),
                                    requireContext(),
                                )
                            }
                        }

                        false -> {

                            /*
                             * Add into dialog where user can
                             * choose which Shopping List to choose
                             */
                            val shoppingListOverviewController =
                                ShoppingListOverviewController(
                                    documentChannel,
                                    requireContext(),
                                )

                            shoppingListOverviewController.initialize()

                            val overviewList: List<DsOverviewShoppingList> =
                                shoppingListOverviewController.getAllShoppingLists(
                                    AppSettings.getInstance(
                                        requireContext(),
                                    ).getSortOrderShoppingList(),
                                )

                            /*
                             * Nothing to copy into if the list
                             * holds no shopping list besides groups
                             */
                            if (overviewList.all { it is DsGroup }) {

                                if (parentFragment == null) {
                                    return
                                }

                                val undoSnackbarHelper =
                                    UndoSnackbarHelper(
                                        (parentFragment as FrgRecipe).binding.snackbar,
                                    )
                                undoSnackbarHelper.showSnackbar(
                                    R.string.no_other_shopping_list_available_for_copying,
                                )
                                return
                            }

                            val overviewCallback =
                                object : OverviewCallback {
                                    // Runs when the user picks a list in the dialog; adds the
                                    // scaled copies to that list, under its own channel and id,
                                    // tagged with the recipe name.
                                    override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {

                                        val itemsAddedToShoppingList: List<Pair<DsShoppingListItem, DsShoppingListItem>> =
                                            controller.addToShoppingList(
                                                destinationDocumentChannel = dsOverviewShoppingList.channels,
                                                selectedIngredients = recipeList,
                                                destinationShoppingListId = dsOverviewShoppingList.id,
                                                recipeName = recipeName,
                                            )

                                        // Ends the action mode before any navigation so selection
                                        // does not carry over to the next screen.
                                        actionMode!!.finish()

                                        // When the controller returns item pairs, they are sent to
                                        // the manual merge screen as JSON; PairSerializer is
                                        // registered because the pairs are androidx Pair objects.
                                        if (itemsAddedToShoppingList.isNotEmpty()) {
                                            try {
                                                val module =
                                                    SimpleModule()
                                                module.addSerializer(Pair::class.java, PairSerializer())

                                                val mapper =
                                                    ObjectMapper()
                                                mapper.registerModule(
                                                    module,
                                                )

                                                val jsn: String =
                                                    mapper.writeValueAsString(
                                                        itemsAddedToShoppingList,
                                                    )

                                                val bnd = Bundle()
                                                bnd.putString(
                                                    "json",
                                                    jsn,
                                                )
                                                // The merge screen gets the channel from the second
                                                // item of the first pair.
                                                bnd.putString(
                                                    "documentChannel",
                                                    itemsAddedToShoppingList[0].second?.channels,
                                                )

                                                val navController =
                                                    findNavController()

                                                navController.navigate(
                                                    R.id.action_frg_recipe_to_frg_manual_merge,
                                                    bnd,
                                                )
                                            } catch (e: JsonProcessingException) {
                                                // A serialization failure is logged and skips
                                                // navigation, but the confirmation toast below is
                                                // still shown.
                                                FirebaseCrashlytics.getInstance().recordException(e)
                                                e.printStackTrace()
                                            }
                                        }

                                        if (parentFragment == null ||
                                            context == null
                                        ) {
                                            return
                                        }

                                        // The toast is placed above the parent's input layout,
                                        // using that layout's height as the bottom margin.
                                        val marginBottom: Int =
                                            (parentFragment as FrgRecipe).getInputLayout().height

                                        /*
                                         * Add 16dp between the toast and the top of the input layout
                                         */
                                        ToastHelper.showToast(
                                            R.layout.toast_blue_checkmark,
                                            marginBottom + DensityHelper.dpToPx(16f, requireContext()),
                                            activity,
                                        )
                                    }
                                }

                            val dialog =
                                DialogChooseShoppingList.newInstance(
                                    title = getString(R.string.copy_items_to),
                                    shoppingLists = overviewList,
                                    lstnDialogChooseShoppingList = overviewCallback,
                                )

                            if (activity != null) {
                                dialog.show(requireActivity().supportFragmentManager, "dialog")
                            }
                        }
                    }
                }
            }
        // Shares the controller's live ingredient list and reports to the listener built above.
        actionModeController =
            IngredientSelectionController(
                controller.ingredients,
                actionModeListener = actionModeListener,
            )
    }

    /**
     * Colours come from theme attributes and are applied only while attached to an activity;
     * refresh behaviour is set up in every case.
     */
    private fun initSwipeRefresh() {

        if (activity != null) {
            binding.swipeRefreshLayout
                .setProgressBackgroundColorSchemeColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        requireContext(),
                        R.attr.listerSwipeRefreshLayoutBackground,
                    ),
                )
            binding.swipeRefreshLayout
                .setColorSchemeColors(
                    ThemeAttributeResolver.resolveColorAttribute(
                        requireContext(),
                        R.attr.listerSwipeRefreshLayoutProgressBar,
                    ),
                )
        }

        SwipeRefreshHelper.setupRefresh(
            requireActivity(),
            binding.swipeRefreshLayout,
        )
    }

    /**
     * Opens the edit dialog filled with the first selected ingredient, so at least one ingredient
     * must be selected; it is passed as bundle entries name, amount, unit, id and sortOrder.
     */
    private fun editIngredient() {

        val ingredient: DsIngredient =
            controller.getSelectedIngredients()[0]

        val bundle = Bundle()
        bundle.putString(
            "name",
            ingredient.name,
        )
        bundle.putLong(
            "amount",
            ingredient.qtyInThousandths,
        )
        bundle.putString(
            "unit",
            ingredient.unit,
        )
        bundle.putString(
            "id",
            ingredient.id,
        )
        bundle.putInt(
            "sortOrder",
            ingredient.sortOrder,
        )

        val dialog =
            AddIngredientLikeThisDialog.newInstance(
                bundle,
                requireActivity().getString(R.string.edit_ingredient),
                lstnDialogUserInputRecipeIngredient =
                    object : IngredientAdder {
                        // Editing always goes through addIngredientWithId; this variant without an
                        // id reports ERROR.
                        override fun addIngredient(
                            ingredientName: String,
                            paramAmount: String,
                            unitName: String,
                        ): EnumReturnValue {
                            return EnumReturnValue.ERROR
                        }

                        override fun addIngredientWithId(
                            ingredientName: String,
                            paramAmount: String,
                            unitName: String,
                            paramIngredientId: String,
                            sortOrder: Int,
                        ): EnumReturnValue {

                            // A blank or whitespace-only name is rejected before anything is
                            // removed.
                            when (
                                ingredientName
                                    .trim()
                                    .isEmpty()
                            ) {
                                true -> return EnumReturnValue.EMPTY_INPUT

                                false -> {
                                    /*
                                     * Remove old ingredient
                                     * So that on the next step
                                     * an edited version can
                                     * be added
                                     */

                                    val removed: EnumReturnValue =
                                        controller.removeRecipeIngredient(
                                            recipeId = recipeId,
                                            ingredientId = paramIngredientId,
                                        )

                                    // If the old ingredient cannot be removed, nothing is added
                                    // and the dialog gets ERROR.
                                    if (removed != EnumReturnValue.SUCCESS) {
                                        return EnumReturnValue.ERROR
                                    }

                                    // A blank amount counts as 0; otherwise the formatted string
                                    // is turned into thousandths by dropping the dot when there is
                                    // one, so "1.500" becomes 1500, or by multiplying by 1000, so
                                    // "2" becomes 2000.
                                    val amount: Int =
                                        if (paramAmount
                                                .trim()
                                                .isEmpty()
                                        ) {
                                            0
                                        } else {
                                            val quantity: String =
                                                QuantityFormatter.format(
                                                    paramAmount,
                                                    EnumUtilStringFormatter.QUANTITY_TO_STORE,
                                                )

                                            try {
                                                /*
                                                 * Quantities are stored in thousandths
                                                 */
                                                if (quantity.contains(".")) {
                                                    quantity.replace(".", "").toInt()
                                                } else {
                                                    quantity.toInt() * 1000
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                0
                                            }
                                        }

                                    /*
                                     * Add unit if not present, or unit is not equal to default unit
                                     */
                                    val chosenUnit: DsUnit =
                                        when (unitName == String.empty()) {
                                            // With no unit name a "GENERAL" unit with empty fields
                                            // is used, and no unit is looked up or created.
                                            true ->
                                                DsUnit(
                                                    "GENERAL",
                                                    String.empty(),
                                                    String.empty(),
                                                    String.empty(),
                                                    0,
                                                )

                                            // Reuses an existing unit with this name, else adds it
                                            // and looks it up again; if adding or that lookup
                                            // fails, the "GENERAL" unit is used.
                                            false -> {

                                                val unitController =
                                                    UnitController(
                                                        documentChannel,
                                                        requireContext(),
                                                    )
                                                // The unit controller must be initialized before
                                                // findUnit or addUnit is called.
                                                unitController.initialize()

                                                unitController.findUnit(
                                                    unitName,
                                                ) ?: when (
                                                    unitController.addUnit(
                                                        unitName,
                                                    ) == EnumReturnValue.SUCCESS
                                                ) {
                                                    true -> {
                                                        unitController.findUnit(
                                                            unitName,
                                                        ) ?: DsUnit(
                                                            "GENERAL",
                                                            String.empty(),
                                                            String.empty(),
                                                            String.empty(),
                                                            0,
                                                        )
                                                    }

                                                    false -> DsUnit(
                                                        "GENERAL",
                                                        String.empty(),
                                                        String.empty(),
                                                        String.empty(),
                                                        0,
                                                    )
                                                }
                                            }
                                        }

                                    /*
                                     * Add given ingredient
                                     */
                                    val quantity: Int =
                                        amount

                                    // Re-adds the ingredient at its old sortOrder, so the edited
                                    // item keeps its place in the list.
                                    val result: EnumReturnValue =
                                        controller.addIngredient(
                                            ingredientName = ingredientName,
                                            qtyInThousandths = quantity.toLong(),
                                            recipeId = recipeId,
                                            sortOrder = sortOrder,
                                            unit = chosenUnit.name,
                                        )

                                    // addIngredient does not return the new id, so it is looked up
                                    // by sortOrder and recipe; marking it selected makes the next
                                    // ingredient update scroll to it.
                                    if (result == EnumReturnValue.SUCCESS) {
                                        /*
                                         * Item added successfully
                                         */
                                        val ingredientId =
                                            QueryCache.getInstance().getIngredientId(
                                                sortOrder,
                                                recipeId,
                                                documentChannel,
                                                context,
                                            )!!

                                        controller.setSelection(
                                            selected = true,
                                            ingredientId = ingredientId,
                                        )
                                    }

                                    // The result is handed back to the dialog, which decides how
                                    // to react to it.
                                    return result
                                }
                            }
                        }
                    },
            )

        // The dialog is shown only while the fragment is attached to an activity.
        if (activity != null) {
            dialog.show(requireActivity().supportFragmentManager, "dialog")
        }
    }

    /**
     * documentChannel, id and name must be present and non-null; a missing noOfServings is read as
     * 0.
     */
    private fun readArguments() {
        if (arguments != null) {
            documentChannel = arguments!!.getString("documentChannel")!!
            recipeId = arguments!!.getString("id")!!
            recipeName = arguments!!.getString("name")!!
            noOfServings = arguments!!.getInt("noOfServings")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; the container adds the root view itself.
        _binding =
            RecipeIngredientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver runs while the view is gone, mirroring the call in onPause.
        controller.startReceiver()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Saves the scroll position before the adapter is dropped, so the next update can restore
        // it.
        if (binding.rv.layoutManager != null) {
            layoutState = binding.rv.layoutManager!!.onSaveInstanceState()
        }
        controller.startReceiver()
        // Selection is cleared through the still-present adapter before the adapter reference is
        // nulled.
        actionModeController.clearSelection(adapter)
        actionMode?.finish()
        // The next ingredient update rebuilds the adapter through setupRecycler.
        adapter = null
    }

    override fun onResume() {
        super.onResume()
        // The receiver is stopped while this page is in the foreground and started again in
        // onPause.
        controller.stopReceiver()
        updateHint()

        (parentFragment as FrgRecipe).setSkipSuggestions(false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(
            view,
            savedInstanceState,
        )

        // Arguments must be read first: initController needs documentChannel and recipeId.
        readArguments()

        initController()
        // Must follow initController, since the selection controller is built on
        // controller.ingredients.
        initActionModeListener()
        initSwipeRefresh()

        AnalyticsTracker.getInstance()?.trackScreen("Ingredients")
    }

    /**
     * For each ingredient index, passes the item to selectItem, refreshes the selection counts,
     * action mode state and title, and redraws that row.
     */
    fun refreshAllItems() {
        for (i: Int in 0 until controller.ingredients.size) {

            actionModeController.updateInitialSelectedCount()
            actionModeController.selectItem(i)
            actionModeController.updateSelectedCount()
            actionModeController.notifyActionModeChange()
            actionModeController.updateTitle()

            adapter?.notifyItemChanged(i)
        }
    }

    /**
     * Starts the dialog at the servings picked before, or at the recipe's own servings when none
     * have been picked yet.
     */
    fun showChangeServingsDialog() {
        val bundle = Bundle()

        if (servings > 0) {
            bundle.putInt(
                "noOfServings",
                servings,
            )
        } else {
            bundle.putInt(
                "noOfServings",
                noOfServings,
            )
        }

        // The bundle is built first but the dialog is shown only with both a parent and an
        // activity.
        if (
            parentFragment == null ||
            activity == null
        ) {
            return
        }

        val dialog =
            ServingsDialog.newInstance(
                requireActivity().getString(R.string.toolbar_recipe_ingredients_change_servings),
                bundle,
                lstnDialogEditNoOfServings =
                    object : ServingsCallback {
                        // Keeps the adapter, the servings field and the parent's title in step,
                        // then redraws every row so the displayed quantities use the new servings.
                        override fun onServingsChanged(newServings: Int) {
                            adapter?.updateTempServings(newServings)
                            servings = newServings
                            (parentFragment as FrgRecipe).updateServingsTitle(newServings)
                            adapter?.notifyItemRangeChanged(
                                0,
                                controller.ingredients.size,
                            )
                        }
                    },
            )
        dialog.show(requireActivity().supportFragmentManager, "dialog")
    }

    /**
     * Passes the channel and recipe id to the sort screen so it can load the same recipe's
     * ingredients.
     */
    fun navigateToSortIngredients() {
        val bnd =
            Bundle()
        bnd.putString(
            "documentChannel",
            documentChannel,
        )
        bnd.putString(
            "id",
            recipeId,
        )
        findNavController().navigate(
            R.id.action_frg_recipe_to_frg_sort_ingredient,
            bnd,
        )
    }
}
