/*
 * Restores a version 1 backup (DsBackupVersion1Local as JSON) into the local database
 * (ShoppingDatabase). The caller checks the JSON with isValidBackup, clears the tables that a
 * backup holds with clearDatabase and then restores: each row goes back under its key in the
 * backup, so the rows that point to it stay linked (LocalBackupCreator says how the backup
 * holds the tables). A restore that fails part way writes none of the backup's rows.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.export;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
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
import com.TelvoNia.Einkaufen5.utils.FloatParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class BackupRestorer {

    /**
     * The tables that a backup holds (the reminders are not among them).
     */
    private static final String[] TABLES = {ShoppingDatabase.T_UNIT, ShoppingDatabase.T_SHOP,
            ShoppingDatabase.T_CATEGORY, ShoppingDatabase.T_DICTIONARY, ShoppingDatabase.T_BARCODE,
            ShoppingDatabase.T_PRICE, ShoppingDatabase.T_LISTS, ShoppingDatabase.T_LIST_ITEM,
            ShoppingDatabase.T_RECIPE, ShoppingDatabase.T_DIRECTION, ShoppingDatabase.T_INGREDIENT};

    private final Context context;

    public BackupRestorer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Whether the text is the JSON of a backup.
     */
    public boolean isValidBackup(String json) {
        return parse(json) != null;
    }

    private static DsBackupVersion1Local parse(String json) {
        if (json == null) return null;
        try {
            return new Gson().fromJson(json, DsBackupVersion1Local.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Deletes the rows of the tables that a backup holds.
     */
    public void clearDatabase() {
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            db.beginTransaction();
            try {
                for (String table : TABLES) {
                    db.delete(table, null, null);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            database.close();
        }
    }

    /**
     * Puts the rows of the backup into the tables; an invalid backup throws
     * IllegalArgumentException.
     */
    public void restore(String json) {
        DsBackupVersion1Local backup = parse(json);
        if (backup == null) throw new IllegalArgumentException("No backup");

        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            db.beginTransaction();
            try {
                restore(db, backup);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            database.close();
        }
    }

    private void restore(SQLiteDatabase db, DsBackupVersion1Local backup) {
        for (DsBackupVersion1LocalUnit unit : list(backup.getUnitList())) {
            insert(db, ShoppingDatabase.T_UNIT, row(unit.id, "name", unit.name));
        }

        for (DsBackupVersion1LocalShop shop : list(backup.getShopList())) {
            insert(db, ShoppingDatabase.T_SHOP, row(shop.id, "name", shop.name));
        }

        for (DsBackupVersion1LocalCategory category : list(backup.getCategoryList())) {
            ContentValues v = row(category.id, "name", category.name);
            for (DsBackupVersion1LocalHelperCategory link : list(backup.getHelperCategoryList())) {
                if (link.fkCategory == category.id) {
                    v.put("sort_order", link.sortOrder);
                    v.put("fk_shop", link.fkShop);
                }
            }
            insert(db, ShoppingDatabase.T_CATEGORY, v);
        }

        for (DsBackupVersion1LocalDictionary item : list(backup.getDictionaryList())) {
            ContentValues v = row(item.id, "name", item.name);
            v.put("fk_unit", item.fkUnit);
            v.put("fk_category", item.fkCategory);
            insert(db, ShoppingDatabase.T_DICTIONARY, v);
        }

        for (DsBackupVersion1LocalHelperBarcode link : list(backup.getHelperBarcodeList())) {
            DsBackupVersion1LocalBarcode barcode = null;
            for (DsBackupVersion1LocalBarcode candidate : list(backup.getBarcodeList())) {
                if (candidate.id == link.fkBarcode) barcode = candidate;
            }
            DsBackupVersion1LocalDictionaryBarcode product = null;
            for (DsBackupVersion1LocalDictionaryBarcode candidate : list(backup.getDictionaryBarcodeList())) {
                if (candidate.id == link.fkDictionaryBarcode) product = candidate;
            }
            if (barcode == null || product == null) continue;
            ContentValues v = row(barcode.id, "barcode", barcode.barcode);
            v.put("fk_dictionary", itemId(db, product.productName));
            insert(db, ShoppingDatabase.T_BARCODE, v);
        }

        for (DsBackupVersion1LocalHelperPrice record : list(backup.getHelperPriceList())) {
            DsBackupVersion1LocalPrice price = null;
            for (DsBackupVersion1LocalPrice candidate : list(backup.getPriceList())) {
                if (candidate.id == record.fkPrice) price = candidate;
            }
            if (price == null) continue;
            ContentValues v = row(record.id, "price", FloatParser.parseFloatOrZero(price.price));
            v.put("fk_dictionary", record.fkDictionary);
            v.put("fk_shop", record.fkShop);
            v.put("deal", record.deal);
            v.put("timestamp", record.timestamp);
            insert(db, ShoppingDatabase.T_PRICE, v);
        }

        ArrayList<DsBackupVersion1LocalList> lists = list(backup.getListList());
        ArrayList<ArrayList<DsBackupVersion1LocalShoppingList>> listItems = list(backup.getArrayListOfShoppingLists());
        for (int i = 0; i < lists.size(); i++) {
            DsBackupVersion1LocalList dsList = lists.get(i);
            ContentValues v = row(dsList.id, "name", dsList.name);
            v.put("sort_order", dsList.sortOrder);
            v.put("type", dsList.type);
            v.put("fk_shop", dsList.fkShop);
            insert(db, ShoppingDatabase.T_LISTS, v);

            if (i < listItems.size()) {
                for (DsBackupVersion1LocalShoppingList item : list(listItems.get(i))) {
                    ContentValues itemValues = row(item.id, "name", item.name);
                    itemValues.put("fk_list", dsList.id);
                    itemValues.put("qty", FloatParser.parseFloatOrZero(item.qty));
                    itemValues.put("unit", item.unit);
                    itemValues.put("checked", item.bought);
                    insert(db, ShoppingDatabase.T_LIST_ITEM, itemValues);
                }
            }
        }

        for (DsBackupVersion1LocalTodo todo : list(backup.getTodoList())) {
            ContentValues v = row(todo.id, "name", todo.name);
            v.put("fk_list", todo.fkList);
            v.put("checked", todo.done);
            insert(db, ShoppingDatabase.T_LIST_ITEM, v);
        }

        for (DsBackupVersion1LocalRecipe recipe : list(backup.getRecipeList())) {
            ContentValues v = row(recipe.id, "name", recipe.name);
            v.put("servings", recipe.amountOfServings);
            v.put("cook_time", recipe.cookTime);
            v.put("prep_time", recipe.prepTime);
            insert(db, ShoppingDatabase.T_RECIPE, v);
        }

        for (DsBackupVersion1LocalDirection direction : list(backup.getDirectionList())) {
            ContentValues v = row(direction.id, "text", direction.direction);
            v.put("fk_recipe", direction.fkRecipe);
            v.put("sort_order", direction.sortOrder);
            insert(db, ShoppingDatabase.T_DIRECTION, v);
        }

        for (DsBackupVersion1LocalIngredient ingredient : list(backup.getIngredientList())) {
            ContentValues v = row(ingredient.id, "name", ingredient.name);
            v.put("fk_recipe", ingredient.fkRecipe);
            v.put("qty", FloatParser.parseFloatOrZero(ingredient.qty));
            v.put("unit", ingredient.unit);
            v.put("sort_order", ingredient.sortOrder);
            insert(db, ShoppingDatabase.T_INGREDIENT, v);
        }
    }

    /**
     * The key of the dictionary item of that name, made when missing.
     */
    private static long itemId(SQLiteDatabase db, String name) {
        Cursor c = db.query(ShoppingDatabase.T_DICTIONARY, new String[]{"_id"}, "name = ?",
                new String[]{name}, null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        return db.insertOrThrow(ShoppingDatabase.T_DICTIONARY, null, v);
    }

    private static ContentValues row(long id, String column, String value) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put(column, value);
        return v;
    }

    private static ContentValues row(long id, String column, float value) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put(column, value);
        return v;
    }

    private static void insert(SQLiteDatabase db, String table, ContentValues values) {
        db.insertOrThrow(table, null, values);
    }

    /**
     * A list of the backup, empty where the JSON has none.
     */
    private static <T> ArrayList<T> list(ArrayList<T> list) {
        return list != null ? list : new ArrayList<T>();
    }
}
