/*
 * Reads all units from the local database, keeps those whose name is non-empty, and sends them to
 * the Couch store in one batch under the current user id. When no unit qualifies, nothing is sent.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;

import java.util.ArrayList;

public class UnitUploader {
    /**
     * Nothing clears this list, so it holds every unit collected by all upload calls made on this
     * instance.
     */
    private ArrayList<Unit> unitsToUpload = new ArrayList<Unit>();

    public void upload(ShoppingDatabase sdb, CouchHelper cdh){
        ArrayList<Unit> localUnits = loadUnits(sdb);

        for(Unit unit: localUnits){
            if(unit.name.length()>0){
                unitsToUpload.add(unit);
            }
        }

        saveUnits(cdh);
    }

    private ArrayList<Unit> loadUnits(ShoppingDatabase sdb) {
        return sdb.getAllUnits();
    }

    private void saveUnits(CouchHelper cdh) {
        if(unitsToUpload.size()>0){
            cdh.saveUnits(unitsToUpload, SingletonApp.getInstance().getUserId());
        }
    }
}
