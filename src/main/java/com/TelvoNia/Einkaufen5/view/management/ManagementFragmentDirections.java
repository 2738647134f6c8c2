/*
 * Exposes static factories for the four navigation actions from the management destination to the
 * all-categories, all-items, all-shops and all-units destinations. Each returns argument-less
 * ActionOnlyNavDirections, built fresh on every call. The private constructor leaves the static
 * methods as the only entry points.
 */
package com.TelvoNia.Einkaufen5.view.management;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class ManagementFragmentDirections {
  private ManagementFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToAllCategories() {
    return new ActionOnlyNavDirections(R.id.action_management_to_frg_all_categories);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToAllItems() {
    return new ActionOnlyNavDirections(R.id.action_management_to_frg_all_items);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToAllShops() {
    return new ActionOnlyNavDirections(R.id.action_management_to_frg_all_shops);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToAllUnits() {
    return new ActionOnlyNavDirections(R.id.action_management_to_frg_all_units);
  }
}
