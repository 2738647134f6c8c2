/*
 * Supplies the one navigation action from shopping-list creation to the shopping-list destination,
 * as directions without arguments.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class CreateShoppingListDirections {
  private CreateShoppingListDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toShoppingList() {
    // The action id is a generated resource constant, so renaming the action in the navigation
    // graph breaks compilation here.
    return new ActionOnlyNavDirections(R.id.action_frg_create_shopping_list_to_frg_shopping_list);
  }
}
