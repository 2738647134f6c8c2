/*
 * Deletes synced codes of the owner's channel: the codes of the checked products (save,
 * remembered for the undo of BarcodeLinkSaver) or one code (saveBarcode).
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

import java.util.ArrayList;

public class BarcodeBatch {

    private final Context context;
    private final String ownerId;
    private final ArrayList<DictionaryBarcode> products;
    final ArrayList<Barcode> removed = new ArrayList<>();

    public BarcodeBatch(ArrayList<DictionaryBarcode> products, Context context, String ownerId) {
        this.products = new ArrayList<>(products);
        this.context = context;
        this.ownerId = ownerId;
    }

    public BarcodeBatch(Context context, String ownerId) {
        this(new ArrayList<DictionaryBarcode>(), context, ownerId);
    }

    public void save() {
        CouchHelper repository = DatabaseHolder.getRepository(context);
        removed.clear();
        for (DictionaryBarcode product : products) {
            for (Barcode barcode : repository.getBarcodeEntries(product.productName, ownerId)) {
                removed.add(barcode);
                repository.deleteBarcode(ownerId, barcode.name);
            }
        }
    }

    public void saveBarcode(Barcode barcode) {
        DatabaseHolder.getRepository(context).deleteBarcode(ownerId, barcode.name);
    }

    Context getContext() {
        return context;
    }

    String getOwnerId() {
        return ownerId;
    }
}
