/*
 * Deletes codes in the local database: the codes of the checked products (save, remembered for
 * the undo of LocalBarcodeLinkSaver) or one code (saveBarcode).
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

import java.util.ArrayList;

public class LocalBarcodeBatch {

    private final Context context;
    private final ArrayList<DictionaryBarcode> products;
    final ArrayList<Barcode> removed = new ArrayList<>();

    public LocalBarcodeBatch(ArrayList<DictionaryBarcode> products, Context context) {
        this.products = new ArrayList<>(products);
        this.context = context;
    }

    public LocalBarcodeBatch(Context context) {
        this(new ArrayList<DictionaryBarcode>(), context);
    }

    public void save() {
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        removed.clear();
        for (DictionaryBarcode product : products) {
            removed.addAll(database.getBarcodeEntries(product.productName));
            database.deleteBarcodesOfItem(product.productName);
        }
        database.close();
    }

    public void saveBarcode(Barcode barcode) {
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        database.deleteBarcode(barcode.name);
        database.close();
    }

    Context getContext() {
        return context;
    }
}
