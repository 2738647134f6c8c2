/*
 * Provides one static factory for the action from the create-group destination to the
 * not-signed-in account destination, returning argument-less directions meant for a NavController.
 */
package com.TelvoNia.Einkaufen5.view.overview;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class CreateGroupFragmentDirections {
  private CreateGroupFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToUserAccountNotSignedIn() {
    return new ActionOnlyNavDirections(R.id.action_frg_create_group_to_frg_user_account_not_signed_in);
  }
}
