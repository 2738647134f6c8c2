/*
 * Links a new code to a product in the local database (the product enters the dictionary when it
 * is new); a code that is known already is refused.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

public class LocalBarcodeItemAdder {

    private final Context context;

    public LocalBarcodeItemAdder(Context context) {
        this.context = context;
    }

    public ResultCode addItem(String barcode, String productName) {
        if (productName == null || productName.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        try {
            if (database.barcodeExists(barcode)) return ResultCode.EXISTS_ALREADY;
            database.addBarcode(barcode, null, productName.trim());
            return ResultCode.SUCCESS;
        } finally {
            database.close();
        }
    }

    /**
     * The same with a quantity in the product's name, as the scanner reads weighed goods ("500 g
     * Cheese").
     */
    public ResultCode addItemWithQuantity(String barcode, String productName, String quantity) {
        if (quantity == null || quantity.trim().isEmpty()) return addItem(barcode, productName);
        return addItem(barcode, quantity.trim() + " " + (productName == null ? "" : productName.trim()));
    }
}
