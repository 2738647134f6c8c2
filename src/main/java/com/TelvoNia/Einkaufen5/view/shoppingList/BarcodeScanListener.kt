/*
 * Handles a scanned barcode by building a BarcodeManager on the fragment's document channel and
 * asking it to delete that barcode; only when deletion does not report ERROR is the barcode
 * attached to the item through the fragment's controller.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.content.Context
import app.barcodes.BarcodeManager
import app.dialog3.DialogHelper
import callbacks.BarcodeCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

class BarcodeScanListener(private val fragment: FrgEditShoppingListItem, private val context: Context, private val dsItem: DsItem) :
    BarcodeCallback {

    override fun onBarcodeScanned(barcode: String) {
        val bm: BarcodeManager = BarcodeManager(this.fragment.getDocumentChannel(), this.context)
        // A new manager is built for each scan, so initialize runs every time before
        // deleteBarcode.
        bm.initialize()

        val ret: EnumReturnValue = bm.deleteBarcode(barcode)
        if (ret == EnumReturnValue.ERROR) {
            // The dialog needs an attached activity; without one, the failure passes with no
            // dialog.
            if (this.fragment.activity != null) {
                DialogHelper.showActionFailedDialog(this.fragment.requireActivity(), "dgXdXb66")
                return
            }
        } else {
            val retUpdate: EnumReturnValue = this.fragment.getCtrItem().attachBarcode(dsItem, barcode)
            if (retUpdate == EnumReturnValue.ERROR) {
                if (this.fragment.activity != null) {
                    // Each failure shows its own code, so a failed attach can be told apart from a
                    // failed deletion.
                    DialogHelper.showActionFailedDialog(this.fragment.requireActivity(), "tboTn7hp")
                }
            }
        }
    }

}
