/*
 * Reads all shops from the local database, keeps those whose name is non-empty, and sends them to
 * the Couch store in one batch under the current user id. When no shop qualifies, nothing is sent.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;

import java.util.ArrayList;

public class ShopUploader {
    /**
     * Nothing clears this list, so it holds every shop collected by all upload calls made on this
     * instance.
     */
    private ArrayList<Shop> shopsToUpload = new ArrayList<Shop>();

    public void upload(ShoppingDatabase sdb, CouchHelper cdb){
        ArrayList<Shop> localShops = loadShops(sdb);

        for (Shop shop : localShops) {
            if(shop.name.length()>0){
                shopsToUpload.add(shop);
            }
        }

        saveShops(cdb);
    }

    private ArrayList<Shop> loadShops(ShoppingDatabase sdb) {
        return sdb.getAllShops();
    }

    private void saveShops(CouchHelper cdb) {
        if(shopsToUpload.size()>0){
            cdb.saveShops(shopsToUpload, SingletonApp.getInstance().getUserId());
        }
    }
}
