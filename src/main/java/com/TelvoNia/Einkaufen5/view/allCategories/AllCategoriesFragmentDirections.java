/*
 * Provides a factory for the navigation action from the all-categories destination to its sort
 * destination. The private constructor blocks instantiation, so only the static method is usable.
 */
package com.TelvoNia.Einkaufen5.view.allCategories;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class AllCategoriesFragmentDirections {
  private AllCategoriesFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToSortAllCategories() {
    return new ActionOnlyNavDirections(R.id.action_frg_all_categories_to_frg_sort_all_categories);
  }
}
