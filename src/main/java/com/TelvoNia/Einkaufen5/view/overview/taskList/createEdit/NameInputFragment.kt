package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.binding.FrgCreateTaskListSetNameBinding

import com.TelvoNia.Einkaufen5.R

/**
 * Base class for user input.
 */
abstract class NameInputFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment keeps no view references
     * after its view is gone.
     */
    var binding: FrgCreateTaskListSetNameBinding? = null

    val requireBinding: FrgCreateTaskListSetNameBinding
        get() = binding!!

    /**
     * Get entered name.
     * @return Entered name.
     */
    fun getEnteredName(): String {
        // Surrounding whitespace is trimmed, so the stored name matches what isNameEmpty checked.
        return requireBinding.edt.text.toString().trim()
    }

    /**
     * Check whether user entered name is empty.
     * @return True if empty. False otherwise.
     */
    fun isNameEmpty(): Boolean {
        // Whitespace-only input counts as empty, so a blank name cannot pass goForward.
        return requireBinding.edt.text.toString().trim().isEmpty()
    }

    /**
     * Display empty error message.
     */
    fun showNameError() {
        // The error text is set on the field itself, so it appears as an inline error and can be
        // cleared by further input.
        requireBinding.edt.error = getString(R.string.enter_a_name)
    }

    /**
     * Setup body.
     */
    abstract fun setupContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FrgCreateTaskListSetNameBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the view exists, so subclasses can use requireBinding inside setupContent.
        setupContent()
    }
}
