/*
 * Shows a document's attachments as a horizontally scrolling list in a dialog fragment.
 * newInstance stores the document name and attachment pairs in companion fields, and onCreateView
 * reads them to build a ShoppingListItemAdapter4 for the recycler view. These fields are shared by
 * every instance and hold whatever the latest newInstance call supplied. If either field is
 * missing, the dialog shows an error toast and closes itself.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.util.Pair
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DialogDisplayPicturesBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ShoppingListItemAdapter4
import com.couchbase.lite.Blob

class AttachmentsDialog : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * span.
     */
    private var _binding: DialogDisplayPicturesBinding? = null
    private val binding get() = _binding!!

    companion object Factory {

        /**
         * Nothing clears this field on dismiss, so a later dialog created without newInstance
         * still sees the old values.
         */
        private var attachments: List<Pair<String, Blob>>? = null
        private var documentName: String? = null

        /**
         * * Document name as parameter
         * * Attachments as parameter
         */
        fun newInstance(
            documentName: String, attachments: List<Pair<String, Blob>>
        ): AttachmentsDialog {
            val dialog = AttachmentsDialog()
            this.attachments = attachments
            this.documentName = documentName
            return dialog
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setup binding.
        this._binding = DialogDisplayPicturesBinding.inflate(LayoutInflater.from(context))

        // Setup recycler view.
        val mlm = LinearLayoutManager(activity)
        mlm.orientation = LinearLayoutManager.HORIZONTAL
        binding.rv.layoutManager = mlm

        if (documentName != null && attachments != null) {
            // Setup adapter.
            val adapter = ShoppingListItemAdapter4(documentName!!, attachments!!, requireContext())
            binding.rv.adapter = adapter
        } else {
            Toast.makeText(context, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
            // The view is still returned below, because onCreateView must hand back a View even
            // while the dialog is being dismissed.
            dismiss()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
