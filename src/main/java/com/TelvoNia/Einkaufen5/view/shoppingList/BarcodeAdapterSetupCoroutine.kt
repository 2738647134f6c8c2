/*
 * Sets up the barcode list of the item editor. When invoked, it lays rvBarcodes out horizontally
 * and attaches a BarcodeAdapter built over the item's barcodes.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BarcodeAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem

internal class BarcodeAdapterSetupCoroutine(
    private val fragment: FrgEditShoppingListItem,
    private val editor: FrgEditShoppingListItem,
    private val item: DsItem) {

    operator fun invoke() {
        // If the fragment has no binding or no context, the method returns at once and nothing is
        // set up.
        val binding = fragment.binding ?: return
        val context = fragment.context ?: return

        // Setup barcode recycler view.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.rvBarcodes.layoutManager = layoutManager
        binding.rvBarcodes.setHasFixedSize(false)
        // The adapter is stored in editor.ctrAttachment first, and that same instance is then set
        // on the recycler view, so the editor holds a reference to the adapter the list displays.
        editor.ctrAttachment = BarcodeAdapter(item.barcodes, context, BarcodeScanListener(editor, context, item))
        binding.rvBarcodes.adapter = editor.ctrAttachment
    }
}
