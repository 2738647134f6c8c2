/*
 * Shows a dialog for renaming a task, prefilled with the old name, and passes the trimmed new name
 * to a rename callback. newInstance copies the title, list id, task id and old name into the
 * fragment arguments and stores the callback in a companion-level field. onCreateDialog inflates
 * the binding and builds the dialog, then onStart takes over the OK button so that handleSaveClick
 * alone decides whether the dialog closes. Any non-success result is shown as an error on the text
 * field and the dialog stays open.
 */
package task.edit.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.EditTaskDialogBinding
import callbacks.TaskRenameCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class EditTaskDialogFragment : DialogFragment() {
    private var binding: EditTaskDialogBinding? = null
    /**
     * Throws if called while binding is null, that is before onCreateDialog or after
     * onDestroyView.
     */
    private fun getBinding(): EditTaskDialogBinding {
        return binding!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = EditTaskDialogBinding.inflate(LayoutInflater.from(context))

        // Must run after the binding is inflated, because it writes into the text field.
        prefillName(requireArguments())

        val title = requireArguments().getString(ARG_TITLE)

        // Build dialog.
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )
        builder.setView(getBinding().root)

        // Set title
        builder.setTitle(title)


        // This lambda only reaches an empty handler; the real click handling is installed in
        // onStart.
        builder.setPositiveButton(android.R.string.ok) { di: DialogInterface, i: Int ->
            onPositiveButtonClick(
                di,
                i
            )
        }

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The cast is nullable because the fragment may have no dialog at this point.
        val d = dialog as AlertDialog?
        if (d != null) {
            val positiveButton = d.getButton(Dialog.BUTTON_POSITIVE)
            // Replacing the button's listener after the dialog is shown stops the default
            // auto-dismiss, so only a SUCCESS result closes the dialog.
            positiveButton.setOnClickListener(View.OnClickListener { v: View? ->
                handleSaveClick(
                    this, v
                )
            })
        }
    }

    private fun prefillName(arguments: Bundle) {
        val tmp = arguments.getString(ARG_OLD_TASK_NAME)
        if (tmp != null) {
            getBinding().edt.setText(tmp)
            // Places the cursor after the prefilled text, for example at index 4 for "Milk".
            getBinding().edt.setSelection(tmp.length)
        }
    }


    companion object {
        // the fragment initialization parameters
        private const val ARG_TITLE = "title"

        private const val ARG_TASK_LIST_ID = "taskListId"

        private const val ARG_TASK_ID = "taskId"

        private const val ARG_OLD_TASK_NAME = "oldTaskName"


        /**
         * @param title Title which is displayed on the dialog.
         *
         * @return A new instance of fragment EditTaskDialogFragment.
         */
        @JvmStatic
        fun newInstance(
            title: String?,
            incomingBundle: Bundle,
            lstnDialogEditTask: TaskRenameCallback
        ): EditTaskDialogFragment {
            val frgmt = EditTaskDialogFragment()

            val bundle = Bundle()
            bundle.putString(ARG_TITLE, title)

            // Missing keys in the incoming bundle are stored as null, which later makes
            // handleSaveClick skip the rename and show an error.
            bundle.putString(ARG_TASK_LIST_ID, incomingBundle.getString("toDoListId"))
            bundle.putString(ARG_TASK_ID, incomingBundle.getString("id"))

            bundle.putString(ARG_OLD_TASK_NAME, incomingBundle.getString("name"))
            frgmt.arguments = bundle

            // Set Listener.
            listener = lstnDialogEditTask


            return frgmt
        }

        /**
         * Listener which gets set by [newInstance] and notified in [handleSaveClick].
         */
        private var listener: TaskRenameCallback? = null

        // Saving is handled by the click listener set in onStart, so the dialog stays open on invalid input.
        private fun onPositiveButtonClick(di: DialogInterface?, i: Int) {
        }


        private fun handleSaveClick(fragment: EditTaskDialogFragment, v: View?) {
            val listId = fragment.requireArguments().getString(ARG_TASK_LIST_ID)
            val taskId = fragment.requireArguments().getString(ARG_TASK_ID)
            var result: EnumReturnValue? = null
            // If either id is missing or no listener is set, result stays null and falls into the
            // error branch below.
            if (listId != null && taskId != null) {
                // The text is trimmed first, so an input of only spaces reaches the callback as an
                // empty string.
                result = listener?.renameTask(
                    listId,
                    fragment.getBinding().edt.getText().toString().trim(),
                    taskId)
            }

            when (result) {
                null, EnumReturnValue.NO_ACTION, EnumReturnValue.NOT_OWNER, EnumReturnValue.MOVE_ITEM_BUT_NO_LIST, EnumReturnValue.ERROR, EnumReturnValue.EXISTS_NOT, EnumReturnValue.TRY_AGAIN -> fragment.getBinding()
                    .edt.setError(fragment.getString(R.string.try_again_later_error))

                // Dismissing is the only path that closes the dialog from the OK button.
                EnumReturnValue.SUCCESS -> fragment.dismiss()

                EnumReturnValue.EMPTY_INPUT -> fragment.getBinding()
                    .edt.setError(fragment.getString(R.string.enter_a_name))

                EnumReturnValue.EXISTS_ALREADY -> fragment.getBinding()
                    .edt.setError(fragment.getString(R.string.already_added))
            }
        }
    }
}
