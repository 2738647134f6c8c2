/*
 * Holds static factories for the two navigation actions leaving the edit-item-management
 * destination, toward picture cropping and the price trend. Neither carries arguments, since
 * ActionOnlyNavDirections returns an empty bundle.
 */
package com.TelvoNia.Einkaufen5.view.allItems;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class EditItemManagementFragmentDirections {
  private EditItemManagementFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCropPictureEditItem() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_item_management_to_frg_crop_picture_edit_item);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToPriceTrend() {
    return new ActionOnlyNavDirections(R.id.action_frg_edit_item_management_to_frg_price_trend);
  }
}
