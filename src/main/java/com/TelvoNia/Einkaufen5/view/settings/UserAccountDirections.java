/*
 * Supplies the single navigation action from the user-account destination to its picture-cropping
 * destination, carrying only the action id and an empty argument bundle.
 */
package com.TelvoNia.Einkaufen5.view.settings;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class UserAccountDirections {
  private UserAccountDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toCropPictureUserAccount() {
    return new ActionOnlyNavDirections(R.id.action_frg_user_account_to_frg_crop_picture_user_account);
  }
}
