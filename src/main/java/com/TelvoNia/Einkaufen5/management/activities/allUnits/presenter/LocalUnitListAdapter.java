/*
 * The units in the local database (no session).
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.LocalUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.Map;

public class LocalUnitListAdapter extends UnitListAdapter {

    private ShoppingDatabase database;

    LocalUnitListAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected ArrayList<Unit> readUnits() {
        ArrayList<Unit> result = new ArrayList<>();
        database = DatabaseUtils.getDatabase(context, database);
        for (Map.Entry<Long, String> e : database.getNames(ShoppingDatabase.T_UNIT).entrySet()) {
            result.add(new LocalUnit(e.getValue(), 0, e.getKey()));
        }
        database.close();
        return result;
    }

    @Override
    protected void storeNewUnit(String name) {
        database = DatabaseUtils.getDatabase(context, database);
        database.addName(ShoppingDatabase.T_UNIT, 0, name);
        database.close();
    }

    @Override
    protected void storeRename(Unit unit, String newName) {
        database = DatabaseUtils.getDatabase(context, database);
        database.renameName(ShoppingDatabase.T_UNIT, idOf(unit), newName);
        database.close();
        unit.name = newName;
    }

    @Override
    protected void storeDelete(Unit unit) {
        database = DatabaseUtils.getDatabase(context, database);
        database.deleteName(ShoppingDatabase.T_UNIT, idOf(unit));
        database.close();
    }

    @Override
    protected void storeRestore(Unit unit) {
        database = DatabaseUtils.getDatabase(context, database);
        database.addName(ShoppingDatabase.T_UNIT, idOf(unit), unit.name);
        database.close();
    }

    @Override
    protected long idOf(Unit unit) {
        return unit instanceof LocalUnit ? ((LocalUnit) unit).localId : -1;
    }

    @Override
    protected String cloudIdOf(Unit unit) {
        return null;
    }
}
