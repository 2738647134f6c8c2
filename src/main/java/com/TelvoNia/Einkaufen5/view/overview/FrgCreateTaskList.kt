/*
 * Lets the user enter a name and create a task list through TaskListController, then opens the new
 * list. documentChannel comes from the navigation arguments. The confirm view in the sub-toolbar
 * triggers creation, while the toolbar button hides the keyboard before the back navigation.
 * Results are mapped: SUCCESS navigates to the task screen with the new list's id and name, ERROR
 * shows an error dialog, and EMPTY_INPUT and EXISTS_ALREADY show a snackbar.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.TaskListController
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import databinding.FragmentTaskListBinding

/**
 * Fragment for the create screen for new task lists.
 */
class FrgCreateTaskList : Fragment() {

    /**
     * Valid only between onCreateView and onDestroyView; b throws through !! outside that window.
     */
    private var binding: FragmentTaskListBinding? = null
    private val b get() = binding!!

    /**
     * Stays uninitialized when no arguments bundle exists, so the first click that builds a
     * controller would then throw.
     */
    private lateinit var documentChannel: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTaskListBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read before listeners are attached, so clicks always see documentChannel
        // set when a bundle was given.
        readArguments()
        initViews()
        setupListeners()
        Analytics.getInstance()?.logScreen("Create task list")
    }

    /**
     * Reads arguments from navigation argument.
     */
    private fun readArguments() {
        // A bundle without the key throws immediately through !!.
        arguments?.let { args ->
            documentChannel = args.getString("documentChannel")!!
        }
    }

    /**
     * Init all the views.
     */
    private fun initViews() {
        setupTitle()
    }

    /**
     * Sets up the title of the fragment.
     */
    private fun setupTitle() {
        b.stbTaskListCreate.binding.ltvShoppingListTitle
            .setText(R.string.new_task_list)
    }

    /**
     * Sets up all the required listeners of the fragment.
     */
    private fun setupListeners() {
        //SubToolbar
        b.stbTaskListCreate.binding.ibtnToolbar.setOnClickListener {
            onBackClick(it)
        }
        b.stbTaskListCreate.binding.ltvShoppingListCreateConfirm.setOnClickListener {
            onCreateClick(it)
        }
    }

    /**
     * Handles the onClick of the back button.
     */
    private fun onBackClick(v: View) {
        //Hide keyboard
        if (context != null) {
            // The keyboard is hidden from the name field before leaving, so it does not stay open
            // on the previous screen.
            KeyboardHelper.hideKeyboardFrom(requireContext(), b.edtName)
        }

        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    /**
     * Handles the onClick of the create click.
     * Creates a new item.
     */
    private fun onCreateClick(v: View) {
        val editText = b.edtName
        // A null text aborts silently without a controller call or any message.
        if (editText.text == null) return

        // Surrounding spaces are removed, so a name of only spaces reaches the controller as an
        // empty string.
        val name: String = editText.text.toString().trim()
        // A new controller is built per click and initialized before createTaskList and
        // getTaskLists are used.
        val controller = TaskListController(documentChannel, requireContext()).apply {
            initialize()
        }
        val result: EnumReturnValue = controller.createTaskList(name)

        if (result == EnumReturnValue.SUCCESS) {
            //Hide keyboard
            if (context != null) {
                KeyboardHelper.hideKeyboardFrom(requireContext(), editText)
            }

            //Proceed to the newly created task list
            val taskList = controller.getTaskLists().let { lists ->
                val lastIndex = lists.size - 1
                // Assumes getTaskLists returns the new list last; an empty result would give index
                // -1.
                lists[lastIndex]
            }
            // documentChannel, id and name are the keys the task screen reads from this bundle.
            val args = Bundle().apply {
                putString("documentChannel", documentChannel)
                putString("id", taskList.id)
                putString("name", taskList.name)
            }

            NavHostFragment
                .findNavController(this)
                .navigate(
                    R.id.action_frg_create_task_list_to_frg_task,
                    args
                )
        } else if (result == EnumReturnValue.ERROR) {
            if (g() != null) {
                DialogHelper.showErrorDialog(requireActivity(), "PPodYWc1")
            }
        } else if (result == EnumReturnValue.EMPTY_INPUT || result == EnumReturnValue.EXISTS_ALREADY) {
            // EXISTS_ALREADY is handled here as well, so its message in showResultError is shown
            // from this path.
            KeyboardHelper.hideKeyboard(requireActivity())
            showResultError(result)
        }
    }

    /**
     * Show an error msg
     */
    private fun showResultError(result: EnumReturnValue) {
        // Each handled result maps to one snackbar text; results not listed fall to the empty else
        // branch and show nothing.
        when (result) {
            EnumReturnValue.EMPTY_INPUT -> {
                SnackbarHelper.showSnackbar(
                    getString(R.string.enter_a_name),
                    b.snackbar
                )
            }
            EnumReturnValue.EXISTS_ALREADY -> {
                SnackbarHelper.showSnackbar(
                    getString(R.string.already_added),
                    b.snackbar
                )
            }
            EnumReturnValue.ERROR -> {
                SnackbarHelper.showSnackbar("ERROR", b.snackbar)
            }
            else -> {}
        }
    }
}
