/*
 * Collects the navigation actions leaving the shopping-list destination: adding items by barcode,
 * category or simple entry, creating and editing items, editing the list, bulk edits, sorting,
 * catalogs, merging and ad-related screens. Each factory wraps one generated action id in
 * ActionOnlyNavDirections, so no arguments travel with the navigation and the chosen method alone
 * decides the target.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListDirections {
  /**
   * The private constructor means only the static factories are used.
   */
  private ShoppingListDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toAddBarcode() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_add_barcode);
  }

  @CheckResult
  @NonNull
  public static NavDirections toAddShoppingListItemsCat() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_add_shopping_list_items_cat);
  }

  @CheckResult
  @NonNull
  public static NavDirections toAddShoppingListItemsSimple() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_add_shopping_list_items_simple);
  }

  @CheckResult
  @NonNull
  public static NavDirections toCatalog() {
    // Catalog and catalog search also appear in EditShoppingListItemDirections under different
    // ids; retargeting them in the graph means changing both actions.
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_catalog);
  }

  @CheckResult
  @NonNull
  public static NavDirections toCreateShoppingListItem() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_create_shopping_list_item);
  }

  @CheckResult
  @NonNull
  public static NavDirections toEditItemManagement() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_edit_item_management);
  }

  @CheckResult
  @NonNull
  public static NavDirections toEditShoppingList() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_edit_shopping_list);
  }

  @CheckResult
  @NonNull
  public static NavDirections toEditShoppingListItem() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_edit_shopping_list_item);
  }

  @CheckResult
  @NonNull
  public static NavDirections toEditShoppingListItemLongClick() {
    // This and toEditShoppingListItem use distinct action ids, so the navigation graph can route
    // them to different destinations even though both start here.
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_edit_shopping_list_item_long_click);
  }

  @CheckResult
  @NonNull
  public static NavDirections toHideAdsBannerAndCatalogsWeekly() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_hide_ads_banner_and_catalogs_weekly);
  }

  @CheckResult
  @NonNull
  public static NavDirections toManualMerge() {
    // Manual merge is also reachable from the recipe screen through RecipeDirections; each source
    // destination has its own action id for it.
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_manual_merge);
  }

  @CheckResult
  @NonNull
  public static NavDirections toOfferistaCatalogSearch() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_offerista_catalog_search);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSave2025() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_save_2025);
  }

  @CheckResult
  @NonNull
  public static NavDirections toShoppingListItemsBulkEdit() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_shopping_list_items_bulk_edit);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSortAllCategories() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_sort_all_categories);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSortShoppingListItems() {
    return new ActionOnlyNavDirections(R.id.action_frg_shopping_list_to_frg_sort_shopping_list_items);
  }
}
