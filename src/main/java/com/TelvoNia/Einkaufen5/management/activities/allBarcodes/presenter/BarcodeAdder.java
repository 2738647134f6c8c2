/*
 * Renames the product that synced codes are linked to; a name that another item has is refused.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class BarcodeAdder {

    private final Context context;
    private final String ownerId;

    public BarcodeAdder(Context context, String ownerId) {
        this.context = context;
        this.ownerId = ownerId;
    }

    public ResultCode addBarcode(String name, String oldName) {
        if (name.equals(oldName)) return ResultCode.SUCCESS;
        if (ItemListPresenterFactory.createPresenter(context, ownerId, ownerId).findItemByName(name) != null) {
            return ResultCode.EXISTS_ALREADY;
        }
        DatabaseHolder.getRepository(context).renameBarcodeProduct(ownerId, oldName, name);
        return ResultCode.SUCCESS;
    }
}
