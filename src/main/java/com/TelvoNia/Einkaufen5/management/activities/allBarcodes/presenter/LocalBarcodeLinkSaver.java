/*
 * Undoes a LocalBarcodeBatch: its codes are linked to their products again.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

public class LocalBarcodeLinkSaver {

    private final LocalBarcodeBatch batch;

    public LocalBarcodeLinkSaver(LocalBarcodeBatch batch) {
        this.batch = batch;
    }

    public void save() {
        if (batch == null) return;
        ShoppingDatabase database = DatabaseUtils.getDatabase(batch.getContext(), null);
        for (Barcode barcode : batch.removed) {
            database.addBarcode(barcode.name, barcode.format, barcode.productName);
        }
        database.close();
        batch.removed.clear();
    }
}
