/*
 * The item dictionary as the item and ingredient editors use it: the item being edited, new items
 * with their category and unit, the names for the name field's suggestions, and the way to an
 * item's price history. Without an owner the items are the local database's, with one the synced
 * "item" documents of that channel.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing;

import com.garratro.app_wear.DsShoppingListItem;
import android.content.Context;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.PriceTrend;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.CouchUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.LocalUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

import java.util.ArrayList;

public class ItemListPresenter {

    private final Context context;
    private final String ownerId;
    private ShoppingDatabase database;
    private DictionaryItem editedItem;

    protected ItemListPresenter(Context context, String ownerId) {
        this.context = context;
        this.ownerId = ownerId;
    }

    private CouchHelper repository() {
        return DatabaseHolder.getRepository(context);
    }

    public ArrayList<DictionaryItem> getItems() {
        ArrayList<DictionaryItem> items = new ArrayList<>();
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            items.addAll(database.getDictionaryItems());
            database.close();
        } else {
            items.addAll(repository().getItems(ownerId));
        }
        return items;
    }

    /**
     * The items whose names are not among the given ones, as list rows to pick from: one of each,
     * with no unit, not yet picked.
     */
    public ArrayList<DsShoppingListItem> getItemsExcluding(String[] names) {
        java.util.List<String> excluded = names == null ? new ArrayList<String>() : java.util.Arrays.asList(names);
        ArrayList<DsShoppingListItem> rows = new ArrayList<>();
        for (DictionaryItem item : getItems()) {
            if (!excluded.contains(item.name)) {
                rows.add(new DsShoppingListItem(item.name, 1f, null, 0f, 0, 0, null, 0));
            }
        }
        return rows;
    }

    /**
     * The names of all items, for the suggestions of a name field.
     */
    public ArrayList<String> getCategoryNames() {
        ArrayList<String> names = new ArrayList<>();
        for (DictionaryItem item : getItems()) {
            names.add(item.name);
        }
        return names;
    }

    public DictionaryItem findItemByName(String name) {
        for (DictionaryItem item : getItems()) {
            if (item.name != null && item.name.equalsIgnoreCase(name)) return item;
        }
        return null;
    }

    /**
     * Makes sure an item of that name is in the dictionary.
     */
    public void addItem(String name) {
        if (name == null || name.trim().isEmpty() || findItemByName(name.trim()) != null) return;
        store(null, name.trim(), null, null);
    }

    /**
     * Adds an item of that name, without category or unit, unless one is there already.
     */
    public void addItemByName(String name) {
        addItem(name);
    }

    /**
     * A new item with its category and unit.
     */
    public ResultCode addItemWithDetails(String name, CategoryRecord category, Unit unit) {
        if (name == null || name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        if (findItemByName(name.trim()) != null) return ResultCode.EXISTS_ALREADY;
        store(null, name.trim(), category, unit);
        return ResultCode.SUCCESS;
    }

    /**
     * Saves the item being edited (see editItem) with its new name, category and unit; a name
     * that another item has is refused.
     */
    public ResultCode addItem(String name, CategoryRecord category, Unit unit) {
        if (name == null || name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        DictionaryItem other = findItemByName(name.trim());
        if (other != null && !isEditedItem(other)) return ResultCode.EXISTS_ALREADY;
        store(editedItem, name.trim(), category, unit);
        return ResultCode.SUCCESS;
    }

    /**
     * Saves the given item with its new name, category and unit (as a new item when it is null).
     */
    public void updateItem(String name, CategoryRecord category, Unit unit, DictionaryItem item) {
        store(item, name.trim(), category, unit);
    }

    private boolean isEditedItem(DictionaryItem item) {
        if (editedItem instanceof LocalDictionaryItem && item instanceof LocalDictionaryItem) {
            return ((LocalDictionaryItem) editedItem).localId == ((LocalDictionaryItem) item).localId;
        }
        if (editedItem instanceof CouchDictionaryItem && item instanceof CouchDictionaryItem) {
            return ((CouchDictionaryItem) editedItem).couchId.equals(((CouchDictionaryItem) item).couchId);
        }
        return false;
    }

    private void store(DictionaryItem existing, String name, CategoryRecord category, Unit unit) {
        if (ownerId == null) {
            long fkUnit = unit instanceof LocalUnit ? ((LocalUnit) unit).localId : -1;
            long fkCategory = category != null ? category.id : -1;
            database = DatabaseUtils.getDatabase(context, database);
            if (existing instanceof LocalDictionaryItem) {
                database.updateDictionaryItem(((LocalDictionaryItem) existing).localId, name, fkUnit, fkCategory);
            } else {
                database.addDictionaryItem(name, fkUnit, fkCategory);
            }
            database.close();
        } else {
            String couchId = existing instanceof CouchDictionaryItem ? ((CouchDictionaryItem) existing).couchId : null;
            repository().saveItem(ownerId, couchId, name,
                    category != null ? category.couchId : null, category != null ? category.name : null,
                    unit instanceof CouchUnit ? ((CouchUnit) unit).couchId : null, unit != null ? unit.name : null);
        }
        if (existing != null) existing.name = name;
    }

    /**
     * Takes the item with that key (local) or document id (synced) as the one being edited.
     */
    public void editItem(long itemId, String cloudId) {
        editedItem = null;
        for (DictionaryItem item : getItems()) {
            if ((item instanceof LocalDictionaryItem && ((LocalDictionaryItem) item).localId == itemId)
                    || (item instanceof CouchDictionaryItem && cloudId != null
                    && cloudId.equals(((CouchDictionaryItem) item).couchId))) {
                editedItem = item;
                return;
            }
        }
    }

    public DictionaryItem getEditedItem() {
        return editedItem;
    }

    /**
     * The position of the edited item's unit in the spinner's units; the last ("no unit") when it
     * has none.
     */
    public int getSelectedUnitIndex(ArrayList<Unit> units) {
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (editedItem instanceof LocalDictionaryItem && unit instanceof LocalUnit
                    && ((LocalUnit) unit).localId == ((LocalDictionaryItem) editedItem).fkUnit) return i;
            if (editedItem instanceof CouchDictionaryItem && unit instanceof CouchUnit
                    && ((CouchUnit) unit).couchId != null
                    && ((CouchUnit) unit).couchId.equals(((CouchDictionaryItem) editedItem).unitId)) return i;
        }
        return Math.max(0, units.size() - 1);
    }

    /**
     * The position of the edited item's category among the records; the first when it has none.
     */
    public int getCategoryIndex(ArrayList<CategoryRecord> categories) {
        for (int i = 0; i < categories.size(); i++) {
            CategoryRecord category = categories.get(i);
            if (editedItem instanceof LocalDictionaryItem && category.id != -1
                    && category.id == ((LocalDictionaryItem) editedItem).fkCategory) return i;
            if (editedItem instanceof CouchDictionaryItem && category.couchId != null
                    && category.couchId.equals(((CouchDictionaryItem) editedItem).categoryId)) return i;
        }
        return 0;
    }

    /**
     * Opens the price history of the item.
     */
    public Intent buildPriceTrendIntent(DictionaryItem item, Context context) {
        Intent intent = new Intent(context, PriceTrend.class);
        if (item != null) {
            intent.putExtra(context.getString(R.string.general_bundle_item_name), item.name);
            if (item instanceof LocalDictionaryItem) {
                intent.putExtra(context.getString(R.string.general_bundle_item_id), ((LocalDictionaryItem) item).localId);
            } else if (item instanceof CouchDictionaryItem) {
                intent.putExtra(context.getString(R.string.general_bundle_item_cloud_id), ((CouchDictionaryItem) item).couchId);
                intent.putExtra("docId", ((CouchDictionaryItem) item).couchId);
                intent.putExtra("channelNameDocPrefix", CouchHelper.getChannelByDocId(((CouchDictionaryItem) item).couchId));
            }
        }
        return intent;
    }

    /**
     * Deletes items of the dictionary.
     */
    public void deleteItems(ArrayList<DictionaryItem> items) {
        if (ownerId == null) database = DatabaseUtils.getDatabase(context, database);
        for (DictionaryItem item : items) {
            if (item instanceof LocalDictionaryItem && ownerId == null) {
                database.deleteDictionaryItem(((LocalDictionaryItem) item).localId);
            } else if (item instanceof CouchDictionaryItem) {
                repository().deleteDocument(((CouchDictionaryItem) item).couchId);
            }
        }
        if (ownerId == null) database.close();
    }

    /**
     * Stores deleted items again (undo).
     */
    public void restoreItems(ArrayList<DictionaryItem> items) {
        if (ownerId == null) database = DatabaseUtils.getDatabase(context, database);
        for (DictionaryItem item : items) {
            if (item instanceof LocalDictionaryItem && ownerId == null) {
                database.restoreDictionaryItem((LocalDictionaryItem) item);
            } else if (item instanceof CouchDictionaryItem) {
                CouchDictionaryItem c = (CouchDictionaryItem) item;
                repository().saveItem(ownerId, c.couchId, c.name, c.categoryId, null, c.unitId, null);
            }
        }
        if (ownerId == null) database.close();
    }

    /**
     * Puts items into a category (their units stay).
     */
    public void assignCategory(ArrayList<DictionaryItem> items, CategoryRecord category) {
        if (ownerId == null) database = DatabaseUtils.getDatabase(context, database);
        for (DictionaryItem item : items) {
            if (item instanceof LocalDictionaryItem && ownerId == null) {
                LocalDictionaryItem l = (LocalDictionaryItem) item;
                l.fkCategory = category.id;
                database.updateDictionaryItem(l.localId, l.name, l.fkUnit, l.fkCategory);
            } else if (item instanceof CouchDictionaryItem) {
                CouchDictionaryItem c = (CouchDictionaryItem) item;
                c.categoryId = category.couchId;
                repository().saveItem(ownerId, c.couchId, c.name, category.couchId, category.name, c.unitId, null);
            }
        }
        if (ownerId == null) database.close();
    }
}
