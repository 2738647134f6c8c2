/*
 * The shopping lists for the watch: each list as its id (a synced list's document id, else its
 * name) and name, as JSON in Base64, the form the watch sends a list back in.
 */
package com.TelvoNia.Einkaufen5.shoppingList.wear.sync;

import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListTizen;
import com.google.gson.Gson;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class ListEncoder {

    public static String encodeLists(ArrayList<DsList> lists) {
        ArrayList<DsListTizen> watchLists = new ArrayList<>();
        for (DsList list : lists) {
            DsListTizen watchList = new DsListTizen();
            watchList.id = list instanceof DsListCouch ? ((DsListCouch) list).couchId : list.name;
            watchList.name = list.name;
            watchLists.add(watchList);
        }
        return toBase64(new Gson().toJson(watchLists));
    }

    static String toBase64(String json) {
        return new String(Base64.encodeBase64(json.getBytes(Charset.forName("UTF-8"))), Charset.forName("UTF-8"));
    }
}
