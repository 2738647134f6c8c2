/*
 * Lets the user pick a number of servings with a down and an up button, and reports the count
 * through a callback when OK is pressed. newInstance puts the title and starting count into the
 * fragment arguments and stores the callback in the companion, where every instance shares it and
 * each later call replaces it. onCreateDialog inflates the layout, wires the buttons and shows the
 * starting count. From then on the count exists only as the text of textView, which the buttons
 * and OK all parse.
 */
package app.dialog4

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.EditRecipeServingsBinding
import callbacks.ServingsCallback
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ServingsDialog : DialogFragment() {
    private var binding: EditRecipeServingsBinding? = null
    /**
     * Only usable between onCreateDialog and onDestroyView; it throws once binding has been
     * cleared.
     */
    private val getBinding: EditRecipeServingsBinding
        get() = binding!!

    private fun setServings(noOfServings: Int) {
        getBinding.textView.text = noOfServings.toString()
    }

    private fun setupListeners() {
        getBinding.ivChevronDown.setOnClickListener { view ->
            val noOfServings = getBinding.textView.text.toString().trim().toInt()
            // Keeps the count at 1 or more: a 1 stays 1, while a 3 becomes 2.
            if (noOfServings > 1) {
                getBinding.textView.text = (noOfServings - 1).toString()
            }
        }
        getBinding.ivChevronUp.setOnClickListener { view ->
            val noOfServings = getBinding.textView.text.toString().trim().toInt()
            getBinding.textView.text = (noOfServings + 1).toString()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = EditRecipeServingsBinding.inflate(LayoutInflater.from(context))
        val noOfServings = requireArguments().getInt("noOfServings")

        setupListeners()
        setServings(noOfServings)

        val title = requireArguments().getString("title")

        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )
        alertDialogBuilder.setView(getBinding.root)
        alertDialogBuilder.setTitle(title)
        // The callback gets the count as shown; with no callback set, OK just closes the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, which: Int ->
            servingsListener?.onServingsChanged((getBinding.textView.text.toString().trim().toInt()))
        }
        return alertDialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    companion object {
        private var servingsListener: ServingsCallback? = null

        fun newInstance(
            title: String?,
            incomingBundle: Bundle,
            lstnDialogEditNoOfServings: ServingsCallback?
        ): ServingsDialog {
            val dialog = ServingsDialog()

            val outgoingBundle = Bundle()
            outgoingBundle.putString("title", title)
            // If the key is missing, getInt yields 0, so the dialog starts at 0 and the down
            // button cannot change it.
            outgoingBundle.putInt("noOfServings", incomingBundle.getInt("noOfServings"))

            dialog.arguments = outgoingBundle

            servingsListener = lstnDialogEditNoOfServings
            return dialog
        }
    }
}
