/*
 * Undoes a BarcodeBatch: its codes are linked to their products again.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class BarcodeLinkSaver {

    private final BarcodeBatch batch;

    public BarcodeLinkSaver(BarcodeBatch batch) {
        this.batch = batch;
    }

    public void save() {
        if (batch == null) return;
        CouchHelper repository = DatabaseHolder.getRepository(batch.getContext());
        for (Barcode barcode : batch.removed) {
            repository.addBarcode(batch.getOwnerId(), barcode.name, barcode.format, barcode.productName);
        }
        batch.removed.clear();
    }
}
