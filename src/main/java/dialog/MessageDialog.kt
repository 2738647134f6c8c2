package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows a title, a message and an OK button that only dismisses the dialog.
 */
class MessageDialog(val title: String,val message: String):DialogFragment(){

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // Building the dialog needs a host activity. Without one it throws instead of returning a
        // dialog.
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
