/*
 * Chooses the ToggleController for the current storage mode. AppPreferences decides: with a
 * session the sync controller is built, otherwise the local one.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.selection.toggle;

import android.content.Context;

import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.recipe.model.direction.LocalDirection;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class ToggleControllerFactory {

    public static ToggleController create(Direction recipe, Context context, String recipeName) {
        if (AppPreferences.getInstance(context).hasSession()) {
            // The direction must be a CouchDirection here and a LocalDirection in the other
            // branch; a mismatched subtype throws ClassCastException during the cast.
            return new SyncToggleController((CouchDirection) recipe, context, recipeName);
        } else {
            return new LocalToggleController((LocalDirection) recipe, context);
        }
    }
}
