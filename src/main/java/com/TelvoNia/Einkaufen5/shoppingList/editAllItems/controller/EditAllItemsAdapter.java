/*
 * Abstract RecyclerView adapter base that holds the unit list, the item-list presenter and a
 * context, and gives subclasses helpers that search the presenter's items by name. The two update
 * methods walk every presenter item and write a unit reference into each item whose name equals
 * the given item's name. One method handles local items (fkUnit taken from localId) and the other
 * handles couch items (unitId taken from couchId). getSortKey turns an item's unit reference into
 * a key through the unit list, choosing the lookup arguments by the item's concrete type.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.CouchUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.LocalUnit;

public abstract class EditAllItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Unit list that getSortKey consults to turn an item's unit reference into a position.
     */
    final UnitListAdapter comparator;

    /**
     * Presenter whose item list every helper scans; each call reads getItems() afresh, and nothing
     * is cached here.
     */
    final ItemListPresenter items;
    final Context context;

    public EditAllItemsAdapter(UnitListAdapter comparator, ItemListPresenter items, Context context) {
        this.comparator = comparator;
        this.items = items;
        this.context = context;
    }

    /**
     * Sets the unit of every local item whose name matches the given item.
     *
     * @param itemInterface item to update
     * @param jsUnit        unit to assign
     */
    void updateCategory(DictionaryItem itemInterface, LocalUnit jsUnit) {
        // Every match is updated, not just the first, so all items sharing the name receive the
        // same unit.
        int max = items.getItems().size();
        for (int i = 0; i < max; i++) {
            DictionaryItem inner = items.getItems().get(i);
            if (inner.name.equals(itemInterface.name)) {
                // Each matching entry must be a LocalDictionaryItem, or this cast throws
                // ClassCastException.
                LocalDictionaryItem item = (LocalDictionaryItem) items.getItems().get(i);
                item.fkUnit = jsUnit.localId;
            }
        }
    }

    /**
     * Finds the item with the given name.
     *
     * @param itemName the name of the item.
     * @return the matching item, or null if there is none.
     */
    DictionaryItem findItem(String itemName) {
        // Linear scan that returns the first entry whose name equals itemName; when names repeat,
        // the later entries are never returned.
        int max = items.getItems().size();
        for (int i = 0; i < max; i++) {
            if (items.getItems().get(i).name.equals(itemName)) {
                return items.getItems().get(i);
            }
        }

        return null;
    }

    /**
     * Returns the position the unit list reports for the item's unit, or 0 for other item types.
     *
     * @return the sort key
     */
    int getSortKey(DictionaryItem item) {
        int id = 0;

        // Local items pass their fkUnit with null as the second argument, and couch items pass 0
        // with their unitId, so each lookup carries one kind of reference; any other subtype falls
        // through to 0.
        if (item instanceof LocalDictionaryItem) {
            return comparator.findIndexByCouchId(((LocalDictionaryItem) item).fkUnit, null);
        } else if (item instanceof CouchDictionaryItem) {
            return comparator.findIndexByCouchId(0, ((CouchDictionaryItem) item).unitId);
        }

        return id;
    }

    /**
     * Sets the unit of every couch item whose name matches the given item.
     *
     * @param itemInterface item to update
     * @param unit          unit to assign
     */
    void updateUnit(DictionaryItem itemInterface, CouchUnit unit) {
        // Same name-matching loop as updateCategory, but for couch items: every match gets
        // unit.couchId, and each matching entry must be a CouchDictionaryItem or the cast throws.
        int max = items.getItems().size();
        for (int i = 0; i < max; i++) {
            DictionaryItem inner = items.getItems().get(i);
            if (inner.name.equals(itemInterface.name)) {
                CouchDictionaryItem item = (CouchDictionaryItem) items.getItems().get(i);
                item.unitId = unit.couchId;
            }
        }
    }

}
