/*
 * The units among the synced documents of the user's channel (with a session).
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.CouchUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class CouchUnitListAdapter extends UnitListAdapter {

    static final String TYPE = "unit";

    CouchUnitListAdapter(Context context, String ownerId) {
        super(context, ownerId);
    }

    private CouchHelper repository() {
        return DatabaseHolder.getRepository(context);
    }

    @Override
    protected ArrayList<Unit> readUnits() {
        ArrayList<Unit> result = new ArrayList<>();
        for (Map.Entry<String, String> e : repository().getNames(TYPE, ownerId).entrySet()) {
            result.add(new CouchUnit(e.getValue(), e.getKey()));
        }
        Collections.sort(result, new Comparator<Unit>() {
            @Override
            public int compare(Unit a, Unit b) {
                return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
            }
        });
        return result;
    }

    @Override
    protected void storeNewUnit(String name) {
        repository().saveName(TYPE, ownerId, null, name);
    }

    @Override
    protected void storeRename(Unit unit, String newName) {
        repository().saveName(TYPE, ownerId, cloudIdOf(unit), newName);
        unit.name = newName;
    }

    @Override
    protected void storeDelete(Unit unit) {
        repository().deleteDocument(cloudIdOf(unit));
    }

    @Override
    protected void storeRestore(Unit unit) {
        repository().saveName(TYPE, ownerId, cloudIdOf(unit), unit.name);
    }

    @Override
    protected long idOf(Unit unit) {
        return -1;
    }

    @Override
    protected String cloudIdOf(Unit unit) {
        return unit instanceof CouchUnit ? ((CouchUnit) unit).couchId : null;
    }
}
