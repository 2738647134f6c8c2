/*
 * The history of the deals sent to upload: their ids, kept on the device.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class DealHistoryController {

    private static final String PREFS_NAME = "deal_history";
    private static final String KEY_DEAL_IDS = "deal_ids";

    private final SharedPreferences preferences;

    public DealHistoryController(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Adds the deal's id to the history (an id already there is kept once).
     */
    public void saveDealId(String dealId) {
        Set<String> ids = new HashSet<>(preferences.getStringSet(KEY_DEAL_IDS, new HashSet<String>()));
        ids.add(dealId);
        preferences.edit().putStringSet(KEY_DEAL_IDS, ids).apply();
    }

    /**
     * Forgets all deals of the history.
     */
    public void deleteDealHistory() {
        preferences.edit().remove(KEY_DEAL_IDS).apply();
    }
}
