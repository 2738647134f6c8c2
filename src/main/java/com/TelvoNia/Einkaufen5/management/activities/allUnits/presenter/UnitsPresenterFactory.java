/*
 * Picks where the units come from: the synced documents of the user's channel while a session is
 * open, else the local database.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class UnitsPresenterFactory {

    public static UnitListAdapter create(Context context, String ownerId) {
        if (AppPreferences.getInstance(context).hasSession()) {
            return new CouchUnitListAdapter(context, ownerId);
        }
        return new LocalUnitListAdapter(context);
    }
}
