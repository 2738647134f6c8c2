/*
 * Collects the outgoing navigation actions from the recipe destination: picture cropping, manual
 * merge, and sorting of directions or ingredients. Each factory returns a new
 * ActionOnlyNavDirections holding one generated action id, so nothing is passed to the target
 * through navigation arguments.
 */
package com.TelvoNia.Einkaufen5.view.recipe;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class RecipeDirections {
  private RecipeDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toCropPictureRecipe() {
    return new ActionOnlyNavDirections(R.id.action_frg_recipe_to_frg_crop_picture_recipe);
  }

  @CheckResult
  @NonNull
  public static NavDirections toManualMerge() {
    return new ActionOnlyNavDirections(R.id.action_frg_recipe_to_frg_manual_merge);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSortDirection() {
    return new ActionOnlyNavDirections(R.id.action_frg_recipe_to_frg_sort_direction);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSortIngredient() {
    return new ActionOnlyNavDirections(R.id.action_frg_recipe_to_frg_sort_ingredient);
  }
}
