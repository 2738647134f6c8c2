/*
 * Renames the product that codes are linked to, in the local database; a name that another item
 * has is refused.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

public class LocalBarcodeAdder {

    private final Context context;

    public LocalBarcodeAdder(Context context) {
        this.context = context;
    }

    public ResultCode addBarcode(String name, String oldName) {
        if (name.equals(oldName)) return ResultCode.SUCCESS;
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        try {
            if (database.getItemId(name) != -1) return ResultCode.EXISTS_ALREADY;
            database.renameDictionaryItem(oldName, name);
            return ResultCode.SUCCESS;
        } finally {
            database.close();
        }
    }
}
