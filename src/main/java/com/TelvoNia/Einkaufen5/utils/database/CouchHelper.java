/*
 * The 2016-18 screens' access to the synced data while a session is open: the same Couchbase
 * database and documents as the current version (type "shoppingList", "barcode", "recipe",
 * "direction", ...; each in the channel of its group, ids "<channel>::<type>::..."), read and
 * written through the Couchbase Lite API.
 */
package com.TelvoNia.Einkaufen5.utils.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.CouchShop;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.price.CouchPrice;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.CouchIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.util.UtilHash;
import com.TelvoNia.Einkaufen5.util.couchbase.DocumentKeys;
import com.TelvoNia.Einkaufen5.utils.FloatParser;
import com.TelvoNia.Einkaufen5.utils.Logger;
import com.couchbase.lite.Collection;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Document;
import com.couchbase.lite.Expression;
import com.couchbase.lite.Meta;
import com.couchbase.lite.MutableDictionary;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.SelectResult;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsShoppingListItem;
import com.garratro.app_wear.DsShoppingListItemCouch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CouchHelper {

    private static final String SEPARATOR = "::";

    /** The id of the shop that a list without a shop of its own names. */
    private static final String GENERAL_SHOP = "GENERAL";

    /** The records this device keeps of the shared lists (never synced), by their ids. */
    private static final String LOCAL_DOCS = "local_docs";
    private static final String SHARED_LIST_RECORD = "_sharedShoppingList";
    private static final String LEGACY_RECORD_PREFIX = "_local/";

    private final Context context;

    public CouchHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The channel (group) of a document: the part of its id before the first "::".
     */
    public static String getChannelByDocId(String docId) {
        if (docId == null) return null;
        int i = docId.indexOf(SEPARATOR);
        return i < 0 ? docId : docId.substring(0, i);
    }

    Collection collection() {
        return SingletonApp.getInstance().getDatabase().getDefaultCollection();
    }

    /** Saves a document; a failed save is logged. */
    private void save(MutableDocument doc) {
        try {
            collection().save(doc);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
        }
    }

    /**
     * The documents of one type, those of the given channel only when it is not null.
     */
    List<Document> documentsOfType(String type, String channel) {
        List<Document> documents = new ArrayList<>();
        try {
            Collection collection = collection();
            for (Result row : QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(collection))
                    .where(Expression.property("type").equalTo(Expression.string(type)))
                    .execute()) {
                String id = row.getString("id");
                if (id == null) continue;
                Document doc = collection.getDocument(id);
                if (doc == null) continue;
                if (channel != null && !channel.equals(getChannelByDocId(id))
                        && !channel.equals(doc.getString("channels"))) continue;
                documents.add(doc);
            }
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
        }
        return documents;
    }

    private static String itemName(Document barcodeDoc) {
        Object item = barcodeDoc.toMap().get("item");
        if (item instanceof Map) {
            Object name = ((Map<?, ?>) item).get("name");
            return name == null ? null : name.toString();
        }
        return null;
    }

    private static int intValue(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- lists

    /**
     * The synced lists; each names its shop by the shop's document id (its "shop" names the id
     * that ends that document id).
     */
    public ArrayList<DsList> getAllLists() {
        ArrayList<DsList> lists = new ArrayList<>();
        for (Document doc : documentsOfType("shoppingList", null)) {
            lists.add(toDsList(doc));
        }
        return lists;
    }

    private static DsList toDsList(Document doc) {
        Map<String, Object> m = doc.toMap();
        String shopId = nested(m, "shop", "id");
        String shopDocId = shopId == null || shopId.isEmpty() ? null
                : getChannelByDocId(doc.getId()) + SEPARATOR + "shop" + SEPARATOR + shopId;
        return new DsListCouch(doc.getString("name"), intValue(m.get("sortOrder")), 0, doc.getId(),
                shopDocId, doc.getString("channels"), 0);
    }

    /** The last part of a document id: the id by which other documents name it. */
    private static String shortId(String docId) {
        int i = docId.lastIndexOf(SEPARATOR);
        return i < 0 ? docId : docId.substring(i + SEPARATOR.length());
    }

    /** The document type of a list of the given kind (a ListType ordinal), or null. */
    private static String listDocType(int type) {
        if (type == ListType.SHOPPING_LISTS.ordinal()) {
            return "shoppingList";
        } else if (type == ListType.RECIPES.ordinal()) {
            return "recipe";
        } else if (type == ListType.TODO_LISTS.ordinal()) {
            return "toDoList";
        }
        return null;
    }

    /**
     * The synced lists of the user's own channel.
     */
    public ArrayList<DsList> getShoppingLists() {
        ArrayList<DsList> own = new ArrayList<>();
        String userId = SingletonApp.getInstance().getUserId();
        for (DsList list : getAllLists()) {
            if (userId != null && userId.equals(((DsListCouch) list).ownerId)) own.add(list);
        }
        return own;
    }

    /**
     * The synced lists that other users share with the user (those of other channels).
     */
    public ArrayList<DsList> getSharedShoppingLists() {
        ArrayList<DsList> shared = new ArrayList<>();
        String userId = SingletonApp.getInstance().getUserId();
        for (DsList list : getAllLists()) {
            if (userId == null || !userId.equals(((DsListCouch) list).ownerId)) {
                ((DsListCouch) list).isShared = 1;
                shared.add(list);
            }
        }
        return shared;
    }

    public ArrayList<DsShoppingListItem> getShoppingListItems(String listDocId) {
        return getListItems(listDocId);
    }

    /**
     * Checks off the items of that name on the synced list with that document id.
     */
    public void checkOffListItem(String listDocId, String itemName) {
        for (Document doc : findListItems(listDocId, itemName)) {
            MutableDocument item = doc.toMutable();
            item.setInt("isCheckedOff", 1);
            save(item);
        }
    }

    /** The same as {@link #getShoppingLists()}, under the name the deal screens call. */
    public ArrayList<DsList> getLists() {
        return getShoppingLists();
    }

    /** The same as {@link #getSharedShoppingLists()}, under the name the deal screens call. */
    public ArrayList<DsList> getSharedLists() {
        return getSharedShoppingLists();
    }

    /** The same as {@link #getShoppingLists()}: the user's own lists, which come from no other user. */
    public ArrayList<DsList> getUnsharedLists() {
        return getShoppingLists();
    }

    /** The same as {@link #getAllLists()}. */
    public ArrayList<DsList> getDsLists() {
        return getAllLists();
    }

    /**
     * The lists kept on this device only: those of the local user's channel (before signing in).
     */
    public ArrayList<DsList> getLocalShoppingLists() {
        ArrayList<DsList> local = new ArrayList<>();
        for (DsList list : getAllLists()) {
            if (DocumentKeys.LOCAL_USER.equals(((DsListCouch) list).ownerId)) local.add(list);
        }
        return local;
    }

    /**
     * The list document with that id, or the one whose "id" it is; null when there is none.
     */
    private Document listDocument(String listId) {
        if (listId == null) return null;
        Document doc = document(listId);
        if (doc != null && "shoppingList".equals(doc.getString("type"))) return doc;
        for (Document list : documentsOfType("shoppingList", null)) {
            if (listId.equals(list.getString("id"))) return list;
        }
        return null;
    }

    public boolean listExists(String listId) {
        return listDocument(listId) != null;
    }

    public boolean hasList(String listId) {
        return listExists(listId);
    }

    /** The list with that (document) id, or null. */
    public DsList getList(String listId) {
        Document doc = listDocument(listId);
        return doc == null ? null : toDsList(doc);
    }

    public DsList getDsListByDocId(String docId) {
        return getList(docId);
    }

    public void updateListName(String listId, String name) {
        Document list = listDocument(listId);
        if (list == null) return;
        MutableDocument doc = list.toMutable();
        doc.setString("name", name);
        save(doc);
    }

    /**
     * Gives the list the shop with that document id, named in the list as the current version
     * names it: by the id that ends the shop's document id, the general shop with an empty name.
     */
    public void updateListShop(String shopDocId, String listId) {
        Document list = listDocument(listId);
        if (list == null || shopDocId == null) return;
        String shopId = shortId(shopDocId);
        Document shop = document(shopDocId);
        String shopName = shop == null || GENERAL_SHOP.equals(shopId) ? "" : shop.getString("name");
        MutableDocument doc = list.toMutable();
        doc.setDictionary("shop", reference(shopId, shopName));
        save(doc);
    }

    /**
     * Deletes the list and its items as the overview does (ShoppingListOverviewController, which
     * keeps them for undoing).
     */
    public void deleteList(String listId) {
        Document list = listDocument(listId);
        if (list == null) return;
        String channel = getChannelByDocId(list.getId());
        ShoppingListOverviewController overview = new ShoppingListOverviewController(channel, context);
        overview.initialize();
        overview.deleteShoppingList(shortId(list.getId()), channel);
    }

    /**
     * Makes the list with that document id, of another user's channel (ownerId), one of the
     * user's lists. Its document comes with the channel once the user may read it; where it is
     * not there yet it is written with the name, place, kind (a ListType ordinal), shop (a shop
     * document id) given. A list that is there stays as its owner keeps it.
     *
     * @param isShared 1: the list is shared with the user (as it is by its channel)
     */
    public void addShoppingList(String name, int sortOrder, int type, String listDocId, String shopDocId,
                                String ownerId, int isShared) {
        String docType = listDocType(type);
        if (listDocId == null || docType == null || document(listDocId) != null) return;
        MutableDocument doc = new MutableDocument(listDocId);
        doc.setString("id", shortId(listDocId));
        doc.setString("name", name);
        doc.setInt("sortOrder", sortOrder);
        doc.setString("type", docType);
        doc.setString("channels", ownerId);
        if (shopDocId != null) {
            Document shop = document(shopDocId);
            doc.setDictionary("shop", reference(shortId(shopDocId),
                    shop == null || GENERAL_SHOP.equals(shortId(shopDocId)) ? "" : shop.getString("name")));
        }
        save(doc);
    }

    /**
     * The shops of a channel, each by its document id.
     */
    public ArrayList<Shop> getShops(String channel) {
        ArrayList<Shop> shops = new ArrayList<>();
        for (Map.Entry<String, String> shop : getNames("shop", channel).entrySet()) {
            shops.add(new CouchShop(shop.getValue(), shop.getKey()));
        }
        return shops;
    }

    /**
     * The general shop of a channel (the shop of lists that have none of their own).
     */
    public Shop getDefaultShop(String channel) {
        String id = channel + SEPARATOR + "shop" + SEPARATOR + GENERAL_SHOP;
        Document shop = document(id);
        return new CouchShop(shop == null ? "" : shop.getString("name"), id);
    }

    // ---------------------------------------------------------------- this device's shared-list records

    private SharedPreferences localDocs() {
        return context.getSharedPreferences(LOCAL_DOCS, Context.MODE_PRIVATE);
    }

    /**
     * The newest entry of the list's shared-list info document that this device has applied (-1:
     * none), in the record kept since the local documents were transferred.
     */
    public int getSharedInfoIndex(String listId) {
        return localDocs().getInt(listId + SHARED_LIST_RECORD, -1);
    }

    public void setSharedInfoIndex(String listId, int index) {
        localDocs().edit().putInt(listId + SHARED_LIST_RECORD, index).apply();
    }

    /** As getSharedInfoIndex, in the record kept before the local documents were transferred. */
    public int getSharedInfoIndexLegacy(String listId) {
        return localDocs().getInt(LEGACY_RECORD_PREFIX + listId + SHARED_LIST_RECORD, -1);
    }

    public void setSharedInfoIndexLegacy(String listId, int index) {
        localDocs().edit().putInt(LEGACY_RECORD_PREFIX + listId + SHARED_LIST_RECORD, index).apply();
    }

    /** Sets the list's record (the one since the transfer) to that entry number. */
    public void applyToNewList(String listId, int index) {
        setSharedInfoIndex(listId, index);
    }

    /** Sets the list's legacy record to that entry number. */
    public void applyToExistingList(String listId, int index) {
        setSharedInfoIndexLegacy(listId, index);
    }

    /** Forgets the record with that id (e.g. "_local/" + list + "_sharedShoppingList"). */
    public void deleteLocalDoc(String recordId) {
        localDocs().edit().remove(recordId).apply();
    }

    // ---------------------------------------------------------------- barcodes

    public ArrayList<DictionaryBarcode> getAllBarcodes(String ownerId) {
        Map<String, DictionaryBarcode> byProduct = new LinkedHashMap<>();
        for (Document doc : documentsOfType("barcode", ownerId)) {
            String name = itemName(doc);
            if (name == null) continue;
            DictionaryBarcode entry = byProduct.get(name);
            if (entry == null) {
                byProduct.put(name, new DictionaryBarcode(name, 1));
            } else {
                entry.barcodeCount++;
            }
        }
        return new ArrayList<>(byProduct.values());
    }

    public ArrayList<Barcode> getBarcodeEntries(String productName, String ownerId) {
        ArrayList<Barcode> barcodes = new ArrayList<>();
        for (Document doc : documentsOfType("barcode", ownerId)) {
            if (productName != null && productName.equals(itemName(doc))) {
                barcodes.add(new Barcode(doc.getString("barcode"), doc.getString("format"), productName));
            }
        }
        return barcodes;
    }

    public boolean barcodeExists(String barcode, String ownerId) {
        return findDictionaryBarcodeByName(barcode, ownerId) != null;
    }

    /**
     * The product that the given code belongs to, or null.
     */
    public DictionaryBarcode findDictionaryBarcodeByName(String barcode, String ownerId) {
        for (Document doc : documentsOfType("barcode", ownerId)) {
            if (barcode != null && barcode.equals(doc.getString("barcode"))) {
                String name = itemName(doc);
                return name == null ? null : new DictionaryBarcode(name, 1);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- recipes

    /**
     * The head of the recipe with the given document id (the screens pass the user's id as the
     * second argument; it is not needed here).
     */
    public RecipeBase loadIngredients(String cloudId, String recipeCloudId) {
        try {
            Document doc = cloudId == null ? null : collection().getDocument(cloudId);
            RecipeBase recipe;
            if (doc == null) {
                recipe = new RecipeBase();
            } else {
                Map<String, Object> m = doc.toMap();
                recipe = new RecipeBase(doc.getString("name"), intValue(m.get("noOfServings")),
                        doc.getString("preparationTime"), doc.getString("cookTime"));
            }
            recipe.cloudId = cloudId;
            return recipe;
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
            return new RecipeBase();
        }
    }

    /**
     * The ids of the "recipe" documents of a channel (the backup reads each recipe by its id).
     */
    public ArrayList<String> getRecipeIds(String channel) {
        ArrayList<String> ids = new ArrayList<>();
        for (Document doc : documentsOfType("recipe", channel)) {
            ids.add(doc.getId());
        }
        return ids;
    }

    /**
     * Saves a direction of the recipe as a "direction" document in the recipe's channel (a new
     * one gets its id here).
     */
    public void addDirection(CouchDirection direction, String recipeName) {
        String channel = getChannelByDocId(direction.recipeId);
        if (direction.couchId == null) {
            direction.couchId = channel + SEPARATOR + "direction" + SEPARATOR + UUID.randomUUID();
        }
        MutableDocument doc = new MutableDocument(direction.couchId);
        doc.setString("id", direction.couchId);
        doc.setString("name", direction.text);
        doc.setString("recipeId", direction.recipeId);
        doc.setInt("sortOrder", direction.sortOrder);
        doc.setString("type", "direction");
        doc.setString("channels", channel);
        try {
            collection().save(doc);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString() + " (" + recipeName + ")");
        }
    }

    public void removeDirection(CouchDirection direction, String recipeName) {
        try {
            Document doc = direction.couchId == null ? null : collection().getDocument(direction.couchId);
            if (doc != null) collection().delete(doc);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString() + " (" + recipeName + ")");
        }
    }

    /**
     * Creates the document of a new list of the given kind (a ListType ordinal: a "shoppingList",
     * "recipe" or "toDoList" document) with its name and place, in the user's channel, as the
     * current version names them ("<channel>::<type>::<id>", the short id in "id"), and returns
     * its document id; null for any other kind.
     */
    public String insertListRecord(String name, int sortOrder, int type) {
        String docType = listDocType(type);
        if (docType == null) {
            return null;
        }
        String channel = SingletonApp.getInstance().getUserId();
        String id = UtilHash.INSTANCE.generateRandomId();
        String docId = channel + SEPARATOR + docType + SEPARATOR + id;
        MutableDocument doc = new MutableDocument(docId);
        doc.setString("id", id);
        doc.setString("name", name);
        doc.setInt("sortOrder", sortOrder);
        doc.setString("type", docType);
        doc.setString("channels", channel);
        save(doc);
        return docId;
    }

    /**
     * Writes a recipe's servings and times into its document (made by insertListRecord) in the
     * given user's channel, and returns the recipe's id as its ingredients and directions name it
     * (the document's "id"); null when the document isn't there.
     */
    public String saveRecipe(int amountOfServings, String prepTime, String cookTime, String couchId, String userId) {
        Document old = document(couchId);
        if (old == null) return null;
        MutableDocument doc = old.toMutable();
        doc.setInt("noOfServings", amountOfServings);
        doc.setString("preparationTime", prepTime);
        doc.setString("cookTime", cookTime);
        doc.setString("channels", userId);
        save(doc);
        return doc.getString("id");
    }

    /**
     * Stores a recipe's ingredients (CouchIngredients naming their recipe's id) as new
     * "ingredient" documents of a channel ("<channel>::ingredient::<recipe id>::<id>"); each gets
     * its document id here. Those of no recipe are not stored.
     */
    public void saveIngredients(ArrayList<Ingredient> ingredients, String channel) {
        for (Ingredient item : ingredients) {
            CouchIngredient ingredient = (CouchIngredient) item;
            if (ingredient.recipeId == null) continue;
            String id = UtilHash.INSTANCE.generateRandomId();
            ingredient.couchId = channel + SEPARATOR + "ingredient" + SEPARATOR + ingredient.recipeId + SEPARATOR + id;
            MutableDocument doc = new MutableDocument(ingredient.couchId);
            doc.setString("id", id);
            doc.setString("name", ingredient.name);
            doc.setLong("qtyInThousandths", Math.round(ingredient.qty * 1000));
            doc.setString("recipeId", ingredient.recipeId);
            doc.setInt("sortOrder", ingredient.sortOrder);
            doc.setString("type", "ingredient");
            doc.setString("unit", ingredient.unit);
            doc.setString("channels", channel);
            save(doc);
        }
    }

    /**
     * Stores a recipe's directions (CouchDirections naming their recipe's id) as new "direction"
     * documents of a channel ("<channel>::direction::<recipe id>::<id>"); each gets its document
     * id here. Those of no recipe are not stored.
     */
    public void saveDirections(ArrayList<Direction> directions, String channel) {
        for (Direction item : directions) {
            CouchDirection direction = (CouchDirection) item;
            if (direction.recipeId == null) continue;
            String id = UtilHash.INSTANCE.generateRandomId();
            direction.couchId = channel + SEPARATOR + "direction" + SEPARATOR + direction.recipeId + SEPARATOR + id;
            MutableDocument doc = new MutableDocument(direction.couchId);
            doc.setString("id", id);
            doc.setString("name", direction.text);
            doc.setString("recipeId", direction.recipeId);
            doc.setInt("sortOrder", direction.sortOrder);
            doc.setString("type", "direction");
            doc.setString("channels", channel);
            save(doc);
        }
    }

    // ---------------------------------------------------------------- named documents (units, shops, categories)

    /**
     * The names and ids of the documents of one type in a channel ("unit", "shop", "category").
     */
    public LinkedHashMap<String, String> getNames(String type, String channel) {
        LinkedHashMap<String, String> names = new LinkedHashMap<>();
        for (Document doc : documentsOfType(type, channel)) {
            names.put(doc.getId(), doc.getString("name"));
        }
        return names;
    }

    /**
     * Saves a document of one type with its name (a new one when couchId is null) and returns its
     * id.
     */
    public String saveName(String type, String channel, String couchId, String name) {
        if (couchId == null) {
            couchId = channel + SEPARATOR + type + SEPARATOR + UUID.randomUUID();
        }
        try {
            Document old = collection().getDocument(couchId);
            MutableDocument doc = old != null ? old.toMutable() : new MutableDocument(couchId);
            doc.setString("id", couchId);
            doc.setString("name", name);
            doc.setString("type", type);
            doc.setString("channels", channel);
            collection().save(doc);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
        }
        return couchId;
    }

    /**
     * The "category" documents of a channel linked to a shop (their "shop" reference), ids and
     * names, in the shop's order ("sortOrder").
     */
    public LinkedHashMap<String, String> getShopCategories(String channel, String shopId) {
        List<Document> linked = new ArrayList<>();
        for (Document doc : documentsOfType("category", channel)) {
            if (shopId != null && shopId.equals(nested(doc.toMap(), "shop", "id"))) linked.add(doc);
        }
        Collections.sort(linked, new Comparator<Document>() {
            @Override
            public int compare(Document a, Document b) {
                return Integer.compare(intValue(a.toMap().get("sortOrder")), intValue(b.toMap().get("sortOrder")));
            }
        });
        LinkedHashMap<String, String> names = new LinkedHashMap<>();
        for (Document doc : linked) names.put(doc.getId(), doc.getString("name"));
        return names;
    }

    public void setSortOrder(String docId, int sortOrder) {
        try {
            Document old = docId == null ? null : collection().getDocument(docId);
            if (old == null) return;
            MutableDocument doc = old.toMutable();
            doc.setInt("sortOrder", sortOrder);
            collection().save(doc);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Stores shops as new "shop" documents of a channel.
     */
    public void saveShops(ArrayList<Shop> shops, String channel) {
        for (Shop shop : shops) saveName("shop", channel, null, shop.name);
    }

    /**
     * Stores units as new "unit" documents of a channel.
     */
    public void saveUnits(ArrayList<Unit> units, String channel) {
        for (Unit unit : units) saveName("unit", channel, null, unit.name);
    }

    public void deleteDocument(String docId) {
        try {
            Document doc = docId == null ? null : collection().getDocument(docId);
            if (doc != null) collection().delete(doc);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
        }
    }

    // ---------------------------------------------------------------- items, prices, list items

    private static String nested(Map<String, Object> doc, String key, String field) {
        Object value = doc.get(key);
        if (value instanceof Map) {
            Object v = ((Map<?, ?>) value).get(field);
            return v == null ? null : v.toString();
        }
        return null;
    }

    private static MutableDictionary reference(String id, String name) {
        MutableDictionary dict = new MutableDictionary();
        dict.setString("id", id);
        dict.setString("name", name);
        return dict;
    }

    /**
     * The dictionary's "item" documents of a channel.
     */
    public ArrayList<CouchDictionaryItem> getItems(String channel) {
        ArrayList<CouchDictionaryItem> items = new ArrayList<>();
        for (Document doc : documentsOfType("item", channel)) {
            Map<String, Object> m = doc.toMap();
            items.add(new CouchDictionaryItem(doc.getString("name"), doc.getId(),
                    nested(m, "unit", "id"), nested(m, "category", "id")));
        }
        return items;
    }

    /**
     * Saves an item document (a new one when couchId is null) with its category and unit, and
     * returns its id.
     */
    public String saveItem(String channel, String couchId, String name, String categoryId, String categoryName,
                           String unitId, String unitName) {
        if (couchId == null) {
            couchId = channel + SEPARATOR + "item" + SEPARATOR + UUID.randomUUID();
        }
        try {
            Document old = collection().getDocument(couchId);
            MutableDocument doc = old != null ? old.toMutable() : new MutableDocument(couchId);
            doc.setString("id", couchId);
            doc.setString("name", name);
            doc.setString("type", "item");
            doc.setString("channels", channel);
            // A name not given is kept from the document when the id stays the same.
            Map<String, Object> m = old != null ? old.toMap() : null;
            if (m != null && categoryName == null && categoryId != null && categoryId.equals(nested(m, "category", "id"))) {
                categoryName = nested(m, "category", "name");
            }
            if (m != null && unitName == null && unitId != null && unitId.equals(nested(m, "unit", "id"))) {
                unitName = nested(m, "unit", "name");
            }
            doc.setDictionary("category", reference(categoryId, categoryName));
            doc.setDictionary("unit", reference(unitId, unitName));
            collection().save(doc);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
        }
        return couchId;
    }

    /**
     * The "price" documents of the item with that name, the oldest first.
     */
    public ArrayList<ItemPrice> getPrices(String itemName, String channel) {
        ArrayList<ItemPrice> prices = new ArrayList<>();
        for (Document doc : documentsOfType("price", channel)) {
            Map<String, Object> m = doc.toMap();
            if (itemName == null || !itemName.equals(nested(m, "item", "name"))) continue;
            Object hundredths = m.get("priceInHundredths");
            Object timestamp = m.get("timestamp");
            ItemPrice price = new ItemPrice(hundredths instanceof Number ? ((Number) hundredths).floatValue() / 100f : 0f,
                    nested(m, "shop", "name"),
                    timestamp instanceof Number ? ((Number) timestamp).longValue() : 0L,
                    intValue(m.get("isDeal")));
            price.couchId = doc.getId();
            prices.add(price);
        }
        Collections.sort(prices, new Comparator<ItemPrice>() {
            @Override
            public int compare(ItemPrice a, ItemPrice b) {
                return Long.compare(a.timestamp, b.timestamp);
            }
        });
        return prices;
    }

    public String addPrice(String channel, String itemId, String itemName, String shopId, String shopName,
                           float price, int deal, long timestamp) {
        String id = channel + SEPARATOR + "price" + SEPARATOR + UUID.randomUUID();
        MutableDocument doc = new MutableDocument(id);
        doc.setString("id", id);
        doc.setString("type", "price");
        doc.setString("channels", channel);
        doc.setDictionary("item", reference(itemId, itemName));
        doc.setDictionary("shop", reference(shopId, shopName));
        doc.setLong("priceInHundredths", Math.round(price * 100));
        doc.setInt("isDeal", deal);
        doc.setLong("timestamp", timestamp);
        save(doc);
        return id;
    }

    /**
     * Puts an item on the synced list with that document id, in the list's channel.
     */
    public void addShoppingListItem(String listDocId, String name, float qty, String unitName) {
        addShoppingListItem(listDocId, name, qty, unitName, null, 0);
    }

    /**
     * As above, with the item's note and its deal flag (1 or 0).
     */
    public void addShoppingListItem(String listDocId, String name, float qty, String unitName, String note, int deal) {
        String channel = getChannelByDocId(listDocId);
        String id = channel + SEPARATOR + "shoppingListItem" + SEPARATOR + UUID.randomUUID();
        MutableDocument doc = new MutableDocument(id);
        doc.setString("id", id);
        doc.setString("type", "shoppingListItem");
        doc.setString("channels", channel);
        doc.setString("shoppingListId", listDocId);
        doc.setString("name", name);
        doc.setLong("qtyInThousandths", Math.round(qty * 1000));
        doc.setInt("isCheckedOff", 0);
        doc.setDictionary("unit", reference(null, unitName));
        if (note != null) doc.setString("note", note);
        if (deal != 0) doc.setInt("isDeal", deal);
        save(doc);
    }

    // ---------------------------------------------------------------- barcode writes

    private Document findBarcodeDoc(String barcode, String channel) {
        for (Document doc : documentsOfType("barcode", channel)) {
            if (barcode != null && barcode.equals(doc.getString("barcode"))) return doc;
        }
        return null;
    }

    /**
     * Links a code to the product of that name (a code already linked moves to this product).
     */
    public void addBarcode(String channel, String barcode, String format, String productName) {
        Document old = findBarcodeDoc(barcode, channel);
        String id = old != null ? old.getId() : channel + SEPARATOR + "barcode" + SEPARATOR + barcode;
        MutableDocument doc = old != null ? old.toMutable() : new MutableDocument(id);
        doc.setString("id", id);
        doc.setString("type", "barcode");
        doc.setString("channels", channel);
        doc.setString("barcode", barcode);
        doc.setString("format", format);
        String itemId = null;
        for (CouchDictionaryItem item : getItems(channel)) {
            if (productName != null && productName.equals(item.name)) itemId = item.couchId;
        }
        doc.setDictionary("item", reference(itemId, productName));
        save(doc);
    }

    public void deleteBarcode(String channel, String barcode) {
        Document doc = findBarcodeDoc(barcode, channel);
        if (doc != null) deleteDocument(doc.getId());
    }

    /**
     * Moves the codes of one product to another name.
     */
    public void renameBarcodeProduct(String channel, String oldName, String newName) {
        for (Barcode barcode : getBarcodeEntries(oldName, channel)) {
            addBarcode(channel, barcode.name, barcode.format, newName);
        }
    }

    // ---------------------------------------------------------------- ingredients

    /**
     * The "ingredient" documents of a recipe, by their sort order.
     */
    public ArrayList<CouchIngredient> getIngredients(String recipeCloudId) {
        ArrayList<CouchIngredient> ingredients = new ArrayList<>();
        for (Document doc : documentsOfType("ingredient", null)) {
            if (recipeCloudId == null || !recipeCloudId.equals(doc.getString("recipeId"))) continue;
            Map<String, Object> m = doc.toMap();
            Object qty = m.get("qtyInThousandths");
            ingredients.add(new CouchIngredient(doc.getString("name"),
                    qty instanceof Number ? ((Number) qty).floatValue() / 1000f : 0f,
                    doc.getString("unit"), intValue(m.get("sortOrder")), doc.getId(), recipeCloudId));
        }
        Collections.sort(ingredients, new Comparator<CouchIngredient>() {
            @Override
            public int compare(CouchIngredient a, CouchIngredient b) {
                return Integer.compare(a.sortOrder, b.sortOrder);
            }
        });
        return ingredients;
    }

    /**
     * Saves an ingredient of a recipe in the recipe's channel (a new one gets its id here).
     */
    public void saveIngredient(CouchIngredient ingredient) {
        String channel = getChannelByDocId(ingredient.recipeId);
        if (ingredient.couchId == null) {
            ingredient.couchId = channel + SEPARATOR + "ingredient" + SEPARATOR + UUID.randomUUID();
        }
        MutableDocument doc = new MutableDocument(ingredient.couchId);
        doc.setString("id", ingredient.couchId);
        doc.setString("type", "ingredient");
        doc.setString("channels", channel);
        doc.setString("recipeId", ingredient.recipeId);
        doc.setString("name", ingredient.name);
        doc.setLong("qtyInThousandths", Math.round(ingredient.qty * 1000));
        doc.setString("unit", ingredient.unit);
        doc.setInt("sortOrder", ingredient.sortOrder);
        save(doc);
    }

    /**
     * The "direction" documents of a recipe, by their sort order.
     */
    public ArrayList<CouchDirection> getDirections(String recipeCloudId) {
        ArrayList<CouchDirection> directions = new ArrayList<>();
        for (Document doc : documentsOfType("direction", null)) {
            if (recipeCloudId == null || !recipeCloudId.equals(doc.getString("recipeId"))) continue;
            directions.add(new CouchDirection(doc.getId(), doc.getString("name"),
                    intValue(doc.toMap().get("sortOrder")), recipeCloudId));
        }
        Collections.sort(directions, new Comparator<CouchDirection>() {
            @Override
            public int compare(CouchDirection a, CouchDirection b) {
                return Integer.compare(a.sortOrder, b.sortOrder);
            }
        });
        return directions;
    }
    // ---------------------------------------------------------------- merging list items

    /**
     * The document id of the synced list with that name, or null.
     */
    private String findListDocId(String listName) {
        for (Document doc : documentsOfType("shoppingList", null)) {
            if (listName != null && listName.equals(doc.getString("name"))) return doc.getId();
        }
        return null;
    }

    /**
     * The items of that name on the synced list with that document id.
     */
    private List<Document> findListItems(String listDocId, String itemName) {
        List<Document> items = new ArrayList<>();
        if (listDocId == null) return items;
        for (Document doc : documentsOfType("shoppingListItem", getChannelByDocId(listDocId))) {
            if (listDocId.equals(doc.getString("shoppingListId")) && itemName != null && itemName.equals(doc.getString("name"))) {
                items.add(doc);
            }
        }
        return items;
    }

    /**
     * Renames the items named oldName on the synced list with that document id and sets their
     * quantity, unit, note and deal flag (1 or 0).
     */
    public void updateShoppingListItem(String listDocId, String oldName, String newName, float qty, String unitName,
                                       String note, int deal) {
        for (Document doc : findListItems(listDocId, oldName)) {
            MutableDocument item = doc.toMutable();
            item.setString("name", newName);
            item.setLong("qtyInThousandths", Math.round(qty * 1000));
            item.setDictionary("unit", reference(null, unitName));
            item.setString("note", note);
            item.setInt("isDeal", deal);
            save(item);
        }
    }

    /**
     * The channels (groups) that the stored documents belong to, sorted.
     */
    public static ArrayList<String> getChannelNames(Context context) {
        ArrayList<String> channels = new ArrayList<>();
        try {
            for (Result row : QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(DatabaseHolder.getRepository(context).collection()))
                    .execute()) {
                String channel = getChannelByDocId(row.getString("id"));
                if (channel != null && !channels.contains(channel)) channels.add(channel);
            }
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
        }
        Collections.sort(channels);
        return channels;
    }

    /**
     * An item of the synced list named listName was merged into another list: it leaves that list.
     */
    public void markMerged(String itemName, String listName) {
        for (Document doc : findListItems(findListDocId(listName), itemName)) {
            deleteDocument(doc.getId());
        }
    }

    /**
     * Sets the quantity (as typed; text that holds no number counts as 0) and the unit of the
     * items of that name on the synced list named listName.
     */
    public void updateShoppingListItemFields(String itemName, String qty, String unitName, String listName) {
        for (Document doc : findListItems(findListDocId(listName), itemName)) {
            MutableDocument item = doc.toMutable();
            item.setLong("qtyInThousandths", Math.round(FloatParser.parseFloatOrZero(qty) * 1000));
            item.setDictionary("unit", reference(null, unitName));
            save(item);
        }
    }

    /**
     * Whether the database holds a document with that id (a synced list that was deleted has none).
     */
    public boolean hasDocument(String docId) {
        if (docId == null) return false;
        try {
            return collection().getDocument(docId) != null;
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
            return false;
        }
    }

    /**
     * The items on the synced list with that document id.
     */
    public ArrayList<DsShoppingListItem> getListItems(String listDocId) {
        ArrayList<DsShoppingListItem> items = new ArrayList<>();
        for (Document doc : documentsOfType("shoppingListItem", null)) {
            if (listDocId == null || !listDocId.equals(doc.getString("shoppingListId"))) continue;
            Map<String, Object> m = doc.toMap();
            Object qty = m.get("qtyInThousandths");
            items.add(new DsShoppingListItem(doc.getString("name"),
                    qty instanceof Number ? ((Number) qty).floatValue() / 1000f : 0f,
                    nested(m, "unit", "name"), 0f, intValue(m.get("isDeal")), intValue(m.get("isCheckedOff")),
                    doc.getString("note"), intValue(m.get("sortOrder"))));
        }
        return items;
    }

    /**
     * The items on the synced list with that document id, each with its document id, by the name
     * of its category (null for none), the categories in their sort order.
     */
    public LinkedHashMap<String, ArrayList<DsShoppingListItem>> getListItemsByCategory(String listDocId) {
        List<Map<String, Object>> docs = new ArrayList<>();
        for (Document doc : documentsOfType("shoppingListItem", getChannelByDocId(listDocId))) {
            if (listDocId == null || !listDocId.equals(doc.getString("shoppingListId"))) continue;
            Map<String, Object> m = new HashMap<>(doc.toMap());
            m.put("id", doc.getId());
            docs.add(m);
        }
        Collections.sort(docs, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int order = Integer.compare(intValue(nested(a, "category", "sortOrder")), intValue(nested(b, "category", "sortOrder")));
                if (order != 0) return order;
                String nameA = nested(a, "category", "name");
                String nameB = nested(b, "category", "name");
                return nameA == null ? (nameB == null ? 0 : 1) : (nameB == null ? -1 : nameA.compareToIgnoreCase(nameB));
            }
        });
        LinkedHashMap<String, ArrayList<DsShoppingListItem>> categories = new LinkedHashMap<>();
        for (Map<String, Object> m : docs) {
            String category = nested(m, "category", "name");
            if (category != null && category.isEmpty()) category = null;
            if (!categories.containsKey(category)) categories.put(category, new ArrayList<DsShoppingListItem>());
            Object qty = m.get("qtyInThousandths");
            Object price = m.get("priceInHundredths");
            categories.get(category).add(new DsShoppingListItemCouch((String) m.get("name"),
                    qty instanceof Number ? ((Number) qty).floatValue() / 1000f : 0f,
                    nested(m, "unit", "name"),
                    price instanceof Number ? ((Number) price).floatValue() / 100f : 0f,
                    intValue(m.get("isDeal")), intValue(m.get("isCheckedOff")),
                    (String) m.get("note"), intValue(m.get("sortOrder")), (String) m.get("id"), null));
        }
        return categories;
    }

    /**
     * Sets the sort order of the items on the synced list with that document id to their place in
     * the given names (first to last); items not named keep theirs.
     */
    public void updateListItemOrder(String listDocId, List<String> names) {
        for (Document doc : documentsOfType("shoppingListItem", getChannelByDocId(listDocId))) {
            if (listDocId == null || !listDocId.equals(doc.getString("shoppingListId"))) continue;
            int order = names.indexOf(doc.getString("name"));
            if (order < 0) continue;
            MutableDocument item = doc.toMutable();
            item.setInt("sortOrder", order);
            save(item);
        }
    }

    /**
     * The id of the item document that a price document names, or null.
     */
    public String getPriceItemId(String priceDocId) {
        try {
            Document doc = priceDocId == null ? null : collection().getDocument(priceDocId);
            return doc == null ? null : nested(doc.toMap(), "item", "id");
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
            return null;
        }
    }

    // ---------------------------------------------------------------- the item editor's prices (shoppingList/editItems)

    private static float hundredths(Map<String, Object> m) {
        Object value = m.get("priceInHundredths");
        return value instanceof Number ? ((Number) value).floatValue() / 100f : 0f;
    }

    /**
     * The "amount" document (a price value offered in the item editor's price spinner) of the
     * channel with that value, or null.
     */
    private Document findAmount(float price, String channel) {
        long value = Math.round(price * 100);
        for (Document doc : documentsOfType("amount", channel)) {
            Object stored = doc.toMap().get("priceInHundredths");
            if (stored instanceof Number && ((Number) stored).longValue() == value) return doc;
        }
        return null;
    }

    public boolean amountExists(float price, String channel) {
        return findAmount(price, channel) != null;
    }

    public void addAmount(float price, String channel) {
        String id = channel + SEPARATOR + "amount" + SEPARATOR + UUID.randomUUID();
        MutableDocument doc = new MutableDocument(id);
        doc.setString("id", id);
        doc.setString("type", "amount");
        doc.setString("channels", channel);
        doc.setLong("priceInHundredths", Math.round(price * 100));
        save(doc);
    }

    /**
     * The id of the amount document with that value, or null.
     */
    public String getAmountName(float price, String channel) {
        Document doc = findAmount(price, channel);
        return doc == null ? null : doc.getId();
    }

    private Document document(String id) {
        try {
            return id == null ? null : collection().getDocument(id);
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
            return null;
        }
    }

    /**
     * The item of the channel with that name, or null.
     */
    public CouchDictionaryItem getCouchItem(String name, String channel) {
        for (CouchDictionaryItem item : getItems(channel)) {
            if (item.name != null && item.name.equals(name)) return item;
        }
        return null;
    }

    /**
     * The synced list with that document id, or null.
     */
    public DsList getDsListCouch(String docId) {
        for (DsList list : getAllLists()) {
            if (docId != null && docId.equals(((DsListCouch) list).couchId)) return list;
        }
        return null;
    }

    /**
     * The shop of the channel with that document id, or null.
     */
    public Shop getCouchShop(String shopId, String channel) {
        String name = shopId == null ? null : getNames("shop", channel).get(shopId);
        return name == null ? null : new CouchShop(name, shopId);
    }

    /**
     * Records a price of an item at a shop with the value of the price's amount document; nothing
     * when that document isn't there.
     */
    public void addCouchPrice(CouchPrice price, String channel) {
        Document amount = document(price.priceId);
        if (amount == null) return;
        String itemName = null;
        Document item = document(price.dictionaryId);
        if (item != null) itemName = item.getString("name");
        addPrice(channel, price.dictionaryId, itemName, price.shopId, getNames("shop", channel).get(price.shopId),
                hundredths(amount.toMap()), price.deal, price.timestamp);
    }

    /**
     * The price records of the item with that document id, oldest first.
     */
    public ArrayList<ItemPrice> getCouchShops(String itemId, String channel) {
        ArrayList<ItemPrice> prices = new ArrayList<>();
        for (Document doc : documentsOfType("price", channel)) {
            Map<String, Object> m = doc.toMap();
            if (itemId == null || !itemId.equals(nested(m, "item", "id"))) continue;
            Object timestamp = m.get("timestamp");
            ItemPrice price = new ItemPrice(hundredths(m), nested(m, "shop", "name"),
                    timestamp instanceof Number ? ((Number) timestamp).longValue() : 0L, intValue(m.get("isDeal")));
            price.couchId = doc.getId();
            prices.add(price);
        }
        Collections.sort(prices, new Comparator<ItemPrice>() {
            @Override
            public int compare(ItemPrice a, ItemPrice b) {
                return Long.compare(a.timestamp, b.timestamp);
            }
        });
        return prices;
    }

    private List<Map<String, Object>> pricesAt(String itemId, String shopId, String channel) {
        List<Map<String, Object>> prices = new ArrayList<>();
        for (Document doc : documentsOfType("price", channel)) {
            Map<String, Object> m = doc.toMap();
            if (itemId != null && itemId.equals(nested(m, "item", "id")) && shopId != null && shopId.equals(nested(m, "shop", "id"))) {
                prices.add(m);
            }
        }
        return prices;
    }

    /**
     * The different values recorded for the item at the shop, smallest first.
     */
    public ArrayList<Float> getCouchPrices(String itemId, String shopId, String channel) {
        ArrayList<Float> values = new ArrayList<>();
        for (Map<String, Object> m : pricesAt(itemId, shopId, channel)) {
            float value = hundredths(m);
            if (!values.contains(value)) values.add(value);
        }
        Collections.sort(values);
        return values;
    }

    /**
     * The latest value recorded for the item at the shop, as text, or null.
     */
    public String getCouchPrice(String itemId, String shopId, String channel) {
        Map<String, Object> latest = null;
        long latestTime = Long.MIN_VALUE;
        for (Map<String, Object> m : pricesAt(itemId, shopId, channel)) {
            Object timestamp = m.get("timestamp");
            long time = timestamp instanceof Number ? ((Number) timestamp).longValue() : 0L;
            if (latest == null || time > latestTime) {
                latest = m;
                latestTime = time;
            }
        }
        return latest == null ? null : String.valueOf(hundredths(latest));
    }

    /**
     * A price record takes the value of an amount document (the item editor's price change);
     * nothing when either document isn't there.
     */
    public void updateItemShop(String priceId, String amountId, String channel) {
        Document price = document(priceId);
        Document amount = document(amountId);
        if (price == null || amount == null) return;
        MutableDocument changed = price.toMutable();
        changed.setLong("priceInHundredths", Math.round(hundredths(amount.toMap()) * 100));
        save(changed);
    }

    // ---------------------------------------------------------------- the bulk item editor (shoppingList/editAllItems)

    /**
     * The items on the synced list with that document id, with their document ids and prices.
     */
    public ArrayList<DsShoppingListItem> getListEntries(String listDocId) {
        ArrayList<DsShoppingListItem> items = new ArrayList<>();
        for (Document doc : documentsOfType("shoppingListItem", null)) {
            if (listDocId == null || !listDocId.equals(doc.getString("shoppingListId"))) continue;
            Map<String, Object> m = doc.toMap();
            Object qty = m.get("qtyInThousandths");
            items.add(new DsShoppingListItemCouch(doc.getString("name"),
                    qty instanceof Number ? ((Number) qty).floatValue() / 1000f : 0f,
                    nested(m, "unit", "name"), hundredths(m), intValue(m.get("isDeal")), intValue(m.get("isCheckedOff")),
                    doc.getString("note"), intValue(m.get("sortOrder")), doc.getId(), null));
        }
        return items;
    }

    /**
     * Sets the quantity, the unit and the price of the list item document with that id.
     */
    public void updateListEntry(String itemDocId, float qty, String unitName, float price) {
        Document doc = document(itemDocId);
        if (doc == null) return;
        MutableDocument item = doc.toMutable();
        item.setLong("qtyInThousandths", Math.round(qty * 1000));
        item.setDictionary("unit", reference(null, unitName));
        item.setLong("priceInHundredths", Math.round(price * 100));
        save(item);
    }
}
