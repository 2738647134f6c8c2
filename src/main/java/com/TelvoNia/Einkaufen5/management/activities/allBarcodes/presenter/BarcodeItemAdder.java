/*
 * Links a new code to a product among the synced documents of the owner's channel (the product
 * enters the dictionary when it is new); a code that is known already is refused.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class BarcodeItemAdder {

    private final Context context;
    private final String ownerId;

    public BarcodeItemAdder(Context context, String ownerId) {
        this.context = context;
        this.ownerId = ownerId;
    }

    public ResultCode addItem(String barcode, String productName) {
        if (productName == null || productName.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        CouchHelper repository = DatabaseHolder.getRepository(context);
        if (repository.barcodeExists(barcode, ownerId)) return ResultCode.EXISTS_ALREADY;
        ItemListPresenterFactory.createPresenter(context, ownerId, ownerId).addItem(productName.trim());
        repository.addBarcode(ownerId, barcode, null, productName.trim());
        return ResultCode.SUCCESS;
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
