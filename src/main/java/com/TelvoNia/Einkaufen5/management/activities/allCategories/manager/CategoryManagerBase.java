/*
 * The categories that items can be put in: the "no category" entry first, then the stored ones by
 * name. Without an owner they are the local database's, with one the synced "category" documents
 * of that channel.
 */
package com.TelvoNia.Einkaufen5.management.activities.allCategories.manager;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.CategoryScope;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class CategoryManagerBase {

    static final String TYPE = "category";

    private final Context context;
    private final String ownerId;
    private final CategoryScope scope;
    private final ArrayList<CategoryRecord> categories = new ArrayList<>();
    private final ArrayList<CategoryRecord> shopLinks = new ArrayList<>();
    private ShoppingDatabase database;

    CategoryManagerBase(Context context, CategoryScope scope, String ownerId) {
        this.context = context;
        this.scope = scope;
        this.ownerId = ownerId;
    }

    /**
     * Reads the categories again; the list that loadCategoryRecords returned is changed in place.
     */
    public void loadCategoryList() {
        ArrayList<CategoryRecord> loaded = new ArrayList<>();
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            for (Map.Entry<Long, String> e : database.getNames(ShoppingDatabase.T_CATEGORY).entrySet()) {
                loaded.add(new CategoryRecord(e.getValue(), e.getKey(), null));
            }
            database.close();
        } else {
            for (Map.Entry<String, String> e : DatabaseHolder.getRepository(context).getNames(TYPE, ownerId).entrySet()) {
                loaded.add(new CategoryRecord(e.getValue(), -1, e.getKey()));
            }
            Collections.sort(loaded, new Comparator<CategoryRecord>() {
                @Override
                public int compare(CategoryRecord a, CategoryRecord b) {
                    return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
                }
            });
        }
        categories.clear();
        categories.add(new CategoryRecord(context.getString(R.string.category_no_category), -1, null));
        categories.addAll(loaded);
    }

    public ArrayList<CategoryRecord> loadCategoryRecords() {
        if (categories.isEmpty()) loadCategoryList();
        return categories;
    }

    /**
     * Reads the categories linked to a shop, in the shop's order: by its key locally, by its
     * document id when synced.
     */
    public void loadShopLinks(long shopId, String cloudId) {
        shopLinks.clear();
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            for (Map.Entry<Long, String> e : database.getShopCategories(shopId).entrySet()) {
                shopLinks.add(new CategoryRecord(e.getValue(), e.getKey(), null));
            }
            database.close();
        } else {
            for (Map.Entry<String, String> e : DatabaseHolder.getRepository(context).getShopCategories(ownerId, cloudId).entrySet()) {
                shopLinks.add(new CategoryRecord(e.getValue(), -1, e.getKey()));
            }
        }
    }

    /**
     * The links of the last loadShopLinks; a drag-sort list moves them in place.
     */
    public ArrayList<CategoryRecord> getShopLinks() {
        return shopLinks;
    }

    /**
     * Stores the links' order as it stands now and lets them go.
     */
    public void clearShopLinks() {
        if (ownerId == null) database = DatabaseUtils.getDatabase(context, database);
        for (int i = 0; i < shopLinks.size(); i++) {
            CategoryRecord link = shopLinks.get(i);
            if (ownerId == null) {
                database.updateCategorySortOrder(link.id, i);
            } else {
                DatabaseHolder.getRepository(context).setSortOrder(link.couchId, i);
            }
        }
        if (ownerId == null) database.close();
        shopLinks.clear();
    }

    public int getNoCategoryIndex() {
        return 0;
    }

    /**
     * The position of the category of that name (case ignored); the "no category" entry when
     * there is none.
     */
    public int indexOfCategory(String name) {
        for (int i = 0; i < categories.size(); i++) {
            if (name != null && name.trim().equalsIgnoreCase(categories.get(i).name)) return i;
        }
        return getNoCategoryIndex();
    }

    /**
     * The category of that name; the "no category" entry when there is none.
     */
    public CategoryRecord findCategory(String name) {
        return loadCategoryRecords().get(indexOfCategory(name));
    }

    /**
     * The name of the dictionary item's category, or null when it has none.
     */
    public String getCategoryName(DictionaryItem item) {
        for (CategoryRecord category : loadCategoryRecords()) {
            if (item instanceof LocalDictionaryItem && category.id != -1
                    && category.id == ((LocalDictionaryItem) item).fkCategory) return category.name;
            if (item instanceof CouchDictionaryItem && category.couchId != null
                    && category.couchId.equals(((CouchDictionaryItem) item).categoryId)) return category.name;
        }
        return null;
    }

    public ResultCode addCategory(String name) {
        if (name == null || name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        for (CategoryRecord record : loadCategoryRecords()) {
            if (name.trim().equalsIgnoreCase(record.name)) return ResultCode.EXISTS_ALREADY;
        }
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            database.addName(ShoppingDatabase.T_CATEGORY, 0, name.trim());
            database.close();
        } else {
            DatabaseHolder.getRepository(context).saveName(TYPE, ownerId, null, name.trim());
        }
        return ResultCode.SUCCESS;
    }

    public void renameCategory(CategoryRecord category, String newName) {
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            database.renameName(ShoppingDatabase.T_CATEGORY, category.id, newName);
            database.close();
        } else {
            DatabaseHolder.getRepository(context).saveName(TYPE, ownerId, category.couchId, newName);
        }
    }

    public void deleteCategory(CategoryRecord category) {
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            database.deleteName(ShoppingDatabase.T_CATEGORY, category.id);
            database.close();
        } else {
            DatabaseHolder.getRepository(context).deleteDocument(category.couchId);
        }
    }
}
