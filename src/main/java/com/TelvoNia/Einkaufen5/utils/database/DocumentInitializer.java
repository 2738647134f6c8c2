/*
 * Makes the documents that the first sync and a received shared list start from: the defaults of
 * the user's channel (default group, general unit, category and shop; DefaultDataSeeder, which
 * makes only what is missing) and this device's record of a shared list (the newest entry of its
 * shared-list info applied, none yet: -1), kept since or before the local documents were
 * transferred.
 */
package com.TelvoNia.Einkaufen5.utils.database;

import android.content.Context;

import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder;

public class DocumentInitializer {

    private static final int NO_ENTRY_APPLIED = -1;

    /**
     * @param reset true when the user's documents were deleted just before; the defaults are made
     *              anew either way, as only what is missing is made
     */
    public static void initializeDocuments(Context context, boolean reset) {
        initializeDefaults(context);
    }

    public static void initializeDefaults(Context context) {
        DefaultDataSeeder.INSTANCE.seedDefaults(context.getApplicationContext());
    }

    /**
     * Starts the record of the list (its channel key) kept since the local documents were
     * transferred.
     */
    public static void createLocalShoppingListDoc(String listKey, Context context) {
        DatabaseHolder.getRepository(context).setSharedInfoIndex(listKey, NO_ENTRY_APPLIED);
    }

    /**
     * Resets the list's record kept before the local documents were transferred.
     */
    public static void resetLocalShoppingListDoc(String listKey, Context context) {
        DatabaseHolder.getRepository(context).setSharedInfoIndexLegacy(listKey, NO_ENTRY_APPLIED);
    }
}
