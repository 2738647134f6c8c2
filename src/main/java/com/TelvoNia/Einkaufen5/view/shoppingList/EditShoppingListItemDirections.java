/*
 * Lists the navigation actions that leave the shopping-list-item edit destination: catalog,
 * picture cropping, catalog search, price trend, the signed-out account screen and one further
 * screen. Every factory returns new argument-free ActionOnlyNavDirections, so the target
 * destinations receive only the action.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class EditShoppingListItemDirections {
  /**
   * The private constructor keeps the class static-only.
   */
  private EditShoppingListItemDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toCatalog() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_shopping_list_item_to_frg_catalog);
  }

  @CheckResult
  @NonNull
  public static NavDirections toCropPictureEditItem() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_shopping_list_item_to_frg_crop_picture_edit_item);
  }

  @CheckResult
  @NonNull
  public static NavDirections toOfferistaCatalogSearch() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_shopping_list_item_to_frg_offerista_catalog_search);
  }

  @CheckResult
  @NonNull
  public static NavDirections toPriceTrend() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_shopping_list_item_to_frg_price_trend);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSave2025() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_shopping_list_item_to_frg_save_2025);
  }

  /**
   * The signed-out account screen is also reached from settings, but through a distinct action id
   * tied to this source destination.
   */
  @CheckResult
  @NonNull
  public static NavDirections toUserAccountNotSignedIn() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_shopping_list_item_to_frg_user_account_not_signed_in);
  }
}
