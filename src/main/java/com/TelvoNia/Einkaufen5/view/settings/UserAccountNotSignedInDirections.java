/*
 * Supplies the navigation action that takes the signed-out account screen to the overview
 * destination, with no arguments attached to the directions.
 */
package com.TelvoNia.Einkaufen5.view.settings;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class UserAccountNotSignedInDirections {
  private UserAccountNotSignedInDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toOverview() {
    return new ActionOnlyNavDirections(R.id.action_frg_user_account_not_signed_in_to_overview);
  }
}
