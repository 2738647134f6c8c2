/*
 * Edits an existing recipe: it reads the channel and recipe id from its arguments, loads the
 * recipe through OverviewRecipeController and fills the four input fields. On OK it writes the
 * changes back and pops the screen. The steps in onViewCreated depend on each other: the
 * controller needs documentChannel, loading needs the controller and recipeId, and binding needs
 * the loaded recipe. The save handler parses servings strictly and maps each EnumReturnValue to
 * navigation, a dialog or a field error. Two focus listeners scroll the time fields after a 300 ms
 * delay.
 */
package com.TelvoNia.Einkaufen5.view.overview.recipe

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.binding.EditRecipeBinding
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FrgEditRecipe : Fragment() {

    private var _binding: EditRecipeBinding? = null
    private val binding get() = _binding!!

    private lateinit var documentChannel: String

    private lateinit var recipeId: String

    /**
     * Null until loadRecipe runs; bindRecipe and the save handler dereference it with !!, so if
     * getRecipe returns null for the id, the screen throws.
     */
    private var recipe : DsRecipe? = null

    private lateinit var ctrOverviewRecipe: OverviewRecipeController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditRecipeBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        createController()
        setupListeners()
        loadRecipe()
        bindRecipe()

        // Track screen
        AnalyticsTracker.getInstance()?.trackScreen("Edit recipe")
    }

    private fun loadArguments() {
        arguments?.let {
            // Both keys must be present; a missing one throws here.
            documentChannel = it.getString("documentChannel")!!
            recipeId = it.getString("id")!!
        }
    }

    private fun loadRecipe() {
        recipe = ctrOverviewRecipe.getRecipe(recipeId)
    }

    private fun bindRecipe() {
        binding.nameInput.setText(recipe?.name)
        // Puts the cursor after the last character of the name, so typing appends to it.
        binding.nameInput.setSelection(recipe?.name!!.length)

        binding.noOfServingsInput.setText(recipe?.noOfServings!!.toString())
        binding.prepTimeInput.setText(recipe?.preparationTime)
        binding.cookTimeInput.setText(recipe?.cookTime)
    }

    private fun createController() {
        // The controller is kept in a field so that loadRecipe and the save handler share one
        // initialised instance.
        ctrOverviewRecipe = OverviewRecipeController(
            documentChannel,
            requireContext()
        )
        ctrOverviewRecipe.init()
    }

    private fun setupListeners() {
        binding.bottomAppBar.setNavigationOnClickListener {
            if(activity != null){
                KeyboardHelper.hideKeyboard(requireActivity())
                Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
            }
        }
        // Handel bottomAppBar clicks
        binding.bottomAppBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_ok -> {
                    // The keyboard is hidden before the input check, so it closes even when the
                    // click is then ignored.
                    KeyboardHelper.hideKeyboard(requireActivity())
                    // If any text field is null or the fragment is detached, the click becomes a
                    // consumed no-op.
                    if(binding.nameInput.text == null || binding.noOfServingsInput.text == null
                        || binding.prepTimeInput.text == null || binding.cookTimeInput.text == null || activity == null){
                        return@setOnMenuItemClickListener true
                    }

                    val name: String = binding.nameInput.text.toString().trim()

                    val noOfServing: Int
                    // Unlike the create screen, there is no default here. "" or "abc" marks the
                    // field with an error, is reported to Crashlytics and stops the save, while "
                    // 3 " is accepted as 3.
                    try {
                        noOfServing = binding.noOfServingsInput.text.toString().trim().toInt()
                    } catch (e: NumberFormatException) {
                        binding.noOfServingsInput.error = getString(R.string.wrong_input)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                        return@setOnMenuItemClickListener true
                    }

                    val prepareTime: String = binding.prepTimeInput.text.toString().trim()
                    val cookTime: String = binding.cookTimeInput.text.toString().trim()

                    // updateRecipe receives the new values, the originally loaded recipe and the
                    // checkbox state.
                    val returnValue: EnumReturnValue =
                            ctrOverviewRecipe.updateRecipe(
                            name,
                            noOfServing,
                            prepareTime,
                            cookTime,
                            recipe!!,
                            binding.checkBox.isChecked
                    )

                    when (returnValue) {
                        EnumReturnValue.SUCCESS -> {
                            // On success the screen closes back to the previous destination.
                            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
                        }
                        EnumReturnValue.ERROR -> {
                            DialogHelper.showActionFailedDialog(requireActivity(), "UMnRAa3X")
                        }
                        EnumReturnValue.EMPTY_INPUT -> {
                            binding.nameInput.error = getString(R.string.enter_a_name)
                        }
                        else -> {
                            // Any result other than SUCCESS, ERROR or EMPTY_INPUT throws, so a new
                            // enum value needs a branch here.
                            throw RuntimeException("FrgEditRecipe#clickOnSave: unknown enum")
                        }
                    }
                }
                else -> throw RuntimeException("FrgEditRecipe#setupListeners: unknown menu item")
            }
            true
        }

        // When the field gains focus, this waits 300 ms, then scrolls to the field's bottom edge
        // plus the theme's action bar height. For example, with a bottom of 900 px and a 56 dp
        // action bar at density 3 (168 px), it scrolls to y 1068. If the attribute does not
        // resolve, nothing is added.
        binding.cookTimeInput.setOnFocusChangeListener{ view, hasFocus ->
            if(hasFocus){
                binding.scrollView.postDelayed({
                    // The view may be destroyed during the delay, so the callback returns early
                    // instead of touching a null binding.
                    if (_binding == null || activity == null) return@postDelayed
                    val typedValue = TypedValue()
                    val actionBarHeight = if(requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)){
                        TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
                    }else{
                        0
                    }

                    binding.scrollView.scrollTo(0, view.bottom + actionBarHeight)
                }, 300)
            }
        }

        // Same delayed scrolling as for the cooking time field, applied to the preparation time
        // field.
        binding.prepTimeInput.setOnFocusChangeListener{ view, hasFocus ->
            if(hasFocus){
                binding.scrollView.postDelayed({
                    if (_binding == null || activity == null) return@postDelayed
                    val typedValue = TypedValue()
                    val actionBarHeight = if(requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)){
                        TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
                    }else{
                        0
                    }

                    binding.scrollView.scrollTo(0, view.bottom + actionBarHeight)
                }, 300)
            }
        }
    }
}
