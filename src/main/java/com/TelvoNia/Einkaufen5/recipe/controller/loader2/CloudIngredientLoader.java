/*
 * Loads a recipe's ingredients from the cloud repository, using the ingredient cloud id and the
 * recipe cloud id given at construction.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.loader2;

import android.app.Activity;

import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class CloudIngredientLoader extends BaseIngredientLoader {
    private String cloudId;
    private String recipeCloudId;
    private CouchHelper cloudApi;

    public CloudIngredientLoader(String cloudId, Activity activity, String recipeCloudId) {
        super(activity);
        this.cloudId = cloudId;
        this.recipeCloudId = recipeCloudId;
    }

    @Override
    public void load() {
        // The repository is fetched on each load rather than in the constructor, so creating the
        // loader does no database work.
        cloudApi = DatabaseHolder.getRepository(activity);
        ingredients = cloudApi.loadIngredients(cloudId, recipeCloudId);
    }
}
