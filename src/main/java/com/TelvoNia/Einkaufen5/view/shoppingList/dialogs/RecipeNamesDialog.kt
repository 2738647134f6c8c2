/*
 * Lists recipe names, one per line, in a titled dialog with an OK button. The title and names go
 * into the fragment arguments. onCreateDialog inflates the note layout, finds its text view, joins
 * the names into it and builds the alert dialog around that view.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RecipeNamesDialog : DialogFragment() {

    /**
     * Assigned by initViews, which must run before showRecipeNames or the access throws.
     */
    private lateinit var textView: TextView

    companion object Factory {

        /**
         * * DialogTitle as parameter
         * * Recipe names as parameter
         */
        fun newInstance(
            title: String?, recipeNames: List<String>?
        ): RecipeNamesDialog {
            val dialog = RecipeNamesDialog()

            val args = Bundle()
            args.putString("title", title)
            // The cast needs an ArrayList or null; any other List type throws a ClassCastException
            // here.
            args.putStringArrayList("recipeNames", recipeNames as ArrayList<String>?)
            dialog.arguments = args
            return dialog
        }
    }

    private fun onOkClicked(di: DialogInterface, i: Int) {
    }

    private fun showRecipeNames(recipeNames: List<String>) {
        val builder = StringBuilder()

        // Every name gets a trailing newline: ["Soup", "Cake"] gives "Soup\nCake\n", and an empty
        // list gives empty text.
        for (i in recipeNames.indices) {
            builder.append(recipeNames[i])
            builder.append("\n")
        }


        // Set text.
        textView.text = builder.toString()
    }

    private fun initViews(view: View) {
        textView = view.findViewById(R.id.tv)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = View.inflate(activity, R.layout.dialog_display_note, null)
        initViews(view)


        // Dialog title.
        val title = requireArguments().getString("title")

        // Retrieve Recipe names.
        val recipeNames = requireArguments().getStringArrayList("recipeNames")!!
        // The names were read with !!, so a dialog created with null names throws before this
        // call.
        showRecipeNames(recipeNames)

        val ab = MaterialAlertDialogBuilder(requireActivity(), ThemeDialogStyles.getThemeDialogStyle(requireActivity()))
        ab.setView(view)
        ab.setTitle(title)
        ab.setPositiveButton(getString(android.R.string.ok)) { di, i -> onOkClicked(di, i) }

        return ab.create()
    }
}
