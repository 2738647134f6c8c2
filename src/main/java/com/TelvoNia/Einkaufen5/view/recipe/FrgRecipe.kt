/*
 * Shows one recipe as three pager pages (ingredients, directions, pictures) that share one text
 * input below the pager. onViewCreated reads the arguments, builds the views and the OK button,
 * then creates an item controller. The controller's list-change callback rebuilds the autocomplete
 * suggestions on the main thread. An OK press sends the text to the current page: directions are
 * appended, ingredients are parsed and then either added directly or confirmed in a dialog whose
 * RecipeIngredientCallback stores them. Each new entry gets the next sort order, is found again
 * through QueryCache by that number and is then selected.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2
import callbacks.IngredientAdder
import callbacks.IngredientListener
import callbacks.ItemListCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.AdapterIngredientSuggestions
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.RecipePagerAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.RecipeBinding
import app.dialog4.AddIngredientLikeThisDialog
import extensions.empty
import java.util.Random
import app.recipe.ingredient.UserIngredientInputParser
import app.dialog3.DialogHelper
import app.unit.UnitController

class FrgRecipe : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, which sets it back to null.
     */
    private var _binding: RecipeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that runs later must not
     * reach it in that window.
     */
    val binding: RecipeBinding
        get() = _binding!!
    /**
     * Set by inflateInputLayout from the inflated ViewStub, or replaced through setInputLayout.
     */
    private lateinit var inputLayout: ConstraintLayout
    /**
     * Shared by the ingredients and directions pages: addIngredient and addDirection read it, and
     * it is cleared after every OK press.
     */
    private lateinit var editText: AutoCompleteTextView
    private var okButton: ImageView? = null
    private var menuHost: MenuHost? = null
    private var pagerAdapter: RecipePagerAdapter? = null
    /**
     * Comes from the "name" argument; shown as the toolbar title and forwarded to the pages.
     */
    private lateinit var recipeName: String
    /**
     * Comes from the arguments; shown in the toolbar subtitle and forwarded to the pages, but
     * updateServingsTitle does not change it.
     */
    private var noOfServings: Int = 0
    private lateinit var recipeId: String
    /**
     * Passed to the item controller, to each UnitController and to every QueryCache id lookup.
     */
    private lateinit var documentChannel: String
    /**
     * Rebuilt by setupSuggestions each time the item list reports a change, so it stays null until
     * the first update.
     */
    private var suggestionAdapter: AdapterIngredientSuggestions? = null
    /**
     * Created on the first ingredient input and reset before each parse, so results from earlier
     * input do not carry over.
     */
    private var ingredientInputParser: UserIngredientInputParser? = null
    /**
     * Kept in sync by onPageSelected; 0 makes OK add an ingredient, 1 a direction, and any other
     * value only clears the text.
     */
    private var currentPosition: Int = 0
    /**
     * Created once in initItemController; onPause, onResume and onDestroyView use it, so they
     * throw if onViewCreated never ran.
     */
    private lateinit var itemController: AllItemsController

    // Adds the ingredient confirmed in the "add ingredient like this" dialog.
    private class RecipeIngredientCallback(
        private val fragment: RecipeIngredientsFragment,
        private val frgRecipe: FrgRecipe,
    ) : IngredientAdder {
        /**
         * Returns EMPTY_INPUT for an empty name. Otherwise it appends the ingredient and selects
         * it, returning the controller's result even when the id lookup finds nothing.
         */
        override fun addIngredient(
            ingredientName: String,
            paramAmount: String,
            unitName: String,
        ): EnumReturnValue {
            if (ingredientName.isEmpty()) {
                return EnumReturnValue.EMPTY_INPUT
            }

            val controller = fragment.controller
            val ingredients = controller.loadRecipeIngredients(frgRecipe.recipeId)

            // The new entry goes one past the highest sort order: orders 0, 3 and 1 give 4, and an
            // empty list gives -1 + 1 = 0.
            var highestSortOrder = -1
            for (i in ingredients.indices) {
                if (highestSortOrder < ingredients[i].sortOrder) {
                    highestSortOrder = ingredients[i].sortOrder
                }
            }
            val sortOrder = highestSortOrder + 1

            // Stays 0 when no amount was given or when the conversion below throws.
            var amount = 0
            if (paramAmount.isNotEmpty()) {
                val amountStr =
                    QuantityFormatter.formatQuantity(
                        paramAmount,
                        EnumUtilStringFormatter.QUANTITY_TO_STORE,
                    )

                // Stores the amount as an integer scaled by 1000: "2" becomes 2 * 1000 = 2000, and
                // "1.500" loses its dot and becomes 1500.
                try {
                    amount =
                        if (amountStr.contains(".")) {
                            amountStr.replace(".", "").toInt()
                        } else {
                            amountStr.toInt() * 1000
                        }
                } catch (e: Exception) {
                    // A failed conversion is only printed, so the ingredient is still added with
                    // amount 0.
                    e.printStackTrace()
                }
            }

            // An empty unit name maps to a GENERAL unit with empty fields. Otherwise the unit is
            // looked up, created if missing and looked up again, and any failure falls back to the
            // same GENERAL unit.
            val unit =
                if (unitName == String.empty()) {
                    DsUnit("GENERAL", String.empty(), String.empty(), String.empty())
                } else {
                    val unitController =
                        UnitController(
                            frgRecipe.documentChannel,
                            frgRecipe.requireContext(),
                        )
                    // A new controller is built and initialized on every call, before any findUnit
                    // or addUnit.
                    unitController.initialize()
                    unitController.findUnit(unitName) ?: run {
                        if (unitController.addUnit(unitName) == EnumReturnValue.SUCCESS) {
                            unitController.findUnit(unitName)
                                ?: DsUnit("GENERAL", String.empty(), String.empty(), String.empty())
                        } else {
                            DsUnit("GENERAL", String.empty(), String.empty(), String.empty())
                        }
                    }
                }

            // Only the unit's name is stored with the ingredient, and the amount is widened to
            // Long.
            val result =
                fragment.controller.addIngredient(
                    ingredientName,
                    amount.toLong(),
                    frgRecipe.recipeId,
                    sortOrder,
                    unit.name,
                )

            // The new row is found by the sort order it was just given; if no id is returned, the
            // ingredient stays added but unselected.
            if (result == EnumReturnValue.SUCCESS) {
                val queryCache = QueryCache.getInstance()
                val ingredientId =
                    queryCache.getIngredientId(
                        sortOrder,
                        frgRecipe.recipeId,
                        frgRecipe.documentChannel,
                        frgRecipe.context,
                    )

                if (ingredientId != null) {
                    fragment.controller.setSelection(true, ingredientId)
                }
            }

            return result
        }

        /**
         * Not supported here; it always returns ERROR without touching any data.
         */
        override fun addIngredientWithId(
            ingredientName: String,
            paramAmount: String,
            unitName: String,
            paramIngredientId: String,
            sortOrder: Int,
        ): EnumReturnValue = EnumReturnValue.ERROR
    }

    /**
     * The guard stops a second call from creating another controller and a second listener.
     */
    private fun initItemController() {
        if (!::itemController.isInitialized) {
            val callback =
                object : ItemListCallback {
                    // Hands back a new list of clone() results instead of the controller's own
                    // list.
                    override fun getItems(): List<DsItem> =
                        ArrayList<DsItem>().apply {
                            for (i in itemController.items.indices) {
                                add(itemController.items[i].clone())
                            }
                        }

                    override fun updateItemList(
                        oldList: List<DsItem>,
                        newList: List<DsItem>,
                        result: DiffUtil.DiffResult,
                    ) {
                        // Runs on the main looper, whatever thread calls it. A fresh adapter is
                        // built over the current items before the diff is submitted to it.
                        Handler(Looper.getMainLooper()).post {
                            setupSuggestions()
                            this@FrgRecipe.suggestionAdapter?.submitSuggestions(oldList, newList, result)
                        }
                    }
                }

            itemController =
                ItemControllerFactory.createControllerWithListener(
                    EnumItemType.ITEM,
                    this.documentChannel,
                    requireContext(),
                    callback,
                )
            if (::itemController.isInitialized) {
                // Lists are initialized before the first refresh.
                itemController.initializeLists()
                itemController.refreshItems()
            }
        }
    }

    private fun setupOkButton() {
        // The text is cleared after every press, including on the pictures page, after an
        // empty-input snackbar and after the ingredient dialog opens (its values are already in
        // the dialog's bundle).
        okButton!!.setOnClickListener {
            when (currentPosition) {
                0 -> addIngredient()
                1 -> addDirection()
            }
            editText.setText(String.empty())
        }
    }

    private fun setupToolbar() {
        // The !! throws if the drawable cannot be loaded.
        val arrow = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)!!
        arrow.setTint(ContextCompat.getColor(requireActivity(), R.color.white))
        binding.toolbar.binding?.toolbarRecipe?.navigationIcon = arrow
        // Hides the keyboard before popping the back stack of the act_main_container navigation
        // controller.
        binding.toolbar.binding?.toolbarRecipe?.setNavigationOnClickListener { view ->
            KeyboardHelper.hideKeyboard(requireActivity())
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }

        binding.toolbar.binding?.tvTitle?.text = recipeName
        // Uses the same format string as updateServingsTitle.
        binding.toolbar.binding?.tvSubTitle?.text = String.format(getString(R.string.recipe_toolbar_subtitle), noOfServings)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        menuHost = requireActivity()
        // Tied to viewLifecycleOwner at RESUMED, so the provider is added while the view is
        // resumed and dropped with the view's lifecycle.
        menuHost?.addMenuProvider(
            object : MenuProvider {
                fun Fragment.hideIme(): Unit? = activity?.hideIme()

                fun Activity.hideIme() {
                    // Hides the soft keyboard through the window's insets controller.
                    WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
                }

                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
                ) {
                    // The menu is cleared and rebuilt for the current page. onPageSelected calls
                    // invalidateMenu, so the menu follows page changes.
                    menu.clear()
                    when (binding.viewPager.currentItem) {
                        0 -> menuInflater.inflate(R.menu.menu_recipe_ingredient, menu)
                        1 -> menuInflater.inflate(R.menu.menu_recipe_direction, menu)
                        2 -> menuInflater.inflate(R.menu.menu_recipe_picture, menu)
                    }
                }

                // Hides the keyboard, then passes each action to the page fragment looked up by
                // tag ("f0", "f1" or "f2"). It returns true for every item, matched or not.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    this@FrgRecipe.hideIme()

                    when (menuItem.itemId) {
                        R.id.menu_recipe_ingredients_select_all -> {
                            val frg = childFragmentManager.findFragmentByTag("f0") as RecipeIngredientsFragment
                            frg.refreshAllItems()
                        }
                        R.id.menu_recipe_ingredients_change_servings -> {
                            val frg = childFragmentManager.findFragmentByTag("f0") as RecipeIngredientsFragment
                            frg.showChangeServingsDialog()
                        }
                        R.id.menu_recipe_ingredients_sort -> {
                            val frg = childFragmentManager.findFragmentByTag("f0") as RecipeIngredientsFragment
                            frg.navigateToSortIngredients()
                        }
                        R.id.menu_recipe_directions_sort -> {
                            val frg = childFragmentManager.findFragmentByTag("f1") as RecipeDirectionsFragment
                            frg.openSortDirections()
                        }
                        R.id.menu_recipe_picture_take_picture -> {
                            val frg = childFragmentManager.findFragmentByTag("f2") as RecipePicturesFragment
                            frg.showPictureSourceDialog()
                        }
                    }
                    return true
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
        )
    }

    private fun setupViews() {
        // Must run before setupOkButton and setIngredientHint, which use okButton and editText.
        inflateInputLayout()
        setupToolbar()
        setupViewPager()
        ThemeHelper.hideShadowIfDark(binding.shadowView, requireActivity())
    }

    private fun setupViewPager() {
        // Forwards the arguments to the pages under the same keys that readArguments reads.
        val bundle =
            Bundle(2).apply {
                putString("documentChannel", documentChannel)
                putString("id", recipeId)
                putString("name", recipeName)
                putInt("noOfServings", noOfServings)
            }
        pagerAdapter = RecipePagerAdapter(this, bundle)
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, i ->
            tab.text = getPageTitle(i)
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Stores the page for the OK button, rebuilds the menu, and hides the input and
                // shadow on the pictures page (2).
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPosition = position
                    getMenuHost()?.invalidateMenu()

                    if (position == 2) {
                        binding.inputLayoutStub.visibility = View.GONE
                        binding.shadowView.visibility = View.GONE
                    } else {
                        binding.inputLayoutStub.visibility = View.VISIBLE
                        binding.shadowView.visibility = View.VISIBLE
                    }
                }
            },
        )
    }

    /**
     * Each key is required: a missing string throws at !!. With no arguments at all, the lateinit
     * fields stay unset and the next access throws.
     */
    private fun readArguments() {
        arguments?.let {
            documentChannel = it.getString("documentChannel")!!
            recipeId = it.getString("id")!!
            recipeName = it.getString("name")!!
            noOfServings = it.getInt("noOfServings")
        }
    }

    /**
     * Any position other than 0 or 1 gets the pictures title.
     */
    private fun getPageTitle(position: Int): String {
        return when (position) {
            0 -> resources.getString(R.string.ingredients)
            1 -> resources.getString(R.string.directions)
            else -> resources.getString(R.string.pictures)
        }
    }

    /**
     * Does nothing when "pref_input_hint_hidden" is true. German and English users get a random
     * italic example from the string array, and other languages get the generic ingredient word in
     * italics.
     */
    private fun setIngredientHint() {
        val preferenceMgr = AppSettings.getInstance(requireContext())

        if (preferenceMgr.getBoolean("pref_input_hint_hidden", false)) {
            return
        }

        if (LanguageChecker.isGerman() || LanguageChecker.isEnglish()) {
            val ranInt = Random().nextInt(resources.getStringArray(R.array.array_ingredient_examples).size)

            editText.hint =
                Html.fromHtml(
                    "<i>" + resources.getStringArray(R.array.array_ingredient_examples)[ranInt] + "</i>",
                    Html.FROM_HTML_MODE_COMPACT,
                )
        } else {
            editText.hint = Html.fromHtml("<i>" + getString(R.string.ingredient) + "</i>", Html.FROM_HTML_MODE_COMPACT)
        }
    }

    /**
     * Builds a new adapter each call. onIngredientAdded fills the field as "amount unit name":
     * amount "2", unit "kg" and name "flour" give "2 kg flour", and a name alone gives just the
     * name. The cursor is then moved to the end.
     */
    private fun setupSuggestions() {
        suggestionAdapter =
            AdapterIngredientSuggestions(
                requireContext(),
                R.layout.row_shopping_list_item_suggestion,
                itemController.items,
                object : IngredientListener {
                    override fun onIngredientAdded(
                        amount: String?,
                        unit: String?,
                        name: String?,
                    ) {
                        var text = amount ?: ""
                        if (!unit.isNullOrEmpty()) text += " $unit"
                        if (!name.isNullOrEmpty()) text = if (text.isNotEmpty()) "$text $name" else name

                        editText.setText(text)
                        editText.setSelection(text.length)
                    }

                    // A chosen suggestion is added at once: its text is placed, addIngredient
                    // runs, and then the field is cleared and the dropdown closed.
                    override fun onInputChanged(input: String?) {
                        editText.setText(input)
                        addIngredient()
                        editText.setText(String.empty())
                        editText.dismissDropDown()
                    }
                },
            )

        // The helper is created before the adapter is attached to the field.
        suggestionAdapter?.createHelper()
        editText.setAdapter(suggestionAdapter)
    }

    private fun inflateInputLayout() {
        // The stub can be inflated only once, because it leaves the hierarchy afterwards, so this
        // runs once per view.
        val inputLayoutStub = binding.root.findViewById<View>(R.id.frg_recipe_input_layout) as ViewStub
        inputLayout = inputLayoutStub.inflate() as ConstraintLayout
        editText = inputLayout.findViewById<AutoCompleteTextView>(R.id.include_edit_text_without_viewswitcher_edt)
        okButton = inputLayout.findViewById<ImageView>(R.id.include_edit_text_without_viewswitcher_iv_ok_button)
    }

    private fun addIngredient() {
        val frgRecipeIngredients: RecipeIngredientsFragment?

        try {
            // The page fragment is found by the current page's tag. A failed lookup or cast shows
            // the failure dialog (if an activity is attached), records the exception and returns.
            frgRecipeIngredients =
                childFragmentManager
                    .findFragmentByTag("f${binding.viewPager.currentItem}") as RecipeIngredientsFragment?
        } catch (e: Exception) {
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "hcQoOaI2")
            }
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return
        }

        // If no fragment is found for the tag, nothing happens.
        if (frgRecipeIngredients != null) {
            val newIngredient = editText.text.toString().trim()

            // Input is empty.
            if (newIngredient.isEmpty()) {
                SnackbarHelper.showLongSnackbar(getString(R.string.enter_a_name), binding.snackbar)
                return
            }

            if (ingredientInputParser == null) {
                ingredientInputParser = UserIngredientInputParser()
            }

            // Reset before each parse so the quantity, unit and name reflect only this input.
            ingredientInputParser?.reset()

            ingredientInputParser?.parseUserInput(newIngredient)

            // Input with neither a quantity nor a unit is added directly with amount 0 and no
            // unit. Anything else goes through the confirmation dialog.
            if (ingredientInputParser?.quantity?.isEmpty() == true &&
                ingredientInputParser?.unit?.isEmpty() == true
            ) {
                val controller = frgRecipeIngredients.controller
                val ingredients = controller.loadRecipeIngredients(recipeId)

                var highestSortOrder = -1
                for (i in ingredients.indices) {
                    if (highestSortOrder < ingredients[i].sortOrder) {
                        highestSortOrder = ingredients[i].sortOrder
                    }
                }
                val sortOrder = highestSortOrder + 1

                // Uses the same highest-plus-one sort order as RecipeIngredientCallback; on
                // failure it shows an error toast and stops.
                if (frgRecipeIngredients.controller.addIngredient(
                        ingredientInputParser?.name ?: "",
                        0,
                        recipeId,
                        sortOrder,
                        String.empty(),
                    ) != EnumReturnValue.SUCCESS
                ) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                    return
                }

                val queryCache = QueryCache.getInstance()
                // If the id is not found, the ingredient stays added but is not selected.
                val ingredientId =
                    queryCache.getIngredientId(
                        sortOrder,
                        recipeId,
                        documentChannel,
                        context,
                    ) ?: return

                frgRecipeIngredients.controller.setSelection(true, ingredientId)
            } else {
                // Prefills the dialog with the parsed parts. On confirm, RecipeIngredientCallback
                // works out the sort order and resolves the unit again.
                val bundle =
                    Bundle().apply {
                        putString("name", ingredientInputParser?.name)
                        putString("amount", ingredientInputParser?.quantity)
                        putString("unit", ingredientInputParser?.unit)
                    }
                AddIngredientLikeThisDialog
                    .newInstance(
                        bundle,
                        getString(R.string.add_ingredient_like_this_title),
                        RecipeIngredientCallback(frgRecipeIngredients, this@FrgRecipe),
                    ).show(childFragmentManager, "dialog")
            }
        }
    }

    /**
     * Mirrors addIngredient for directions: same tag lookup and error handling, but with no
     * parsing and no dialog.
     */
    private fun addDirection() {
        val frgRecipeDirections: RecipeDirectionsFragment?

        try {
            frgRecipeDirections =
                childFragmentManager
                    .findFragmentByTag("f${binding.viewPager.currentItem}") as RecipeDirectionsFragment?
        } catch (e: Exception) {
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "tJfgJ07P")
            }
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return
        }

        if (frgRecipeDirections != null) {
            val newDirection = editText.text.toString().trim()

            // Input is empty.
            if (newDirection.isEmpty()) {
                SnackbarHelper.showLongSnackbar(getString(R.string.enter_a_name), binding.snackbar)
                return
            }

            val controller = frgRecipeDirections.controller
            val directions = controller.fetchDirectionsForRecipe(recipeId)

            // Orders 0 and 2 give 3, and a recipe without directions starts at 0.
            var highestSortOrder = -1
            for (i in directions.indices) {
                if (highestSortOrder < directions[i].sortOrder) {
                    highestSortOrder = directions[i].sortOrder
                }
            }
            val sortOrder = highestSortOrder + 1

            if (frgRecipeDirections.controller.addDirection(newDirection, recipeId, sortOrder) != EnumReturnValue.SUCCESS) {
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                return
            }

            val queryCache = QueryCache.getInstance()
            // If the id is not found, the direction stays added but enterDirection is skipped.
            val directionId =
                queryCache.getDirectionId(
                    sortOrder,
                    recipeId,
                    documentChannel,
                    requireContext(),
                ) ?: return

            frgRecipeDirections.controller.enterDirection(true, directionId)
        }
    }

    fun getEditText(): AutoCompleteTextView = editText

    fun getInputLayout(): ConstraintLayout = inputLayout

    fun setEditText(editText: AutoCompleteTextView) {
        this.editText = editText
    }

    fun setInputLayout(inputLayout: ConstraintLayout) {
        this.inputLayout = inputLayout
    }

    fun getMenuHost(): MenuHost? = menuHost

    fun setMenuHost(menuHost: MenuHost?) {
        this.menuHost = menuHost
    }

    fun setSkipSuggestions(shallSkip: Boolean) {
        // Does nothing until the first item list update has built the adapter.
        suggestionAdapter?.setShallSkip(shallSkip)
    }

    fun updateServingsTitle(noOfServings: Int) {
        // Changes only the subtitle; the noOfServings field and the pages' arguments keep their
        // old value.
        binding.toolbar.binding?.tvSubTitle?.text = String.format(getString(R.string.recipe_toolbar_subtitle), noOfServings)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching, since the fragment host attaches the returned root.
        _binding = RecipeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls dispatchReceiverStart before the binding is released.
        itemController.dispatchReceiverStart()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Each pause calls dispatchReceiverStart, and onResume calls dispatchReceiverStop.
        itemController.dispatchReceiverStart()
    }

    override fun onResume() {
        super.onResume()
        itemController.dispatchReceiverStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be read first, because the views, pager bundle and controller use
        // recipeId, recipeName and documentChannel. The controller is created after the input
        // exists because its callback fills editText's suggestions.
        readArguments()
        setupViews()
        setupOkButton()
        initItemController()
        setIngredientHint()

        // The call is skipped when Analytics.getInstance() returns null.
        Analytics.getInstance()?.trackScreen("Recipe")
    }
}
