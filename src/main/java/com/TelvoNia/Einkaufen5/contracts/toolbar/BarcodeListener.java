/*
 * Told when a barcode entry was changed in the edit screen.
 */
package com.TelvoNia.Einkaufen5.contracts.toolbar;

import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;

public interface BarcodeListener {

    void onItemChanged(Barcode item);
}
