/*
 * The backup of the synced data (CouchHelper), for users with a sync session: the documents of
 * the user's channel in the same version 1 format as the local backup, so that it can be restored
 * into the local database. The documents' ids become numeric keys here (the same document, the
 * same key), and the links between them become links between those keys, as LocalBackupCreator
 * keeps them: a barcode's product is the dictionary item of that name (a key of its own when
 * there is none), a price's shop the shop of that name, a category's place in a shop its place
 * among the shop's categories. Recipes are not linked to lists.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.export;

import android.content.Context;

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
import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalUnit;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.CouchIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouchBackupCreator extends BackupCreator {

    private static final long NONE = -1;

    /**
     * The numeric key of each document id (and of each product name that is no item).
     */
    private final Map<String, Long> keys = new HashMap<>();

    private long nextKey;

    CouchBackupCreator(Context context) {
        super(context);
    }

    private long key(String id) {
        if (id == null) return NONE;
        Long key = keys.get(id);
        if (key == null) {
            key = newKey();
            keys.put(id, key);
        }
        return key;
    }

    /**
     * A key for a row that has no document id of its own (a barcode, a list's item).
     */
    private long newKey() {
        return ++nextKey;
    }

    @Override
    protected DsBackupVersion1Local readBackup() {
        CouchHelper couch = new CouchHelper(context);
        String channel = SingletonApp.getInstance().getUserId();
        DsBackupVersion1Local backup = new DsBackupVersion1Local();
        keys.clear();
        nextKey = 0;

        for (Map.Entry<String, String> unit : couch.getNames("unit", channel).entrySet()) {
            backup.getUnitList().add(new DsBackupVersion1LocalUnit(unit.getValue(), key(unit.getKey())));
        }

        Map<String, Long> shopKeys = new HashMap<>();
        for (Map.Entry<String, String> shop : couch.getNames("shop", channel).entrySet()) {
            backup.getShopList().add(new DsBackupVersion1LocalShop(shop.getValue(), key(shop.getKey())));
            shopKeys.put(shop.getValue(), key(shop.getKey()));

            int sortOrder = 0;
            for (String categoryId : couch.getShopCategories(channel, shop.getKey()).keySet()) {
                backup.getHelperCategoryList().add(new DsBackupVersion1LocalHelperCategory(sortOrder++,
                        key(categoryId), key(shop.getKey()), key(categoryId)));
            }
        }

        for (Map.Entry<String, String> category : couch.getNames("category", channel).entrySet()) {
            backup.getCategoryList().add(new DsBackupVersion1LocalCategory(category.getValue(), key(category.getKey())));
        }

        Map<String, Long> itemKeys = new HashMap<>();
        for (CouchDictionaryItem item : couch.getItems(channel)) {
            long id = key(item.couchId);
            itemKeys.put(item.name, id);
            backup.getDictionaryList().add(new DsBackupVersion1LocalDictionary(item.name, id, key(item.categoryId),
                    key(item.unitId)));

            for (ItemPrice price : couch.getPrices(item.name, channel)) {
                long priceId = key(price.couchId);
                Long shopId = shopKeys.get(price.shopName);
                backup.getPriceList().add(new DsBackupVersion1LocalPrice(String.valueOf(price.price), priceId));
                backup.getHelperPriceList().add(new DsBackupVersion1LocalHelperPrice(price.timestamp, price.deal,
                        priceId, priceId, id, shopId != null ? shopId : NONE));
            }
        }

        for (DictionaryBarcode product : couch.getAllBarcodes(channel)) {
            Long itemId = itemKeys.get(product.productName);
            long productId = itemId != null ? itemId : key(product.productName);
            backup.getDictionaryBarcodeList().add(new DsBackupVersion1LocalDictionaryBarcode(product.productName, productId));
            for (Barcode barcode : couch.getBarcodeEntries(product.productName, channel)) {
                long barcodeId = newKey();
                backup.getBarcodeList().add(new DsBackupVersion1LocalBarcode(barcode.name, barcodeId));
                backup.getHelperBarcodeList().add(new DsBackupVersion1LocalHelperBarcode(barcodeId, productId, barcodeId));
            }
        }

        for (DsList list : couch.getShoppingLists()) {
            DsListCouch couchList = (DsListCouch) list;
            long id = key(couchList.couchId);
            backup.getListList().add(new DsBackupVersion1LocalList(list.name, list.sortOrder, list.type, id,
                    key(couchList.shopId)));

            ArrayList<DsBackupVersion1LocalShoppingList> items = new ArrayList<>();
            for (DsShoppingListItem item : couch.getListItems(couchList.couchId)) {
                long itemId = newKey();
                items.add(new DsBackupVersion1LocalShoppingList(item.name, String.valueOf(item.qty), item.unit,
                        String.valueOf(item.price), item.deal, item.bought, item.note, item.sortOrder, itemId));
            }
            backup.getArrayListOfShoppingLists().add(items);
        }

        for (String recipeId : couch.getRecipeIds(channel)) {
            long id = key(recipeId);
            RecipeBase recipe = couch.loadIngredients(recipeId, null);
            backup.getRecipeList().add(new DsBackupVersion1LocalRecipe(recipe.name, recipe.amountOfServings,
                    recipe.cookTime, recipe.prepTime, id, 0));
            for (CouchDirection direction : couch.getDirections(recipeId)) {
                backup.getDirectionList().add(new DsBackupVersion1LocalDirection(direction.text, direction.sortOrder,
                        key(direction.couchId), id));
            }
            for (CouchIngredient ingredient : couch.getIngredients(recipeId)) {
                backup.getIngredientList().add(new DsBackupVersion1LocalIngredient(ingredient.name,
                        String.valueOf(ingredient.qty), ingredient.unit, ingredient.sortOrder, key(ingredient.couchId), id));
            }
        }

        return backup;
    }
}
