/*
 * The user's shopping list documents as a whole: the highest position among them and the list
 * with a given document id.
 */
package com.TelvoNia.Einkaufen5.utils.database.storage;

import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

import java.util.ArrayList;

public class MainListDocs {

    /**
     * @return the highest sort order of the stored lists, -1 without any
     */
    public static int getHighestPosition() {
        int highest = -1;
        for (DsList list : getLists()) {
            highest = Math.max(highest, list.sortOrder);
        }
        return highest;
    }

    /**
     * @return the stored list with that document id, or null
     */
    public static DsList findByListId(String listId) {
        for (DsList list : getLists()) {
            if (listId != null && listId.equals(((DsListCouch) list).couchId)) {
                return list;
            }
        }
        return null;
    }

    private static ArrayList<DsList> getLists() {
        return DatabaseHolder.getRepository(
                com.TelvoNia.Einkaufen5.util.singletons.SingletonApp.applicationContext).getAllLists();
    }
}
