/*
 * Stores a direction change while a session exists. The direction, cast to CouchDirection, goes to
 * the repository that DatabaseHolder returns for the stored context, together with the recipe
 * name. The recipe name is the only extra data carried beyond the base class.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.selection.toggle;

import android.content.Context;

import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class SyncToggleController extends ToggleController {
    private CouchHelper syncHelper;

    private final Context context;

    private String recipeName;

    public SyncToggleController(CouchDirection recipe, Context context, String recipeName) {
        super(recipe);
        this.context = context;
        this.recipeName = recipeName;
    }

    @Override
    public void add() {
        // The repository is fetched again on every add and remove call, so the syncHelper field
        // only ever holds the result of the latest call.
        syncHelper = DatabaseHolder.getRepository(context);
        syncHelper.addDirection((CouchDirection) recipe, recipeName);
    }

    @Override
    public void remove() {
        syncHelper = DatabaseHolder.getRepository(context);
        syncHelper.removeDirection((CouchDirection) recipe, recipeName);
    }
}
