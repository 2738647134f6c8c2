/*
 * Stores a direction change when there is no session. Each add or remove gets a ShoppingDatabase
 * from DatabaseUtils, handing it the previous helper. It writes the direction and then closes the
 * database at once.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.selection.toggle;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.recipe.model.direction.LocalDirection;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

public class LocalToggleController extends ToggleController {

    private ShoppingDatabase helper;

    private Context context;

    public LocalToggleController(LocalDirection recipe, Context context) {
        super(recipe);
        this.context = context;
    }

    @Override
    public void add() {
        helper = DatabaseUtils.getDatabase(context, helper);
        helper.addDirection(recipe);
        // Closing right after the write means no database stays open between calls; the next call
        // hands the closed helper back to DatabaseUtils.getDatabase.
        helper.close();
    }

    @Override
    public void remove() {
        helper = DatabaseUtils.getDatabase(context, helper);
        helper.removeDirection(recipe);
        helper.close();
    }
}
