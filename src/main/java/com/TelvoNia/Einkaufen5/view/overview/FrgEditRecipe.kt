/*
 * Lets the user edit an existing recipe's name, servings, preparation time and cook time. The
 * fragment arguments give a channel and a recipe id. onViewCreated reads them, builds a
 * RecipeOverviewController for that channel, loads the recipe by id and fills the text fields. The
 * save button parses the fields and passes them with the loaded recipe to saveRecipe. It then
 * reacts to the returned EnumReturnValue by navigating, showing a dialog or showing a snackbar.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.RecipeOverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.ScaleHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import x1.FrgEditRecipeBinding

class FrgEditRecipe : Fragment() {

    private lateinit var ctrOverviewRecipe: RecipeOverviewController
    /**
     * Nullable so the view can be released in onDestroyView; it is set in onCreateView.
     */
    private var binding: FrgEditRecipeBinding? = null
    private lateinit var documentChannel: String
    private lateinit var recipeId: String
    private var recipe: DsRecipe? = null
    /**
     * Non-null accessor over binding that throws if used before onCreateView or after
     * onDestroyView.
     */
    private val _binding: FrgEditRecipeBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrgEditRecipeBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order is required: documentChannel and recipeId must be read before createController
        // and loadRecipe use them, and recipe must be loaded before populateFields reads it, or
        // the lateinit accesses and !! dereferences throw.
        readArguments()
        initUi()
        createController()
        setButtonListeners()
        loadRecipe()
        populateFields()

        Analytics.instance()?.trackScreen("Edit recipe")
    }

    private fun readArguments() {
        // If arguments is null, both lateinit fields stay unset and createController later throws;
        // a missing key throws here through !!.
        arguments?.run {
            documentChannel = this.getString("documentChannel")!!
            recipeId = this.getString("id")!!
        }
    }

    private fun loadRecipe() {
        // populateFields and the save handler both need a non-null recipe in this field.
        recipe = ctrOverviewRecipe.getRecipe(recipeId)
    }

    private fun populateFields() {
        _binding.etName.setText(recipe?.name)
        // Moves the cursor to the end of the name, so a name of "Soup" gives selection index 4.
        _binding.etName.setSelection(recipe?.name?.length!!)
        // Servings are stored as a number and shown as their decimal text.
        _binding.etServings.setText(recipe?.noOfServings!!.toString())
        _binding.etPrepTime.setText(recipe?.preparationTime)
        _binding.etCookTime.setText(recipe?.cookTime)
    }

    private fun createController() {
        ctrOverviewRecipe = RecipeOverviewController(documentChannel, requireContext()).also {
            it.initialize()
        }
    }

    private fun setButtonListeners() {

        _binding.toolbar.binding.btnBack.setOnClickListener {
            if (g() != null) {
                Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
            }
        }

        _binding.toolbar.binding.btnSave.setOnClickListener {
            // The handler only proceeds when every field has text and g() returns non-null;
            // otherwise the click does nothing.
            if (_binding.etName.text != null &&
                _binding.etServings.text != null &&
                _binding.etPrepTime.text != null &&
                _binding.etCookTime.text != null &&
                g() != null
            ) {

                //name
                val tempName = _binding.etName.text.toString().trim()
                //servings
                val tempServings: Int = try {
                    _binding.etServings.text.toString().trim().toInt()
                } catch (e: java.lang.NumberFormatException) {
                    _binding.etServings.error = getString(R.string.wrong_input)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    return@setOnClickListener
                }
                //prep time
                val tempPrepTime = _binding.etPrepTime.text.toString().trim()
                //cook time
                val tempCookTime = _binding.etCookTime.text.toString().trim()

                // Only trimmed values are passed, together with the loaded recipe the controller
                // should update.
                val result = ctrOverviewRecipe.saveRecipe(
                    tempName,
                    tempServings,
                    tempPrepTime,
                    tempCookTime,
                    recipe!!,
                )

                // Only SUCCESS leaves the screen. EMPTY_INPUT hides the keyboard before showing
                // its snackbar, and every other value is ignored.
                when (result) {
                    EnumReturnValue.SUCCESS -> {
                        Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
                    }
                    EnumReturnValue.ERROR -> {
                        DialogHelper.showErrorDialog(requireActivity(), "UMnRAa3X")
                    }
                    EnumReturnValue.EMPTY_INPUT -> {
                        KeyboardHelper.hideKeyboard(requireActivity())
                        showErrorSnackbar(result)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun setToolbarTitle() {
        _binding.toolbar.binding.tvTitle.setText(R.string.edit_recipe)
    }

    private fun initUi() {
        setToolbarTitle()
        ScaleHelper.scale(requireContext(), arrayOf(_binding.ivScale))
    }

    /**
     * Maps a result to a snackbar message; from the save handler, only EMPTY_INPUT reaches this
     * method.
     */
    private fun showErrorSnackbar(value: EnumReturnValue) {
        when (value) {
            EnumReturnValue.ERROR -> {
                SnackbarHelper.showSnackbar("ERROR", _binding.snackbar)
            }
            EnumReturnValue.EMPTY_INPUT -> {
                SnackbarHelper.showSnackbar(getString(R.string.enter_a_name), _binding.snackbar)
            }
            EnumReturnValue.EXISTS_ALREADY -> {
                SnackbarHelper.showSnackbar(getString(R.string.already_added), _binding.snackbar)
            }
            else -> {}
        }
    }
}
