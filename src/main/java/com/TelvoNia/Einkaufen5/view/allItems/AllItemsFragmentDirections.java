/*
 * Supplies static factories, one per navigation action leaving the all-items destination, each
 * wrapping a resource id in an ActionOnlyNavDirections that carries no arguments. Callers hand the
 * result to a NavController's navigate, because the instance by itself navigates nowhere; that is
 * why @CheckResult flags an ignored return.
 */
package com.TelvoNia.Einkaufen5.view.allItems;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class AllItemsFragmentDirections {
  private AllItemsFragmentDirections() {
  }

  /**
   * Each call builds a new object, and the target is fixed by the action id in the navigation
   * graph resource, so changing where this leads means editing the graph, not this method.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToDeleteUnused() {
    return new ActionOnlyNavDirections(R.id.action_frg_all_items_frg_all_items_delete_unused);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToAddBarcode() {
    return new ActionOnlyNavDirections(R.id.action_frg_all_items_to_frg_add_barcode);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCreateItemManagement() {
    return new ActionOnlyNavDirections(R.id.action_frg_all_items_to_frg_create_item_management);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToEditItemManagement() {
    return new ActionOnlyNavDirections(R.id.action_frg_all_items_to_frg_edit_item_management);
  }

  /**
   * Differs from actionToEditItemManagement only by its action id; both return argument-less
   * directions.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToEditItemManagementLongClick() {
    return new ActionOnlyNavDirections(R.id.action_frg_all_items_to_frg_edit_item_management_long_click);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToManualMerge() {
    return new ActionOnlyNavDirections(R.id.action_frg_all_items_to_frg_manual_merge);
  }
}
