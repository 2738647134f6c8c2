/*
 * The item dictionary as the bulk item editor uses it: read once, so that the unit a row's spinner
 * gives an item stays on that very item object until the editor stores it, and it tells which
 * items now have another unit than they were read with.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.controller.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;

import java.util.ArrayList;

public class AllItemsPresenter extends ItemListPresenter {

    private ArrayList<DictionaryItem> items;
    /**
     * The unit of each item as read (its key locally, its document id when synced), by position.
     */
    private final ArrayList<Object> readUnits = new ArrayList<>();

    /**
     * @param ownerId the channel of the synced items, or null for the local database's
     */
    public AllItemsPresenter(Context context, String ownerId) {
        super(context, ownerId);
    }

    /**
     * The items, read on the first call; every later call returns the same objects.
     */
    @Override
    public ArrayList<DictionaryItem> getItems() {
        if (items == null) {
            items = super.getItems();
            for (DictionaryItem item : items) {
                readUnits.add(unitOf(item));
            }
        }
        return items;
    }

    /**
     * The items whose unit was changed since they were read.
     */
    public ArrayList<DictionaryItem> getChangedItems() {
        ArrayList<DictionaryItem> changed = new ArrayList<>();
        ArrayList<DictionaryItem> all = getItems();
        for (int i = 0; i < all.size(); i++) {
            Object unit = unitOf(all.get(i));
            if (unit == null ? readUnits.get(i) != null : !unit.equals(readUnits.get(i))) {
                changed.add(all.get(i));
            }
        }
        return changed;
    }

    private static Object unitOf(DictionaryItem item) {
        if (item instanceof LocalDictionaryItem) return ((LocalDictionaryItem) item).fkUnit;
        if (item instanceof CouchDictionaryItem) return ((CouchDictionaryItem) item).unitId;
        return null;
    }
}
