package ui.price

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.EditPriceDialogBinding
import callbacks.PriceEditListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog to let user enter a price.
 */
class PriceEditDialog : DialogFragment() {

    private var binding: EditPriceDialogBinding? = null

    /**
     * Getter utility variable for binding.
     */
    private val biding: EditPriceDialogBinding
        get() = binding!!

    /**
     * Divides the stored price by 100 before formatting, so a stored 1999 is shown as the string
     * of 19.99; the stored value is in hundredths.
     */
    private fun updateDisplayedPrice() {
        val priceStr: String = QuantityFormatter.format(
            (requireArguments().getLong("price") / 100.0f).toString(),
            EnumUtilStringFormatter.PRICE_TO_DISPLAY_WITH_DOT
        )

        biding.editText.setText(priceStr)
        // Puts the cursor after the last character so the user keeps typing at the end of the
        // prefilled price.
        biding.editText.setSelection(priceStr.length)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is created here rather than in onCreateView because this dialog supplies its
        // view through the builder; it is cleared again in onDestroyView.
        binding = EditPriceDialogBinding
            .inflate(LayoutInflater.from(context))

        updateDisplayedPrice()

        val title = requireArguments().getString("title")

        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )

        builder.setView(biding.root)
        builder.setTitle(title)
        // The click handler is left empty on purpose: the real listener is attached in onStart so
        // a failed check can keep the dialog open.
        builder
            .setPositiveButton(
                android.R.string.ok
            ) { _: DialogInterface?, _: Int ->
            }

        val alert = builder.create()

        return alert
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // The button only exists once the dialog is shown, which is why it is looked up here and
        // not in onCreateDialog.
        val dialog = dialog as AlertDialog?
        if (dialog != null) {
            val positiveButton: Button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // Only SUCCESS dismisses, and so does a tap after the process was restarted, when no
            // listener is left to save; EMPTY_INPUT and ERROR show an error on the field, and any
            // other result leaves the dialog open unchanged.
            positiveButton.setOnClickListener { view: View? ->
                val currentListener = listener
                if (currentListener == null) {
                    dismiss()
                    return@setOnClickListener
                }
                val returnValue = currentListener.passStringToActivity(
                    biding.editText.text.toString().trim())
                if (returnValue == EnumReturnValue.SUCCESS) {
                    dismiss()
                } else if (returnValue == EnumReturnValue.EMPTY_INPUT || returnValue == EnumReturnValue.ERROR) {
                    biding.editText.error = getString(R.string.enter_price)
                }
            }
        }
    }

    /**
     * The listener lives in the companion object, so it is shared by every instance and survives
     * only as long as the process; the last newInstance call wins. The price travels in the
     * arguments, so it is still shown after the fragment is restored.
     */
    companion object Factory {
        private var listener: PriceEditListener? = null

        /**
         * @param title                   Title of dialog.
         * @param incomingBundle          Can contains a price.
         * @param lstnDialogEditPriceTrend Listener to callback the final price to.
         */
        fun newInstance(
            title: String?,
            incomingBundle: Bundle,
            lstnDialogEditPriceTrend: PriceEditListener?
        ): PriceEditDialog {
            val dialog =
                PriceEditDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            // Reads "price" with getLong, which yields 0 when the bundle has no such key.
            bundle.putLong("price", incomingBundle.getLong("price"))
            dialog.arguments = bundle
            listener = lstnDialogEditPriceTrend
            return dialog
        }
    }
}
