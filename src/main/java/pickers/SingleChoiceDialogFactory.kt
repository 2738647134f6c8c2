package pickers

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import callbacks.BarcodeListener
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Builds a dialog that lists names to choose one from; the chosen name goes to the listener.
 */
object SingleChoiceDialogFactory {

    fun create(names: Array<CharSequence>, listener: BarcodeListener): DialogFragment {
        return SingleChoiceDialog().apply {
            arguments = Bundle().apply { putCharSequenceArray("names", names) }
            this.listener = listener
        }
    }

    class SingleChoiceDialog : DialogFragment() {
        var listener: BarcodeListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val names = requireArguments().getCharSequenceArray("names")!!
            return MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
                .setItems(names) { _, which -> listener?.onBarcodeSelected(names[which].toString()) }
                .create()
        }
    }
}
