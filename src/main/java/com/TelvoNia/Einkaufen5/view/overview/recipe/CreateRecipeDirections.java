/*
 * Builds the single navigation action from the recipe-creation destination to the recipe
 * destination, as directions that carry no arguments.
 */
package com.TelvoNia.Einkaufen5.view.overview.recipe;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class CreateRecipeDirections {
  /**
   * The private constructor blocks instances, so only the static factory is used.
   */
  private CreateRecipeDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toRecipe() {
    return new ActionOnlyNavDirections(R.id.action_frg_create_recipe_to_frg_recipe);
  }
}
