/*
 * Gathers static factories for the navigation actions reachable from the overview destination.
 * These cover creating, editing, sorting and opening lists, recipes and tasks, as well as group
 * management, chat, catalog, reminders, ad-hiding offers, and the update and backup destinations.
 * Every method wraps one fixed action id in a fresh ActionOnlyNavDirections whose argument bundle
 * is empty, so no destination receives arguments from these calls. Results are meant for
 * NavController.navigate, and @CheckResult makes lint warn when a caller drops one. The private
 * constructor prevents instances.
 */
package com.TelvoNia.Einkaufen5.view.overview;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class OverviewFragmentDirections {
  private OverviewFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToAmazonAlexa() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_amazon_alexa);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCatalog() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_catalog);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToChat() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_chat);
  }

  /**
   * Create, edit and open actions exist separately for each list kind (shopping list, task list,
   * recipe), each with its own action id. Adding a list kind therefore means adding matching graph
   * actions and methods here.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToCreateGroup() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_create_group);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCreateRecipe() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_create_recipe);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCreateShoppingList() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_create_shopping_list);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCreateTaskList() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_create_task_list);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToEditRecipe() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_edit_recipe);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToEditShoppingList() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_edit_shopping_list);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToEditTaskList() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_edit_task_list);
  }

  /**
   * As with every method here, calling this only builds the directions object; the forced-update
   * destination appears only after the caller navigates with it.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToForceUpdate() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_force_update);
  }

  /**
   * The two ad-hiding offers have distinct action ids and therefore distinct entries in the
   * navigation graph.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToHideAdsBannerAndCatalogsWeekly() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_hide_ads_banner_and_catalogs_weekly);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToHideAdsThreeMonthOffer() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_hide_ads_three_month_offer);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToJoinGroup() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_join_group);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToRecipe() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_recipe);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToSave2026() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_save_2026);
  }

  /**
   * Sharing a join link and joining a group are separate actions, and neither passes a group
   * identifier, since the directions carry no arguments.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToShareLinkToJoinGroup() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_share_link_to_join_group);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToShoppingList() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_shopping_list);
  }

  /**
   * The three sort actions mirror the three list kinds above. Each is its own graph action, so a
   * sort destination cannot be reached here by passing a list type.
   */
  @CheckResult
  @NonNull
  public static NavDirections actionToSortOverviewRecipe() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_sort_overview_recipe);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToSortOverviewShoppingList() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_sort_overview_shopping_list);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToSortOverviewTaskList() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_sort_overview_task_list);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToTask() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_task);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToWeeklyReminder() {
    return new ActionOnlyNavDirections(R.id.action_overview_to_frg_weekly_reminder);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToSetupAutomaticDropboxBackup() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_setup_automatic_dropbox_backup);
  }
}
