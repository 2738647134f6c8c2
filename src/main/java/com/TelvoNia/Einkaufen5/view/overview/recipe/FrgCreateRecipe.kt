/*
 * Collects a new recipe's name, servings, preparation time and cooking time, saves it through
 * OverviewRecipeController and then opens the recipe screen for it. The "documentChannel" argument
 * selects the data the controller works on and is passed on to the next screen. Only the OK menu
 * item saves; the navigation button hides the keyboard and pops back. A new controller is created
 * and initialised on each save click rather than kept in a field.
 */
package com.TelvoNia.Einkaufen5.view.overview.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.binding.FrgCreateRecipeBinding
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper

class FrgCreateRecipe: Fragment() {

    private var _binding: FrgCreateRecipeBinding? = null
    private val binding get() = _binding!!

    /**
     * Stays null if the fragment has no arguments; the save path dereferences it with !!, so
     * saving without it throws.
     */
    private var documentChannel: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrgCreateRecipeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupListeners()

        // Track screen
        AnalyticsTracker.getInstance()?.trackScreen("Create recipe")
    }

    private fun loadArguments() {
        arguments?.let {
            documentChannel = it.getString("documentChannel")
        }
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
            if(binding.edtName.text == null || binding.edtNoServings.text == null
                || binding.edtPrepTime.text == null || binding.edtCookTime.text == null || activity == null){
                return@setOnMenuItemClickListener true
            }
            when (menuItem.itemId) {
                R.id.menu_ok -> {
                    KeyboardHelper.hideKeyboard(requireActivity())
                    val name: String = binding.edtName.text.toString().trim()
                    // Servings default to 1 and parse errors are swallowed, so "4 " gives 4 while
                    // "" or "abc" stay 1.
                    var noServings: Int = 1
                    try {
                        noServings =
                            binding.edtNoServings.text.toString().trim().toInt()
                    }catch (_: Exception){ }
                    val prepTime: String = binding.edtPrepTime.text.toString().trim()
                    val cookTime: String = binding.edtCookTime.text.toString().trim()

                    val ctr: OverviewRecipeController = OverviewRecipeController(documentChannel!!, requireContext())
                    // init runs before createRecipe and loadRecipesSorted are called on this
                    // controller.
                    ctr.init()

                    when(ctr.createRecipe(name, noServings, prepTime, cookTime)){
                        EnumReturnValue.SUCCESS -> {
                            val allEntries: List<DsRecipe> = ctr.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
                            // The last entry of the BY_ORDER list is taken as the recipe just
                            // created; an empty list would throw here. Its id, name and servings
                            // go into the bundle for the recipe screen.
                            val currentEntry: DsRecipe = allEntries[allEntries.size -1]

                            val bundle: Bundle = Bundle()
                            bundle.putString("documentChannel", documentChannel)
                            bundle.putString("id", currentEntry.id)
                            bundle.putString("name", currentEntry.name)
                            bundle.putInt("noOfServings", currentEntry.noOfServings)
                            NavHostFragment.findNavController(this).navigate(R.id.action_frg_create_recipe_to_frg_recipe, bundle)
                        }
                        // EMPTY_INPUT is shown as an error on the name field, and the fragment
                        // stays open.
                        EnumReturnValue.EMPTY_INPUT -> binding.edtName.error = getString(R.string.enter_a_name)
                        else -> {
                            if(activity != null){
                                // Any other result opens the failure dialog with a fixed code
                                // string.
                                DialogHelper.showActionFailedDialog(requireActivity(), "L457m0D8")
                            }
                        }
                    }
                }
                else -> throw RuntimeException("FrgCreateRecipe#setupListeners: unknown menu item")
            }
            // Returning true marks every handled click as consumed.
            true
        }
    }
}
