/*
 * The 2016-18 screens' access to the synced data while a session is open: the same Couchbase
 * database and documents as the current version (type "shoppingList", "barcode", "recipe",
 * "direction", ...; each in the channel of its group, ids "<channel>::<type>::..."), read and
 * written through the Couchbase Lite API.
 */
package com.TelvoNia.Einkaufen5.utils.database;

import android.content.Context;

import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.Logger;
import com.couchbase.lite.Collection;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Document;
import com.couchbase.lite.Expression;
import com.couchbase.lite.Meta;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.SelectResult;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CouchHelper {

    private static final String SEPARATOR = "::";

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

    public ArrayList<DsList> getAllLists() {
        ArrayList<DsList> lists = new ArrayList<>();
        for (Document doc : documentsOfType("shoppingList", null)) {
            Map<String, Object> m = doc.toMap();
            lists.add(new DsListCouch(doc.getString("name"), intValue(m.get("sortOrder")), 0, doc.getId(),
                    doc.getString("shopId"), doc.getString("channels"), 0));
        }
        return lists;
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
     * The head of the recipe with the given document id (the ingredient's id is not needed for
     * it).
     */
    public RecipeBase loadIngredients(String cloudId, String recipeCloudId) {
        try {
            Document doc = recipeCloudId == null ? null : collection().getDocument(recipeCloudId);
            if (doc == null) return new RecipeBase();
            Map<String, Object> m = doc.toMap();
            return new RecipeBase(doc.getString("name"), intValue(m.get("noOfServings")),
                    doc.getString("preparationTime"), doc.getString("cookTime"));
        } catch (CouchbaseLiteException e) {
            Logger.log(e.toString());
            return new RecipeBase();
        }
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
}
