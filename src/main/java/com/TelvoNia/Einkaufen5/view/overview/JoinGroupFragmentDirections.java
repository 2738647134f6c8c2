/*
 * Holds one static factory for the action from join-group to the not-signed-in account
 * destination, returning fresh directions without arguments on each call.
 */
package com.TelvoNia.Einkaufen5.view.overview;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class JoinGroupFragmentDirections {
  private JoinGroupFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToUserAccountNotSignedIn() {
    return new ActionOnlyNavDirections(R.id.action_frg_join_group_to_frgUserAccountNotSignedIn);
  }
}
