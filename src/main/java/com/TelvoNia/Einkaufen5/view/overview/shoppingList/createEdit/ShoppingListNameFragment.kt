/*
 * Hosts the first wizard page, where the user enters the list name and then either creates the
 * list at once or moves on to the sort page. Both buttons write the trimmed name into the parent
 * FrgCreateEditShoppingListParent before acting, and the parent's own forward step reuses
 * getName(), isNameEmpty() and showNameError(). Subclasses set up the create button and the other
 * views through the two abstract hooks.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import binding.ShoppingListNameBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper

abstract class ShoppingListNameFragment : Fragment() {

    private var _binding: ShoppingListNameBinding? = null

    fun getBinding(): ShoppingListNameBinding = _binding!!

    fun getBindingOrNull(): ShoppingListNameBinding? = _binding

    fun setBindingOrNull(binding: ShoppingListNameBinding?) {
        _binding = binding
    }

    fun getName(): String = getBinding().edt.text.toString().trim()

    /**
     * Trims before testing, so "  " counts as empty, matching getName(), which would return "".
     */
    fun isNameEmpty(): Boolean = getBinding().edt.text.toString().trim().isEmpty()

    fun showNameError() {
        getBinding().edt.error = getString(R.string.enter_a_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ShoppingListNameBinding.inflate(
            inflater,
            container,
            false
        )
        return getBinding().root
    }

    override fun onDestroyView() {
        _binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupCreateButton runs before bindListeners, so any click listener it sets on the button
        // is replaced by the one bound there.
        setupCreateButton(getBinding().btnCreate)
        bindListeners()
        setupViews()
    }

    abstract fun setupCreateButton(button: Button)

    abstract fun setupViews()

    private fun bindListeners() {
        with(getBinding()) {
            btnCreate.setOnClickListener {
                // Create skips the sort and shop pages and calls submitList() directly, so
                // sortVariant, sortFlags and shop keep whatever values the parent already holds.
                if (saveNameIfValid()) {
                    val parent = parentFragment as FrgCreateEditShoppingListParent
                    parent.submitList()
                }
            }

            btnNext.setOnClickListener {
                if (saveNameIfValid()) {
                    val parent = parentFragment as FrgCreateEditShoppingListParent
                    parent.getBinding().viewPager.currentItem = 1
                }
            }
        }
    }

    private fun saveNameIfValid(): Boolean {
        if (isNameEmpty()) {
            KeyboardHelper.hideKeyboard(requireActivity())
            showNameError()
            return false
        }

        val parent = parentFragment as FrgCreateEditShoppingListParent
        parent.shoppingListName = getName()
        return true
    }

}
