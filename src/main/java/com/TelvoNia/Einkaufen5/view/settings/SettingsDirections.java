/*
 * Gathers the navigation actions that leave the settings screen, one static factory per target,
 * each wrapping a generated action id in ActionOnlyNavDirections with an empty argument bundle.
 * Callers hand the result to a NavController; the annotation on each factory flags calls whose
 * result is dropped, since building directions alone navigates nowhere.
 */
package com.TelvoNia.Einkaufen5.view.settings;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class SettingsDirections {
  /**
   * The private constructor makes the class only a namespace for the factories.
   */
  private SettingsDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toUserAccountNotSignedIn() {
    // This action's source name is spelled in a different style from the rest; the constant exists
    // only while the graph keeps that exact action name.
    return new ActionOnlyNavDirections(R.id.action_frgSettings_to_frgUserAccountNotSignedIn);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSamsungTizenWatch() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_act_samsung_tizen_watch);
  }

  @CheckResult
  @NonNull
  public static NavDirections toAmazonAlexa() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_amazon_alexa);
  }

  @CheckResult
  @NonNull
  public static NavDirections toHideAds2025() {
    // The hide-ads actions are separate ids, so callers pick the target screen by choosing the
    // method, not by passing an argument.
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_hide_ads_2025);
  }

  @CheckResult
  @NonNull
  public static NavDirections toHideAdsForSubscribers() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_hide_ads_for_subscribers);
  }

  @CheckResult
  @NonNull
  public static NavDirections toHideAdsThreeMonthOffer() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_hide_ads_three_month_offer);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSettingsDesign() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_settings_design);
  }

  @CheckResult
  @NonNull
  public static NavDirections toAutomaticDropboxBackup() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_setup_automatic_dropbox_backup);
  }

  @CheckResult
  @NonNull
  public static NavDirections toSortMenuItems() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_sort_menu_items);
  }

  @CheckResult
  @NonNull
  public static NavDirections toTips() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_tips);
  }

  @CheckResult
  @NonNull
  public static NavDirections toTranslators() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_translators);
  }

  @CheckResult
  @NonNull
  public static NavDirections toUserAccount() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_user_account);
  }

  @CheckResult
  @NonNull
  public static NavDirections toWeeklyReminder() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_frg_weekly_reminder);
  }
}
