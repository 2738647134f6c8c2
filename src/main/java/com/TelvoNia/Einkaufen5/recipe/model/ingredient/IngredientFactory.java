/*
 * Rebuilds an ingredient from a Bundle. The user's session state picks the variant: a couch
 * ingredient with cloud ids, or a local ingredient with database row ids. The unit is normalised
 * the same way for both.
 */
package com.TelvoNia.Einkaufen5.recipe.model.ingredient;

import android.app.Activity;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class IngredientFactory {
    public static Ingredient fromBundle(Bundle b, Activity activity) {
        // The bundle must have been filled for the same session state, because each branch reads
        // different id keys.
        if (AppPreferences.getInstance(activity).hasSession()) {
            String n = b.getString("name");
            float q = b.getFloat("qty");
            String u = getUnit(b, activity);
            int s = b.getInt("sortOrder");
            // The bundle keys cloudId and cloudIdRecipe fill the couchId and recipeId fields.
            String cloudId = b.getString("cloudId");
            String cloudIdRecipe = b.getString("cloudIdRecipe");

            return new CouchIngredient(n, q, u, s, cloudId, cloudIdRecipe);
        } else {
            String n = b.getString("name");
            float q = b.getFloat("qty");
            String u = getUnit(b, activity);
            int s = b.getInt("sortOrder");
            // A missing id or fkRecipe key reads as 0, just as a missing qty reads as 0 and a
            // missing sortOrder as 0.
            long id = b.getLong("id");
            long fkRecipe = b.getLong("fkRecipe");

            return new LocalIngredient(n, q, u, s, id, fkRecipe);
        }
    }

    // An empty unit is shown as the localized "no unit" text
    private static String getUnit(Bundle b, Activity activity) {
        String unit = b.getString("unit");
        // For example, "" becomes the no-unit string, "kg" is returned as is, and a missing unit
        // stays null.
        return unit != null && unit.equals("") ? activity.getString(R.string.unit_no_unit) : unit;
    }
}
