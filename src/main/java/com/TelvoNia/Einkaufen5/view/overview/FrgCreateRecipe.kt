package com.TelvoNia.Einkaufen5.view.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.RecipeOverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.ScaleIconHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import databinding.FragmentCreateRecipeBinding

/**
 * Fragment which lets user create a new empty recipe.
 *
 *
 * Is responsible to set up views and listeners and to delegate ui calls to helpers and the controller.
 *
 *
 */

class FrgCreateRecipe : Fragment() {

    private var _binding: FragmentCreateRecipeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private var documentChannel: String? = null

    /**
     * Receives the arguments passed via bundle to this fragment.
     *
     *
     * Following variables will be set:
     *
     *
     *
     *  * documentChannel
     *
     */
    private fun readArguments() {
        val args = arguments
        args?.let {
            // Stays null when no arguments are passed. The save button dereferences it with !!, so
            // callers must always supply "documentChannel".
            documentChannel = args.getString("documentChannel")
        }
    }

    /**
     * Hide soft keyboard.
     */
    private fun hideKeyboard() {
        // Context is null while the fragment is detached, and then nothing is hidden.
        if (context != null) {
            KeyboardHelper.hide(requireContext(), binding.edtName)
            KeyboardHelper.hide(requireContext(), binding.edtNoServings)
            KeyboardHelper.hide(requireContext(), binding.edtPrepTime)
            KeyboardHelper.hide(requireContext(), binding.edtCookTime)
        }
    }

    /**
     * Sets click listeners on back and save buttons.
     */
    private fun setListeners() {
        // Back button
        binding.toolbar.binding.btnBack.setOnClickListener {
            hideKeyboard()
            if (activity != null) {
                // Navigate back.
                Navigation.findNavController(requireActivity(), R.id.act_main_container).navigateUp()
            }
        }

        // Save button.
        binding.toolbar.binding.btnSave.setOnClickListener {
            // A null Editable means there is nothing to save, so the tap is ignored.
            if (binding.edtName.text == null) {
                return@setOnClickListener
            }

            val recipeName = binding.edtName.text.toString().trim()
            // Defaults to 1 when the field is empty or not an integer. For example, "" or "abc"
            // gives 1, and " 4 " gives 4 after trim.
            var servingsNo = 1
            try {
                servingsNo = binding.edtNoServings.text.toString().trim().toInt()
            } catch (_: Exception) { }

            val link = binding.edtPrepTime.text.toString().trim()
            val preparation = binding.edtCookTime.text.toString().trim()

            // A new controller is created and loaded on every tap, so addRecipe always works on
            // freshly loaded data.
            val controller = RecipeOverviewController(documentChannel!!, requireContext())
            controller.load()
            val res = controller.addRecipe(recipeName, servingsNo, link, preparation)

            if (res == EnumReturnValue.SUCCESS) {
                hideKeyboard()

                // Recipe added. Open recipe.

                val receiverList =
                    controller.getRecipes(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
                // After SUCCESS the list holds at least the new recipe, so size - 1 is a valid
                // index. This relies on BY_ORDER placing the newly added recipe last.
                val newRecipe = receiverList[receiverList.size - 1]

                val bundle = Bundle()
                bundle.apply {
                    putString("documentChannel", documentChannel)
                    putString("id", newRecipe.id)
                    putString("name", newRecipe.name)
                    putInt("noOfServings", newRecipe.noOfServings)
                }
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_frg_create_recipe_to_frg_recipe, bundle)

            } else if (res == EnumReturnValue.ERROR) {
                if (activity != null) {
                    DialogHelper.showErrorDialog(requireActivity(), "L457m0D8")
                }
            } else if (res == EnumReturnValue.EMPTY_INPUT) {
                hideKeyboard()

                showError(res)
            }
        }
    }

    /**
     * Sets title of the task bar.
     */
    private fun setTitle() {
        binding.toolbar.binding.tvTitle.setText(R.string.recipe_new_recipe)
    }

    /**
     * Sets initial ui.
     */
    private fun setupViews() {
        setTitle()

        val iconsToScale = arrayOf(binding.ivScale)
        ScaleIconHelper.scale(requireContext(), iconsToScale)
    }

    /**
     * Display error message to the user.
     */
    private fun showError(res: EnumReturnValue) {
        when (res) {
            EnumReturnValue.EMPTY_INPUT -> {
                val str = getString(R.string.enter_a_name)
                SnackbarHelper.show(str, binding.snackbar)
            }
            EnumReturnValue.EXISTS_ALREADY -> {
                val str = getString(R.string.already_added)
                SnackbarHelper.show(str, binding.snackbar)
            }
            EnumReturnValue.ERROR -> {
                SnackbarHelper.show("ERROR", binding.snackbar)
            }
            else -> {
            }
        }
    }


    /**
     * Called when fragment is starting to be initialized.
     *
     *
     * Is responsible to initialize binding.
     *
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateRecipeBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }


    /**
     * Called when the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the reference so the destroyed view hierarchy is not kept alive. Any later read of
        // binding throws.
        _binding = null
    }


    /**
     * Called when fragment is done initializing.
     *
     *
     * Is responsible to read arguments that have been passed via bundle, to setup views and set
     * listeners.
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setListeners, because the save listener needs documentChannel to be set.
        readArguments()
        setupViews()
        setListeners()


        Analytics.getInstance()?.logScreen("Create recipe")
    }

}
