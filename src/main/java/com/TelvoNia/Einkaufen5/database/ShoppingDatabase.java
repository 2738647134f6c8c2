/*
 * The local store that the 2016-18 version kept beside Couchbase, for users without a sync
 * session: an SQLite database of the app's lists, the item dictionary with its units, categories,
 * barcodes and prices, shops, recipes with directions and ingredients, and list reminders. Each
 * caller opens it for one piece of work and closes it again (DatabaseUtils hands the helper out).
 */
package com.TelvoNia.Einkaufen5.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.LocalShop;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.LocalUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.price.LocalPrice;
import com.TelvoNia.Einkaufen5.utils.FloatParser;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.LocalDictionaryBarcode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.reminders.model.Reminder;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.recipe.model.direction.LocalDirection;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.LocalIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.LocalRecipe;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;
import com.garratro.app_wear.DsShoppingListItemLocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ShoppingDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "shopping_local.db";
    private static final int DATABASE_VERSION = 1;

    public static final String T_LISTS = "t_lists";
    public static final String T_DICTIONARY = "t_dictionary";
    public static final String T_BARCODE = "t_barcode";
    public static final String T_UNIT = "t_unit";
    public static final String T_SHOP = "t_shop";
    public static final String T_CATEGORY = "t_category";
    public static final String T_PRICE = "t_price";
    public static final String T_RECIPE = "t_recipe";
    public static final String T_DIRECTION = "t_direction";
    public static final String T_INGREDIENT = "t_ingredient";
    static final String T_REMINDER = "t_reminder";
    public static final String T_LIST_ITEM = "t_list_item";

    public ShoppingDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_LISTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " sort_order INTEGER DEFAULT 0, type INTEGER DEFAULT 0, fk_shop INTEGER DEFAULT -1)");
        db.execSQL("CREATE TABLE " + T_UNIT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE " + T_SHOP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE " + T_CATEGORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " sort_order INTEGER DEFAULT 0, fk_shop INTEGER DEFAULT -1)");
        db.execSQL("CREATE TABLE " + T_DICTIONARY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE,"
                + " fk_unit INTEGER DEFAULT -1, fk_category INTEGER DEFAULT -1)");
        db.execSQL("CREATE TABLE " + T_BARCODE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, barcode TEXT NOT NULL,"
                + " format TEXT, fk_dictionary INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + T_PRICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_dictionary INTEGER NOT NULL,"
                + " fk_shop INTEGER DEFAULT -1, price REAL NOT NULL, deal INTEGER DEFAULT 0, timestamp INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + T_RECIPE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " servings INTEGER DEFAULT 0, prep_time TEXT, cook_time TEXT, fk_list INTEGER DEFAULT -1)");
        db.execSQL("CREATE TABLE " + T_DIRECTION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_recipe INTEGER NOT NULL,"
                + " text TEXT NOT NULL, sort_order INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + T_INGREDIENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_recipe INTEGER NOT NULL,"
                + " name TEXT NOT NULL, qty REAL DEFAULT 0, unit TEXT, sort_order INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + T_LIST_ITEM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_list INTEGER NOT NULL,"
                + " name TEXT NOT NULL, qty REAL DEFAULT 0, unit TEXT, checked INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + T_REMINDER + " (_id INTEGER PRIMARY KEY, list_name TEXT, fk INTEGER,"
                + " year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER, time INTEGER,"
                + " enabled INTEGER, recurring INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------------------------------------------- reminders

    public ArrayList<Reminder> getReminders() {
        ArrayList<Reminder> reminders = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_REMINDER, null, null, null, null, null, "time");
        try {
            while (c.moveToNext()) {
                Reminder r = new Reminder();
                r.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                r.listName = c.getString(c.getColumnIndexOrThrow("list_name"));
                r.fk = c.getLong(c.getColumnIndexOrThrow("fk"));
                r.year = c.getInt(c.getColumnIndexOrThrow("year"));
                r.month = c.getInt(c.getColumnIndexOrThrow("month"));
                r.day = c.getInt(c.getColumnIndexOrThrow("day"));
                r.hour = c.getInt(c.getColumnIndexOrThrow("hour"));
                r.minute = c.getInt(c.getColumnIndexOrThrow("minute"));
                r.time = c.getLong(c.getColumnIndexOrThrow("time"));
                r.enabled = c.getInt(c.getColumnIndexOrThrow("enabled"));
                r.recurring = c.getInt(c.getColumnIndexOrThrow("recurring"));
                reminders.add(r);
            }
        } finally {
            c.close();
        }
        return reminders;
    }

    private ContentValues reminderValues(Reminder r) {
        ContentValues v = new ContentValues();
        v.put("list_name", r.listName);
        v.put("fk", r.fk);
        v.put("year", r.year);
        v.put("month", r.month);
        v.put("day", r.day);
        v.put("hour", r.hour);
        v.put("minute", r.minute);
        v.put("time", r.time);
        v.put("enabled", r.enabled);
        v.put("recurring", r.recurring);
        return v;
    }

    public void addReminder(Reminder r) {
        ContentValues v = reminderValues(r);
        v.put("_id", r.id);
        getWritableDatabase().insert(T_REMINDER, null, v);
    }

    public void updateReminder(Reminder r) {
        getWritableDatabase().update(T_REMINDER, reminderValues(r), "_id = ?", new String[]{String.valueOf(r.id)});
    }

    public void deleteReminder(Reminder r) {
        getWritableDatabase().delete(T_REMINDER, "_id = ?", new String[]{String.valueOf(r.id)});
    }

    public boolean reminderExists(int id) {
        return count(T_REMINDER, "_id = ?", String.valueOf(id)) > 0;
    }

    // ---------------------------------------------------------------- lists

    public ArrayList<DsList> getDsLists() {
        ArrayList<DsList> lists = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_LISTS, null, null, null, null, null, "sort_order, name");
        try {
            while (c.moveToNext()) {
                lists.add(new DsListLocal(c.getString(c.getColumnIndexOrThrow("name")),
                        c.getInt(c.getColumnIndexOrThrow("sort_order")),
                        c.getInt(c.getColumnIndexOrThrow("type")),
                        c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getLong(c.getColumnIndexOrThrow("fk_shop"))));
            }
        } finally {
            c.close();
        }
        return lists;
    }

    /**
     * The list with that key, or null.
     */
    public DsList getList(long listId) {
        Cursor c = getReadableDatabase().query(T_LISTS, null, "_id = ?", new String[]{String.valueOf(listId)},
                null, null, null);
        try {
            return c.moveToFirst()
                    ? new DsListLocal(c.getString(c.getColumnIndexOrThrow("name")),
                    c.getInt(c.getColumnIndexOrThrow("sort_order")),
                    c.getInt(c.getColumnIndexOrThrow("type")),
                    listId,
                    c.getLong(c.getColumnIndexOrThrow("fk_shop")))
                    : null;
        } finally {
            c.close();
        }
    }

    /**
     * The local lists that are shopping lists (not recipes or to-do lists).
     */
    public ArrayList<DsList> getShoppingLists() {
        ArrayList<DsList> lists = new ArrayList<>();
        for (DsList list : getDsLists()) {
            if (list.type == ListType.SHOPPING_LISTS.ordinal()) lists.add(list);
        }
        return lists;
    }

    public ArrayList<DsShoppingListItem> getShoppingListItems(String listName) {
        return getListItems(getShoppingListId(listName));
    }

    /**
     * Checks off the items of that name on the local list of that name.
     */
    public void checkOffListItem(String listName, String itemName) {
        ContentValues v = new ContentValues();
        v.put("checked", 1);
        getWritableDatabase().update(T_LIST_ITEM, v, "fk_list = ? AND name = ?",
                new String[]{String.valueOf(getShoppingListId(listName)), itemName});
    }

    /**
     * The names of all local lists, of every kind, in their order.
     */
    public ArrayList<String> getListNamesAll() {
        ArrayList<String> names = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_LISTS, new String[]{"name"}, null, null, null, null, "sort_order, name");
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return names;
    }

    public String getShoppingListName(long listId) {
        return string("SELECT name FROM " + T_LISTS + " WHERE _id = ?", String.valueOf(listId));
    }

    // ---------------------------------------------------------------- barcodes

    /**
     * The products that have barcodes, each once, with the number of their codes.
     */
    public ArrayList<LocalDictionaryBarcode> getAllBarcodes() {
        ArrayList<LocalDictionaryBarcode> result = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT d._id, d.name, COUNT(b._id) FROM " + T_DICTIONARY
                + " d JOIN " + T_BARCODE + " b ON b.fk_dictionary = d._id GROUP BY d._id, d.name", null);
        try {
            while (c.moveToNext()) {
                result.add(new LocalDictionaryBarcode(c.getString(1), c.getInt(2), c.getLong(0)));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public ArrayList<Barcode> getBarcodeEntries(String productName) {
        ArrayList<Barcode> result = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT b.barcode, b.format FROM " + T_BARCODE + " b JOIN "
                + T_DICTIONARY + " d ON b.fk_dictionary = d._id WHERE d.name = ?", new String[]{productName});
        try {
            while (c.moveToNext()) {
                result.add(new Barcode(c.getString(0), c.getString(1), productName));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public boolean barcodeExists(String barcode) {
        return count(T_BARCODE, "barcode = ?", barcode) > 0;
    }

    /**
     * The product that the given code belongs to, or null.
     */
    public LocalDictionaryBarcode findDictionaryBarcodeByName(String barcode) {
        Cursor c = getReadableDatabase().rawQuery("SELECT d._id, d.name FROM " + T_DICTIONARY + " d JOIN "
                + T_BARCODE + " b ON b.fk_dictionary = d._id WHERE b.barcode = ? LIMIT 1", new String[]{barcode});
        try {
            if (!c.moveToFirst()) return null;
            long id = c.getLong(0);
            String name = c.getString(1);
            return new LocalDictionaryBarcode(name, (int) count(T_BARCODE, "fk_dictionary = ?", String.valueOf(id)), id);
        } finally {
            c.close();
        }
    }

    /**
     * Links a code to the product of that name (made when missing); a code already linked to
     * another product moves to this one.
     */
    public void addBarcode(String barcode, String format, String productName) {
        long itemId = getOrCreateItem(productName);
        SQLiteDatabase db = getWritableDatabase();
        db.delete(T_BARCODE, "barcode = ?", new String[]{barcode});
        ContentValues v = new ContentValues();
        v.put("barcode", barcode);
        v.put("format", format);
        v.put("fk_dictionary", itemId);
        db.insert(T_BARCODE, null, v);
    }

    public void deleteBarcode(String barcode) {
        getWritableDatabase().delete(T_BARCODE, "barcode = ?", new String[]{barcode});
    }

    public void renameBarcode(String oldBarcode, String newBarcode) {
        ContentValues v = new ContentValues();
        v.put("barcode", newBarcode);
        getWritableDatabase().update(T_BARCODE, v, "barcode = ?", new String[]{oldBarcode});
    }

    public void deleteBarcodesOfItem(String productName) {
        getWritableDatabase().delete(T_BARCODE, "fk_dictionary IN (SELECT _id FROM " + T_DICTIONARY
                + " WHERE name = ?)", new String[]{productName});
    }

    // ---------------------------------------------------------------- item dictionary

    public long getItemId(String name) {
        String id = string("SELECT _id FROM " + T_DICTIONARY + " WHERE name = ?", name);
        return id == null ? -1 : Long.parseLong(id);
    }

    public long getOrCreateItem(String name) {
        long id = getItemId(name);
        if (id != -1) return id;
        ContentValues v = new ContentValues();
        v.put("name", name);
        return getWritableDatabase().insert(T_DICTIONARY, null, v);
    }

    // ---------------------------------------------------------------- item dictionary (details)

    /**
     * All dictionary items by name: key, name, unit key, category key.
     */
    public ArrayList<LocalDictionaryItem> getDictionaryItems() {
        ArrayList<LocalDictionaryItem> items = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_DICTIONARY, new String[]{"_id", "name", "fk_unit", "fk_category"},
                null, null, null, null, "name COLLATE NOCASE");
        try {
            while (c.moveToNext()) {
                items.add(new LocalDictionaryItem(c.getString(1), c.getLong(0), c.getLong(2), c.getLong(3)));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** All dictionary items (getDictionaryItems). */
    public ArrayList<LocalDictionaryItem> getAllItems() {
        return getDictionaryItems();
    }

    public long addDictionaryItem(String name, long fkUnit, long fkCategory) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("fk_unit", fkUnit);
        v.put("fk_category", fkCategory);
        return getWritableDatabase().insert(T_DICTIONARY, null, v);
    }

    public void updateDictionaryItem(long id, String name, long fkUnit, long fkCategory) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("fk_unit", fkUnit);
        v.put("fk_category", fkCategory);
        getWritableDatabase().update(T_DICTIONARY, v, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void renameDictionaryItem(String oldName, String newName) {
        ContentValues v = new ContentValues();
        v.put("name", newName);
        getWritableDatabase().update(T_DICTIONARY, v, "name = ?", new String[]{oldName});
    }

    // ---------------------------------------------------------------- prices

    /**
     * The recorded prices of an item, the oldest first, with their shops' names.
     */
    public ArrayList<ItemPrice> getItemPrices(long itemId) {
        ArrayList<ItemPrice> prices = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT p._id, p.price, s.name, p.timestamp, p.deal FROM " + T_PRICE
                + " p LEFT JOIN " + T_SHOP + " s ON p.fk_shop = s._id WHERE p.fk_dictionary = ? ORDER BY p.timestamp",
                new String[]{String.valueOf(itemId)});
        try {
            while (c.moveToNext()) {
                ItemPrice price = new ItemPrice(c.getFloat(1), c.getString(2), c.getLong(3), c.getInt(4));
                price.localId = c.getLong(0);
                prices.add(price);
            }
        } finally {
            c.close();
        }
        return prices;
    }

    public long addLocalPrice(long itemId, long shopId, float price, int deal, long timestamp) {
        ContentValues v = new ContentValues();
        v.put("fk_dictionary", itemId);
        v.put("fk_shop", shopId);
        v.put("price", price);
        v.put("deal", deal);
        v.put("timestamp", timestamp);
        return getWritableDatabase().insert(T_PRICE, null, v);
    }

    public void deletePrice(long priceId) {
        getWritableDatabase().delete(T_PRICE, "_id = ?", new String[]{String.valueOf(priceId)});
    }

    // ---------------------------------------------------------------- shopping list items

    public long getShoppingListId(String listName) {
        String id = string("SELECT _id FROM " + T_LISTS + " WHERE name = ?", listName);
        return id == null ? -1 : Long.parseLong(id);
    }

    /**
     * Puts an item on a list (quantity and unit as given; the item enters the dictionary too).
     */
    public long addShoppingListItem(long listId, String name, float qty, String unit) {
        getOrCreateItem(name);
        ContentValues v = new ContentValues();
        v.put("fk_list", listId);
        v.put("name", name);
        v.put("qty", qty);
        v.put("unit", unit);
        return getWritableDatabase().insert(T_LIST_ITEM, null, v);
    }

    // ---------------------------------------------------------------- recipes

    /**
     * Every local recipe (a LocalRecipe: its row key and the key of its list row), by key.
     */
    public ArrayList<RecipeBase> getAllRecipes() {
        ArrayList<RecipeBase> recipes = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_RECIPE, new String[]{"_id", "name", "servings", "prep_time", "cook_time", "fk_list"},
                null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                recipes.add(new LocalRecipe(c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
                        c.getLong(0), c.getLong(5)));
            }
        } finally {
            c.close();
        }
        return recipes;
    }

    public RecipeBase getRecipe(long recipeId) {
        Cursor c = getReadableDatabase().query(T_RECIPE, null, "_id = ?", new String[]{String.valueOf(recipeId)},
                null, null, null);
        try {
            RecipeBase recipe = c.moveToFirst()
                    ? new RecipeBase(c.getString(c.getColumnIndexOrThrow("name")),
                    c.getInt(c.getColumnIndexOrThrow("servings")),
                    c.getString(c.getColumnIndexOrThrow("prep_time")),
                    c.getString(c.getColumnIndexOrThrow("cook_time")))
                    : new RecipeBase();
            recipe.id = recipeId;
            return recipe;
        } finally {
            c.close();
        }
    }

    public ArrayList<Ingredient> getIngredients(long recipeId) {
        ArrayList<Ingredient> ingredients = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_INGREDIENT, new String[]{"_id", "name", "qty", "unit", "sort_order"},
                "fk_recipe = ?", new String[]{String.valueOf(recipeId)}, null, null, "sort_order, _id");
        try {
            while (c.moveToNext()) {
                ingredients.add(new LocalIngredient(c.getString(1), c.getFloat(2), c.getString(3), c.getInt(4),
                        c.getLong(0), recipeId));
            }
        } finally {
            c.close();
        }
        return ingredients;
    }

    /**
     * Saves an ingredient (with its key when above 0: an edit or an undo) and returns its key.
     */
    public long saveIngredient(LocalIngredient ingredient) {
        ContentValues v = new ContentValues();
        if (ingredient.id > 0) v.put("_id", ingredient.id);
        v.put("fk_recipe", ingredient.fkRecipe);
        v.put("name", ingredient.name);
        v.put("qty", ingredient.qty);
        v.put("unit", ingredient.unit);
        v.put("sort_order", ingredient.sortOrder);
        ingredient.id = getWritableDatabase().insertWithOnConflict(T_INGREDIENT, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        return ingredient.id;
    }

    public void deleteIngredient(long id) {
        getWritableDatabase().delete(T_INGREDIENT, "_id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<Direction> getDirections(long recipeId) {
        ArrayList<Direction> directions = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_DIRECTION, new String[]{"_id", "text", "sort_order"},
                "fk_recipe = ?", new String[]{String.valueOf(recipeId)}, null, null, "sort_order, _id");
        try {
            while (c.moveToNext()) {
                directions.add(new LocalDirection(c.getLong(0), c.getString(1), c.getInt(2), recipeId));
            }
        } finally {
            c.close();
        }
        return directions;
    }

    /**
     * Saves a direction of a local recipe (a LocalDirection; a new one gets its key here).
     */
    public void addDirection(Direction direction) {
        LocalDirection local = (LocalDirection) direction;
        ContentValues v = new ContentValues();
        if (local.id > 0) v.put("_id", local.id);
        v.put("fk_recipe", local.fkRecipe);
        v.put("text", local.text);
        v.put("sort_order", local.sortOrder);
        local.id = getWritableDatabase().insertWithOnConflict(T_DIRECTION, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeDirection(Direction direction) {
        getWritableDatabase().delete(T_DIRECTION, "_id = ?", new String[]{String.valueOf(((LocalDirection) direction).id)});
    }

    // ---------------------------------------------------------------- named tables (units, shops, categories)

    /**
     * The rows of t_unit, t_shop or t_category: key and name, by name.
     */
    public LinkedHashMap<Long, String> getNames(String table) {
        LinkedHashMap<Long, String> names = new LinkedHashMap<>();
        Cursor c = getReadableDatabase().query(checkedTable(table), new String[]{"_id", "name"}, null, null, null, null,
                "name COLLATE NOCASE");
        try {
            while (c.moveToNext()) names.put(c.getLong(0), c.getString(1));
        } finally {
            c.close();
        }
        return names;
    }

    /**
     * Inserts a name (with the given key when it is above 0, as an undo does) and returns its key.
     */
    public long addName(String table, long id, String name) {
        ContentValues v = new ContentValues();
        if (id > 0) v.put("_id", id);
        v.put("name", name);
        return getWritableDatabase().insertWithOnConflict(checkedTable(table), null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void renameName(String table, long id, String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        getWritableDatabase().update(checkedTable(table), v, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteName(String table, long id) {
        getWritableDatabase().delete(checkedTable(table), "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The categories linked to a shop (their fk_shop), key and name, in the shop's order.
     */
    public LinkedHashMap<Long, String> getShopCategories(long shopId) {
        LinkedHashMap<Long, String> names = new LinkedHashMap<>();
        Cursor c = getReadableDatabase().query(T_CATEGORY, new String[]{"_id", "name"}, "fk_shop = ?",
                new String[]{String.valueOf(shopId)}, null, null, "sort_order, name COLLATE NOCASE");
        try {
            while (c.moveToNext()) names.put(c.getLong(0), c.getString(1));
        } finally {
            c.close();
        }
        return names;
    }

    public void updateCategorySortOrder(long id, int sortOrder) {
        ContentValues v = new ContentValues();
        v.put("sort_order", sortOrder);
        getWritableDatabase().update(T_CATEGORY, v, "_id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<Shop> getAllShops() {
        ArrayList<Shop> shops = new ArrayList<>();
        for (java.util.Map.Entry<Long, String> e : getNames(T_SHOP).entrySet()) {
            shops.add(new Shop(e.getValue(), e.getKey(), null));
        }
        return shops;
    }

    /** All shops (getAllShops). */
    public ArrayList<Shop> getAllShopItems() {
        return getAllShops();
    }

    public ArrayList<Unit> getAllUnits() {
        ArrayList<Unit> units = new ArrayList<>();
        for (java.util.Map.Entry<Long, String> e : getNames(T_UNIT).entrySet()) {
            units.add(new LocalUnit(e.getValue(), 0, e.getKey()));
        }
        return units;
    }

    private static String checkedTable(String table) {
        if (T_UNIT.equals(table) || T_SHOP.equals(table) || T_CATEGORY.equals(table)) return table;
        throw new IllegalArgumentException(table);
    }

    // ---------------------------------------------------------------- helpers

    long count(String table, String where, String... args) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, args);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    String string(String sql, String... args) {
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- merging list items

    /**
     * An item of the list named listName was merged into another list: it leaves that list.
     */
    public void renameShoppingListItem(String listName, String itemName) {
        getWritableDatabase().delete(T_LIST_ITEM, "fk_list = ? AND name = ?",
                new String[]{String.valueOf(getShoppingListId(listName)), itemName});
    }

    /**
     * Sets the quantity (as typed; text that holds no number counts as 0) and the unit of the
     * items of that name on the list named listName.
     */
    public void updateShoppingListItemFields(String itemName, String qty, String unit, String listName) {
        ContentValues v = new ContentValues();
        v.put("qty", FloatParser.parseFloatOrZero(qty));
        v.put("unit", unit);
        getWritableDatabase().update(T_LIST_ITEM, v, "fk_list = ? AND name = ?",
                new String[]{String.valueOf(getShoppingListId(listName)), itemName});
    }

    /**
     * Renames the items named oldName on the local list with that key and sets their quantity and
     * unit (the new name enters the dictionary too).
     */
    public void updateShoppingListItem(long listId, String oldName, String newName, float qty, String unit) {
        getOrCreateItem(newName);
        ContentValues v = new ContentValues();
        v.put("name", newName);
        v.put("qty", qty);
        v.put("unit", unit);
        getWritableDatabase().update(T_LIST_ITEM, v, "fk_list = ? AND name = ?",
                new String[]{String.valueOf(listId), oldName});
    }

    /**
     * Whether a list of that name and type (a ListType ordinal) is stored.
     */
    public boolean isListOfType(String listName, int type) {
        return string("SELECT _id FROM " + T_LISTS + " WHERE name = ? AND type = ?", listName, String.valueOf(type)) != null;
    }

    /**
     * The items on the local list with that key.
     */
    public ArrayList<DsShoppingListItem> getListItems(long listId) {
        ArrayList<DsShoppingListItem> items = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_LIST_ITEM, new String[]{"name", "qty", "unit", "checked"},
                "fk_list = ?", new String[]{String.valueOf(listId)}, null, null, "_id");
        try {
            int i = 0;
            while (c.moveToNext()) {
                items.add(new DsShoppingListItem(c.getString(0), c.getFloat(1), c.getString(2), 0f, 0, c.getInt(3), null, i++));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /**
     * The items on the local list with that key, each with the key of its row, by the name of its
     * dictionary item's category (null for none), the categories in their order.
     */
    public LinkedHashMap<String, ArrayList<DsShoppingListItem>> getListItemsByCategory(long listId) {
        LinkedHashMap<String, ArrayList<DsShoppingListItem>> categories = new LinkedHashMap<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT i._id, i.name, i.qty, i.unit, i.checked, c.name FROM "
                + T_LIST_ITEM + " i LEFT JOIN " + T_DICTIONARY + " d ON d.name = i.name LEFT JOIN " + T_CATEGORY
                + " c ON c._id = d.fk_category WHERE i.fk_list = ? ORDER BY c._id IS NULL, c.sort_order,"
                + " c.name COLLATE NOCASE, i._id", new String[]{String.valueOf(listId)});
        try {
            int i = 0;
            while (c.moveToNext()) {
                String category = c.getString(5);
                if (!categories.containsKey(category)) categories.put(category, new ArrayList<DsShoppingListItem>());
                categories.get(category).add(new DsShoppingListItemLocal(c.getString(1), c.getFloat(2), c.getString(3),
                        0f, 0, c.getInt(4), null, i++, c.getLong(0), null));
            }
        } finally {
            c.close();
        }
        return categories;
    }

    /**
     * Puts the items of the local list with that key in the given order (item names, first to
     * last; items not named keep their order after them). A list's order is that of its rows'
     * keys, so the rows are written again in the new order.
     */
    public void updateListItemOrder(long listId, List<String> names) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(listId)};
        ArrayList<ContentValues> rows = new ArrayList<>();
        Cursor c = db.query(T_LIST_ITEM, new String[]{"name", "qty", "unit", "checked"}, "fk_list = ?", args,
                null, null, "_id");
        try {
            while (c.moveToNext()) {
                ContentValues v = new ContentValues();
                v.put("fk_list", listId);
                v.put("name", c.getString(0));
                v.put("qty", c.getFloat(1));
                v.put("unit", c.getString(2));
                v.put("checked", c.getInt(3));
                rows.add(v);
            }
        } finally {
            c.close();
        }
        ArrayList<ContentValues> ordered = new ArrayList<>();
        for (String name : names) {
            for (Iterator<ContentValues> it = rows.iterator(); it.hasNext(); ) {
                ContentValues v = it.next();
                if (v.getAsString("name").equals(name)) {
                    ordered.add(v);
                    it.remove();
                }
            }
        }
        ordered.addAll(rows);
        db.beginTransaction();
        try {
            db.delete(T_LIST_ITEM, "fk_list = ?", args);
            for (ContentValues v : ordered) {
                db.insert(T_LIST_ITEM, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteDictionaryItem(long id) {
        getWritableDatabase().delete(T_DICTIONARY, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Stores a deleted dictionary item again under its key (undo).
     */
    public void restoreDictionaryItem(LocalDictionaryItem item) {
        ContentValues v = new ContentValues();
        v.put("_id", item.localId);
        v.put("name", item.name);
        v.put("fk_unit", item.fkUnit);
        v.put("fk_category", item.fkCategory);
        getWritableDatabase().insertWithOnConflict(T_DICTIONARY, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The dictionary item that a price belongs to, or -1.
     */
    public long getPriceItemId(long priceId) {
        String id = string("SELECT fk_dictionary FROM " + T_PRICE + " WHERE _id = ?", String.valueOf(priceId));
        return id == null ? -1 : Long.parseLong(id);
    }

    // ---------------------------------------------------------------- the item editor's prices (shoppingList/editItems)

    /** The price values offered in the item editor's price spinner ("amounts"). */
    static final String T_AMOUNT = "t_amount";

    private SQLiteDatabase amounts() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_AMOUNT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, value REAL NOT NULL UNIQUE)");
        return db;
    }

    public boolean amountExists(float price) {
        return getAmountId(price) != 0;
    }

    public void addAmount(float price) {
        ContentValues v = new ContentValues();
        v.put("value", price);
        amounts().insertWithOnConflict(T_AMOUNT, null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The key of that price value, 0 when it isn't stored.
     */
    public long getAmountId(float price) {
        Cursor c = amounts().rawQuery("SELECT _id FROM " + T_AMOUNT + " WHERE value = ?", new String[]{String.valueOf(price)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private Float amountValue(long amountId) {
        Cursor c = amounts().rawQuery("SELECT value FROM " + T_AMOUNT + " WHERE _id = ?", new String[]{String.valueOf(amountId)});
        try {
            return c.moveToFirst() ? c.getFloat(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Records a price of an item at a shop with the value of the price's amount; nothing when the
     * amount isn't stored.
     */
    public long addLocalPrice(LocalPrice price) {
        Float value = amountValue(price.fkPrice);
        if (value == null) return -1;
        return addLocalPrice(price.fkDictionary, price.fkShop, value, price.deal, price.timestamp);
    }

    /**
     * A price record takes the value of an amount (the item editor's price change); nothing when
     * the amount isn't stored.
     */
    public void linkItemPrice(long priceId, long amountId) {
        Float value = amountValue(amountId);
        if (value == null) return;
        ContentValues v = new ContentValues();
        v.put("price", value);
        getWritableDatabase().update(T_PRICE, v, "_id = ?", new String[]{String.valueOf(priceId)});
    }

    public LocalDictionaryItem getItem(long id) {
        for (LocalDictionaryItem item : getDictionaryItems()) {
            if (item.localId == id) return item;
        }
        return null;
    }

    public LocalDictionaryItem getItemByName(String name) {
        for (LocalDictionaryItem item : getDictionaryItems()) {
            if (item.name.equals(name)) return item;
        }
        return null;
    }

    /**
     * The shop with that key, or null.
     */
    public Shop getShop(long shopId) {
        String name = getNames(T_SHOP).get(shopId);
        return name == null ? null : new LocalShop(name, shopId);
    }

    /**
     * The list of that type (a ListType ordinal) whose name, or key as text, is the given one; or null.
     */
    public DsList getListByIdAndType(String list, int type) {
        for (DsList candidate : getDsLists()) {
            if (candidate.type == type && (candidate.name.equals(list)
                    || String.valueOf(((DsListLocal) candidate).id).equals(list))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The different values recorded for the item at the shop, smallest first.
     */
    public ArrayList<Float> getListItemAmounts(long itemId, long shopId) {
        ArrayList<Float> values = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT price FROM " + T_PRICE
                + " WHERE fk_dictionary = ? AND fk_shop = ? ORDER BY price", new String[]{String.valueOf(itemId), String.valueOf(shopId)});
        try {
            while (c.moveToNext()) values.add(c.getFloat(0));
        } finally {
            c.close();
        }
        return values;
    }

    /**
     * The latest value recorded for the item at the shop, as text, or null.
     */
    public String getListItemCloudId(long itemId, long shopId) {
        return string("SELECT price FROM " + T_PRICE + " WHERE fk_dictionary = ? AND fk_shop = ? ORDER BY timestamp DESC LIMIT 1",
                String.valueOf(itemId), String.valueOf(shopId));
    }

    // ---------------------------------------------------------------- the bulk item editor (shoppingList/editAllItems)

    /**
     * The rows of the local list with that key, with their keys, in the list's order. A row keeps
     * no price of its own: its price is the latest recorded for the item at the given shop (0 when
     * there is none).
     */
    public ArrayList<DsShoppingListItem> getListRows(long listId, long shopId) {
        ArrayList<DsShoppingListItem> items = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_LIST_ITEM, new String[]{"_id", "name", "qty", "unit", "checked"},
                "fk_list = ?", new String[]{String.valueOf(listId)}, null, null, "_id");
        try {
            int i = 0;
            while (c.moveToNext()) {
                String price = getListItemCloudId(getItemId(c.getString(1)), shopId);
                items.add(new DsShoppingListItemLocal(c.getString(1), c.getFloat(2), c.getString(3),
                        price == null ? 0f : Float.parseFloat(price), 0, c.getInt(4), null, i++, c.getLong(0), null));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /**
     * Sets the quantity and the unit of the list row with that key.
     */
    public void updateListRow(long id, float qty, String unit) {
        ContentValues v = new ContentValues();
        v.put("qty", qty);
        v.put("unit", unit);
        getWritableDatabase().update(T_LIST_ITEM, v, "_id = ?", new String[]{String.valueOf(id)});
    }
}
