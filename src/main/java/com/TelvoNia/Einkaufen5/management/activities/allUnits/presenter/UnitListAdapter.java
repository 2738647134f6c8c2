/*
 * The units of the units screen and of the unit spinners: one list (the screens' adapters hold
 * it, so it is changed in place), which names are taken, which units are checked, and adding,
 * renaming, deleting with undo. Where the units are stored is up to the subclass: the local
 * database without a session, the synced documents with one. The host is told of changed rows when
 * it is a QuantityListener.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter;

import android.content.Context;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.CouchUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.LocalUnit;

import java.util.ArrayList;

public abstract class UnitListAdapter {

    protected final Context context;
    protected final String ownerId;
    private final QuantityListener listener;
    protected final ArrayList<Unit> units = new ArrayList<>();
    /**
     * The spinners' units: the stored ones, then the "no unit" entry.
     */
    private final ArrayList<Unit> unitList = new ArrayList<>();
    /**
     * The units of the last delete, kept until the next one for the undo.
     */
    protected final ArrayList<Unit> removed = new ArrayList<>();

    UnitListAdapter(Context context, String ownerId) {
        this.context = context;
        this.ownerId = ownerId;
        this.listener = context instanceof QuantityListener ? (QuantityListener) context : null;
    }

    /**
     * The stored units, sorted by name.
     */
    protected abstract ArrayList<Unit> readUnits();

    protected abstract void storeNewUnit(String name);

    protected abstract void storeRename(Unit unit, String newName);

    protected abstract void storeDelete(Unit unit);

    /**
     * Stores a deleted unit again (undo).
     */
    protected abstract void storeRestore(Unit unit);

    protected abstract long idOf(Unit unit);

    protected abstract String cloudIdOf(Unit unit);

    public void loadUnits() {
        units.clear();
        units.addAll(readUnits());
        unitList.clear();
        unitList.addAll(units);
        unitList.add(new Unit(context.getString(R.string.unit_no_unit)));
    }

    /**
     * Reads the units again (after they were changed elsewhere, e.g. in a dialog).
     */
    public void saveChanges() {
        loadUnits();
    }

    public ArrayList<Unit> getUnits() {
        return units;
    }

    public ArrayList<Unit> getUnitList() {
        return unitList;
    }

    /**
     * The number of stored units, which is also the spinners' position of "no unit".
     */
    public int getUnitCount() {
        return units.size();
    }

    public int getDefaultUnitPosition() {
        return getUnitCount();
    }

    public ResultCode validateName(String name) {
        if (name == null || name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        if (isDuplicate(name)) return ResultCode.EXISTS_ALREADY;
        return ResultCode.SUCCESS;
    }

    public ResultCode addUnit(String name) {
        ResultCode result = validateName(name);
        if (result == ResultCode.SUCCESS) {
            storeNewUnit(name.trim());
        }
        return result;
    }

    public boolean isDuplicate(String name) {
        return indexOfUnitName(name) != -1;
    }

    /**
     * The position of the unit of that name (case ignored), or -1.
     */
    public int indexOfUnitName(String name) {
        if (name == null) return -1;
        for (int i = 0; i < units.size(); i++) {
            if (name.trim().equalsIgnoreCase(units.get(i).name)) return i;
        }
        return -1;
    }

    /**
     * The spinner position of the unit of that name; "no unit" when there is none.
     */
    public int findUnitIndex(String name) {
        int i = indexOfUnitName(name);
        return i == -1 ? getDefaultUnitPosition() : i;
    }

    /**
     * The spinners' unit of that name; "no unit" when there is none.
     */
    public Unit findUnit(String name) {
        return unitList.get(findUnitIndex(name));
    }

    /**
     * The spinner position of the unit with that key (local, when couchId is null) or that
     * document id (synced); "no unit" when there is none.
     */
    public int findIndexByCouchId(long localId, String couchId) {
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (couchId == null && unit instanceof LocalUnit && ((LocalUnit) unit).localId == localId) return i;
            if (couchId != null && unit instanceof CouchUnit && couchId.equals(((CouchUnit) unit).couchId)) return i;
        }
        return getDefaultUnitPosition();
    }

    /**
     * The name of the dictionary item's unit, or null when it has none.
     */
    public String getUnitName(DictionaryItem item) {
        for (Unit unit : units) {
            if (item instanceof LocalDictionaryItem && unit instanceof LocalUnit
                    && ((LocalUnit) unit).localId == ((LocalDictionaryItem) item).fkUnit) return unit.name;
            if (item instanceof CouchDictionaryItem && unit instanceof CouchUnit
                    && ((CouchUnit) unit).couchId != null
                    && ((CouchUnit) unit).couchId.equals(((CouchDictionaryItem) item).unitId)) return unit.name;
        }
        return null;
    }

    /**
     * Renames the unit that had oldName (known by its key or cloud id) to newName.
     */
    public void addUnitToList(long id, String oldName, String newName, String cloudId) {
        for (Unit unit : units) {
            boolean same = (cloudId != null && cloudId.equals(cloudIdOf(unit)))
                    || (cloudId == null && id > 0 && id == idOf(unit))
                    || (cloudId == null && id <= 0 && oldName != null && oldName.equals(unit.name));
            if (same) {
                storeRename(unit, newName);
                return;
            }
        }
    }

    /**
     * What the rename dialog needs of a unit: its key, its name and its cloud id.
     */
    public Bundle createBundle(Unit unit) {
        Bundle bundle = new Bundle();
        bundle.putLong(context.getString(R.string.general_bundle_item_id), idOf(unit));
        bundle.putString(context.getString(R.string.general_bundle_unit_name), unit.name);
        bundle.putString(context.getString(R.string.general_bundle_item_cloud_id), cloudIdOf(unit));
        return bundle;
    }

    public Unit getFirstSelected() {
        for (Unit unit : units) {
            if (unit.checkBoxIsOn == 1) return unit;
        }
        return null;
    }

    public int getSelectedCount() {
        int count = 0;
        for (Unit unit : units) {
            if (unit.checkBoxIsOn == 1) count++;
        }
        return count;
    }

    public void deselectAll() {
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).checkBoxIsOn == 1) {
                units.get(i).checkBoxIsOn = 0;
                if (listener != null) listener.onIncrement(i);
            }
        }
    }

    /**
     * Deletes the checked units; they are kept for updateUnits (undo) until the next delete.
     */
    public void refreshUnits() {
        removed.clear();
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (unit.checkBoxIsOn == 1) {
                unit.checkBoxIsOn = 0;
                storeDelete(unit);
                removed.add(unit);
                units.remove(i);
                if (listener != null) listener.onRemove(i);
                i--;
            }
        }
    }

    /**
     * Brings the units of the last delete back (undo).
     */
    public void updateUnits() {
        for (Unit unit : removed) {
            storeRestore(unit);
        }
        removed.clear();
        loadUnits();
        if (listener != null) {
            for (int i = 0; i < units.size(); i++) listener.onIncrement(i);
        }
    }
}
