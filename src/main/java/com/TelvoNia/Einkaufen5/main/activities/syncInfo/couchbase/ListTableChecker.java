/*
 * Inspects the Couchbase Lite database for a given list id. Each expected document is looked up by
 * id, and a line goes to the AppPreferences server log for every one that is missing. start
 * fetches the database from DatabaseHolder and must run first, since every check reads that field.
 * It checks the main documents named listId plus a suffix, then that each local and each
 * repository shopping list has its own document, then the per-list documents named listId_couchId
 * plus a suffix. Nothing is returned or thrown for missing entries; the results exist only in the
 * server log.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

public class ListTableChecker {

    /**
     * Prefix for every checked document id. It is used alone for main documents and joined with a
     * list's couchId for per-list ones.
     */
    private final String listId;
    private final Context context;
    /**
     * Null until start assigns it from DatabaseHolder.
     */
    private Database database;


    public ListTableChecker(String listId, Context context) {
        this.listId = listId;
        this.context = context;
    }


    /**
     * Refreshes the database reference on each call, then runs the four checks in a fixed order,
     * so their log lines appear in that order.
     */
    public void start() {
        database = DatabaseHolder.getDatabase();
        checkMainTables();
        checkShoppingListDocuments();
        checkTablesOfLists();
        checkListDocuments();
    }


    private void checkMainTables() {
        checkMainTableNames();
    }


    /**
     * Check that for every shopping list entry in local shopping lists, we still have a
     * (couch-) Document
     */
    public void checkShoppingListDocuments() {
        // Each entry is cast to DsListCouch to reach its couchId, which is used directly as the
        // document id looked up.
        for (DsList list : DatabaseHolder.getRepository(context).getLocalShoppingLists()) {
            Document doc = database.getExistingDocument(((DsListCouch) list).couchId);

            if (doc == null) {
                logMissingListDocument(list);
            }
        }
    }


    private void checkTablesOfLists() {
        // Iterates getShoppingLists rather than the local lists, so per-list documents are checked
        // for every list the repository returns.
        for (DsList shoppingList : DatabaseHolder.getRepository(context).getShoppingLists()) {
            checkListTables(((DsListCouch) shoppingList).couchId);
        }
    }


    private void checkListDocuments() {
        for (DsList shoppingList : DatabaseHolder.getRepository(context).getShoppingLists()) {
            Document doc = database.getExistingDocument(((DsListCouch) shoppingList).couchId);

            if (doc == null) {
                logMissingListDocument(shoppingList);
            }
        }
    }


    /**
     * For listId "abc" this looks up abc_tCategory, abc_tShop and so on through
     * abc_tHelperBarcode, fifteen ids in all. Log lines name only the suffix, not the prefix.
     */
    private void checkMainTableNames() {
        if (!hasCategoryTable(listId)) {AppPreferences.getInstance(context).appendServerLog("missing _tCategory");}
        if (!hasShopTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tShop");
        if (!hasHelperCategoryTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tHelperCategory");
        if (!hasUnitTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tUnit");
        if (!hasDictionaryTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tDictionary");
        if (!hasPriceTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tPrice");
        if (!hasHelperPriceTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tHelperPrice");
        if (!hasListsTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tLists");
        if (!hasRecipeTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tRecipe");
        if (!hasIngredientTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tIngrdient");
        if (!hasDirectionTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tDirection");
        if (!hasTodoTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tTodo");
        if (!hasDictionaryBarcodeTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tDictionaryBarcode");
        if (!hasBarcodeTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tBarcode");
        if (!hasHelperBarcodeTable(listId)) AppPreferences.getInstance(context).appendServerLog("missing _tHelperBarcode");
    }


    /**
     * Logs the list's couchId, which is the same id that was looked up.
     */
    private void logMissingListDocument(DsList list) {
        AppPreferences.getInstance(context).appendServerLog("missing shoppinglist document: " + ((DsListCouch) list).couchId);
    }


    private void checkListTables(String couchId) {
        if (!hasCategoryTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tCategory");
        if (!hasShopTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tShop");
        if (!hasHelperCategoryTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tHelperCategory");
        if (!hasUnitTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tUnit");
        if (!hasDictionaryTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tDictionary");
        if (!hasPriceTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tPrice");
        if (!hasHelperPriceTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tHelperPrice");
        if (!hasDictionaryBarcodeTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tDictionaryBarcode");
        if (!hasBarcodeTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tBarcode");
        if (!hasHelperBarcodeTable(listId + "_" + couchId)) AppPreferences.getInstance(context).appendServerLog("missing " + listId + "_" + couchId + "_tHelperBarcode");
    }



    /**
     * The parameter shadows the field, so callers pass the full prefix. getExistingDocument
     * returns null instead of creating a document, so these checks never add empty documents.
     */
    private boolean hasCategoryTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tCategory");

        if (doc == null) {
            return false;
        }

        return true;
    }


    /**
     * Same pattern with the _tShop suffix; every has method below differs only in its suffix.
     */
    private boolean hasShopTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tShop");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasHelperCategoryTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tHelperCategory");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasUnitTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tUnit");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasDictionaryTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tDictionary");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasPriceTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tPrice");

        if (doc == null) {
            return false;
        }

        return true;
    }
    
    
    private boolean hasHelperPriceTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tHelperPrice");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasListsTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tLists");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasRecipeTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tRecipe");

        if (doc == null) {
            return false;
        }

        return true;
    }


    /**
     * The looked-up id ends in _tIngredient.
     */
    private boolean hasIngredientTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tIngredient");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasDirectionTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tDirection");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasTodoTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tTodo");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasDictionaryBarcodeTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tDictionaryBarcode");

        if (doc == null) {
            return false;
        }

        return true;
    }


    private boolean hasBarcodeTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tBarcode");

        if (doc == null) {
            return false;
        }

        return true;
    }


    /**
     * Last of the suffix lookups: true exactly when a document with id prefix + "_tHelperBarcode"
     * exists.
     */
    private boolean hasHelperBarcodeTable(String listId) {
        Document doc = database.getExistingDocument(listId + "_tHelperBarcode");

        if (doc == null) {
            return false;
        }

        return true;
    }

}
