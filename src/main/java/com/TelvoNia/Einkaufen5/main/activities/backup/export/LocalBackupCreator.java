/*
 * The backup of the local database (ShoppingDatabase), for users without a sync session: each
 * row is kept with its key, so that a restore puts it back under the same key and the rows that
 * point to it stay linked. A barcode's product is its dictionary item (barcode_words hold the
 * items' names under their keys); a category's shop and its place there are its
 * category_helper; a price record is a price with a price_helper (item, shop, time, deal). The
 * items of the lists are in list_of_shoppinglists, one list of items for each entry of lists in
 * the same order; those of to-do lists are todos instead (their entry there stays empty).
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.export;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1Local;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalBarcode;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalCategory;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalDictionary;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalDictionaryBarcode;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalDirection;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalHelperBarcode;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalHelperCategory;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalHelperPrice;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalIngredient;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalList;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalPrice;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalRecipe;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalShop;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalShoppingList;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalTodo;
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalUnit;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

import java.util.ArrayList;

public class LocalBackupCreator extends BackupCreator {

    LocalBackupCreator(Context context) {
        super(context);
    }

    @Override
    protected DsBackupVersion1Local readBackup() {
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        try {
            return readBackup(database.getReadableDatabase());
        } finally {
            database.close();
        }
    }

    private DsBackupVersion1Local readBackup(SQLiteDatabase db) {
        DsBackupVersion1Local backup = new DsBackupVersion1Local();

        Cursor c = query(db, ShoppingDatabase.T_UNIT, "_id", "name");
        try {
            while (c.moveToNext()) {
                backup.getUnitList().add(new DsBackupVersion1LocalUnit(c.getString(1), c.getLong(0)));
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_SHOP, "_id", "name");
        try {
            while (c.moveToNext()) {
                backup.getShopList().add(new DsBackupVersion1LocalShop(c.getString(1), c.getLong(0)));
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_CATEGORY, "_id", "name", "sort_order", "fk_shop");
        try {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                backup.getCategoryList().add(new DsBackupVersion1LocalCategory(c.getString(1), id));
                backup.getHelperCategoryList().add(
                        new DsBackupVersion1LocalHelperCategory(c.getInt(2), id, c.getLong(3), id));
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_DICTIONARY, "_id", "name", "fk_category", "fk_unit");
        try {
            while (c.moveToNext()) {
                backup.getDictionaryList().add(new DsBackupVersion1LocalDictionary(c.getString(1), c.getLong(0),
                        c.getLong(2), c.getLong(3)));
            }
        } finally {
            c.close();
        }

        c = db.rawQuery("SELECT b._id, b.barcode, d._id, d.name FROM " + ShoppingDatabase.T_BARCODE + " b JOIN "
                + ShoppingDatabase.T_DICTIONARY + " d ON b.fk_dictionary = d._id ORDER BY b._id", null);
        try {
            ArrayList<Long> products = new ArrayList<>();
            while (c.moveToNext()) {
                long id = c.getLong(0);
                long productId = c.getLong(2);
                backup.getBarcodeList().add(new DsBackupVersion1LocalBarcode(c.getString(1), id));
                backup.getHelperBarcodeList().add(new DsBackupVersion1LocalHelperBarcode(id, productId, id));
                if (!products.contains(productId)) {
                    products.add(productId);
                    backup.getDictionaryBarcodeList().add(new DsBackupVersion1LocalDictionaryBarcode(c.getString(3), productId));
                }
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_PRICE, "_id", "price", "timestamp", "deal", "fk_dictionary", "fk_shop");
        try {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                backup.getPriceList().add(new DsBackupVersion1LocalPrice(c.getString(1), id));
                backup.getHelperPriceList().add(new DsBackupVersion1LocalHelperPrice(c.getLong(2), c.getInt(3), id, id,
                        c.getLong(4), c.getLong(5)));
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_LISTS, "_id", "name", "sort_order", "type", "fk_shop");
        try {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                int type = c.getInt(3);
                backup.getListList().add(new DsBackupVersion1LocalList(c.getString(1), c.getInt(2), type, id, c.getLong(4)));
                backup.getArrayListOfShoppingLists().add(readListItems(db, id, type, backup.getTodoList()));
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_RECIPE, "_id", "name", "servings", "cook_time", "prep_time");
        try {
            while (c.moveToNext()) {
                backup.getRecipeList().add(new DsBackupVersion1LocalRecipe(c.getString(1), c.getInt(2), c.getString(3),
                        c.getString(4), c.getLong(0), 0));
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_DIRECTION, "_id", "text", "sort_order", "fk_recipe");
        try {
            while (c.moveToNext()) {
                backup.getDirectionList().add(new DsBackupVersion1LocalDirection(c.getString(1), c.getInt(2),
                        c.getLong(0), c.getLong(3)));
            }
        } finally {
            c.close();
        }

        c = query(db, ShoppingDatabase.T_INGREDIENT, "_id", "name", "qty", "unit", "sort_order", "fk_recipe");
        try {
            while (c.moveToNext()) {
                backup.getIngredientList().add(new DsBackupVersion1LocalIngredient(c.getString(1), c.getString(2),
                        c.getString(3), c.getInt(4), c.getLong(0), c.getLong(5)));
            }
        } finally {
            c.close();
        }

        return backup;
    }

    /**
     * The items of a list, in their order; those of a to-do list go to todos and leave the
     * returned list empty.
     */
    private ArrayList<DsBackupVersion1LocalShoppingList> readListItems(SQLiteDatabase db, long listId, int type,
                                                                       ArrayList<DsBackupVersion1LocalTodo> todos) {
        ArrayList<DsBackupVersion1LocalShoppingList> items = new ArrayList<>();
        Cursor c = db.query(ShoppingDatabase.T_LIST_ITEM, new String[]{"_id", "name", "qty", "unit", "checked"},
                "fk_list = ?", new String[]{String.valueOf(listId)}, null, null, "_id");
        try {
            int sortOrder = 0;
            while (c.moveToNext()) {
                if (type == ListType.TODO_LISTS.ordinal()) {
                    todos.add(new DsBackupVersion1LocalTodo(c.getString(1), c.getInt(4), sortOrder++, c.getLong(0), listId));
                } else {
                    items.add(new DsBackupVersion1LocalShoppingList(c.getString(1), c.getString(2), c.getString(3), null,
                            0, c.getInt(4), null, sortOrder++, c.getLong(0)));
                }
            }
        } finally {
            c.close();
        }
        return items;
    }

    private static Cursor query(SQLiteDatabase db, String table, String... columns) {
        return db.query(table, columns, null, null, null, null, "_id");
    }
}
