/*
 * Asks for one line of text in an alert dialog and passes the trimmed text to a listener when OK
 * is pressed, after which the dialog closes through the button's default behavior. The title goes
 * through the arguments bundle. The listener sits in a companion field that each newInstance call
 * overwrites.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogPromoCodeBinding
import callbacks.TextInputListener
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PromoCodeDialog : DialogFragment() {

    private var _binding: DialogPromoCodeBinding? = null

    companion object {

        /**
         * Nullable: when newInstance receives null, OK still closes the dialog, but nothing
         * receives the entered text.
         */
        private var listener: TextInputListener? = null

        fun newInstance(
            title: String?,
            lstnDialogPromoCode: TextInputListener?,
        ): PromoCodeDialog {
            val dialog = PromoCodeDialog()

            val args = Bundle()
            args.putString("title", title)

            dialog.arguments = args

            listener = lstnDialogPromoCode
            return dialog
        }

        private fun PromoCodeDialog.onSubmitClicked(
            dialogInterface: DialogInterface,
            which: Int,
        ) {
            // Runs before the dialog is dismissed, so the binding is still set; surrounding spaces
            // are removed, and an empty field passes an empty string.
            listener?.onTextEntered(_binding!!.edt.text.toString().trim())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogPromoCodeBinding.inflate(LayoutInflater.from(context))

        val title = requireArguments().getString("title")

        val theme = ThemeDialogStyles.getThemeDialogStyle(requireContext())

        return MaterialAlertDialogBuilder(requireContext(), theme).apply {
            setView(_binding!!.root)
            setTitle(title)
            setPositiveButton(android.R.string.ok) { dialogInterface, which ->
                onSubmitClicked(dialogInterface, which)
            }
        }.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
