/*
 * Collects static factories for the navigation actions leaving the deals destination: catalog
 * views, the two catalog searches, a pep talk, the forum and the not-signed-in account
 * destination. Each method wraps one action id in ActionOnlyNavDirections, so no arguments travel
 * with it. The result only takes effect once it is passed to a NavController.
 */
package com.TelvoNia.Einkaufen5.view.deals;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class DealsFragmentDirections {
  private DealsFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCatalog() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_catalog);
  }

  /**
   * The three catalog actions differ only in their ids; the graph, not this code, decides whether
   * they open the same destination and how.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToCatalogNotification() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_catalog_notification);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCatalogShowAll() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_catalog_show_all);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToOfferistaCatalogSearch() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_offerista_catalog_search);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToOfferistaCatalogSearchOrder() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_offerista_catalog_search_order);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToPepTalk() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_pep_talk);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToUserAccountNotSignedIn() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_user_account_not_signed_in);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToUserForum() {
    return new ActionOnlyNavDirections(R.id.action_deals_to_frg_user_forum);
  }
}
