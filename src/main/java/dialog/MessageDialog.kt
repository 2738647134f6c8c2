/*
 * Shows a one-button alert with a caller-given title and message as a dialog fragment. Both fields
 * are set only by the two-argument constructor and are read when the dialog is built.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class MessageDialog():DialogFragment(){
    lateinit var title: String
    lateinit var message: String

    constructor(title: String,message: String) : this() {
        this.title = title
        this.message = message
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // Recreated by Android, the dialog has lost its title and message, so it closes.
        if (!::message.isInitialized) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }
        // The alert is built from the hosting activity, so creating the dialog while the fragment
        // is not attached throws instead of returning a dialog.
        return activity?.let{
            val builder = AlertDialog.Builder(it)
            builder.setTitle(title)
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        dismiss()
                    }
            builder.create()

        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
