/*
 * Picks the ingredient source by whether the app has a session. With a session, the cloud loader
 * gets cloudId and recipeCloudId and recipeId is ignored. Without one, the local loader gets
 * recipeId and both cloud ids are ignored.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.loader2;

import android.app.Activity;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class IngredientLoaderFactory {

    public static BaseIngredientLoader create(long recipeId, String cloudId, Activity activity,
                                              String recipeCloudId) {
        if (AppPreferences.getInstance(activity).hasSession()){
                return new CloudIngredientLoader(cloudId, activity, recipeCloudId);
        } else {
                return new LocalIngredientLoader(recipeId, activity);
        }
    }
}
