package com.TelvoNia.Einkaufen5.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Set;

/**
 * Singleton.
 *
 * Holds all preference settings.
 */
public class AppSettings {
    /** Object itself. */
    private static AppSettings instance;
    /**
     * Kept static and set by the constructor, so the instance accessors only work once
     * getInstance has run.
     */
    private static SharedPreferences preferences;

    /**
     * The first context passed in fixes which preferences are used for the whole process.
     * Later calls ignore their context.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            // Built lazily on the first call. synchronized keeps two threads from creating
            // two instances.
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** getInstance under the shorter name that part of the app calls. */
    public static AppSettings get(Context context) {
        return getInstance(context);
    }

    private AppSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Gets the price multiplier limit.
     *
     * @return Returns price multiplier limit
     */
    public int getPriceMultiplierLimit() {
        return preferences.getInt("price_multiplier_limit", 50);
    }

    public boolean isVisualProgressbar() {
        return preferences.getBoolean("pref_visual_progressbar", true);
    }

    public boolean isSystemScreenLock() {
        return preferences.getBoolean("pref_system_screen_lock", false);
    }

    /*
     * Getter & Setter area.
     */
    public boolean isSingleLine() {
        return preferences.getBoolean("pref_single_line", false);
    }

    public String getSessionId() {
        return preferences.getString("session_id", null);
    }

    public String getClickSetting() {
        return preferences.getString("pref_click_setting", "click_setting_0");
    }

    public String getSortOrderItem() {
        return preferences.getString("pref_sort_order_item", "v_bought");
    }

    public EnumOverviewShoppingListReceiverSortOrder getSortOrderRecipe() {
        // Any unknown or stored-null value falls back to BY_ORDER, the same as "v_none".
        return sortOrder(preferences.getString("pref_sort_order_recipe", "v_none"));
    }

    public EnumOverviewShoppingListReceiverSortOrder getSortOrderShoppingList() {
        // Same mapping as sortOrderRecipe, read from its own key. Unknown values give
        // BY_ORDER.
        return sortOrder(preferences.getString("pref_sort_order_shopping_list", "v_none"));
    }

    private static EnumOverviewShoppingListReceiverSortOrder sortOrder(String value) {
        if ("v_alphabetical".equals(value)) return EnumOverviewShoppingListReceiverSortOrder.BY_NAME;
        if ("v_progress".equals(value)) return EnumOverviewShoppingListReceiverSortOrder.BY_PROGRESS;
        return EnumOverviewShoppingListReceiverSortOrder.BY_ORDER;
    }

    public Set<String> getStringSet(String key) {
        // Returns an empty set rather than null when the key is missing.
        return preferences.getStringSet(key, Collections.emptySet());
    }

    public String getSortOrderTodoListItem() {
        return preferences.getString("pref_sort_order_todo_list_item", "sort_by_order");
    }

    /**
     * Gets the set text size.
     *
     * @return Returns the set text size as looked up in EnumTextSize.
     */
    public int getTextSize() {
        String t = preferences.getString("text_size", "NORMAL");
        // Safe to assume non-null only as long as "text_size" never holds a stored null.
        // setTextSizeValue accepts null.
        return EnumTextSize.Companion.findInArray(t);
    }

    public String getTheme() {
        return preferences.getString("theme", "DEFAULT");
    }

    public boolean isTrackingEnabled() {
        return preferences.getBoolean("pref_tracking_enabled", true);
    }

    public boolean isGeneralVoiceInput() {
        return preferences.getBoolean("pref_general_voice_input", true);
    }

    /**
     * Logged in means both email and cipher are stored and not empty. No session key is checked
     * here.
     */
    public boolean isLoggedIn() {
        return hasEmail() && hasCipher();
    }

    public boolean isDataModelV2() {
        return preferences.getBoolean("is_data_model_v2", false);
    }

    public boolean isFormerProUser() {
        return preferences.getBoolean("is_former_pro_user", false);
    }

    public boolean isGeneralLongClick() {
        return preferences.getBoolean("pref_general_long_click", false);
    }

    public boolean isGeneralSmartInput() {
        return preferences.getBoolean("pref_general_smart_input", true);
    }

    /**
     * Reports sync as on if the "isUsingSync" flag is set or a session id is stored. A stored
     * session id with no flag writes the flag back as true, so later calls see sync as on even
     * after the session id is gone.
     */
    public boolean isUsingSync() {
        boolean isUsingSync = getBoolean("isUsingSync", false) || getSessionId() != null;

        if (isUsingSync) {
            if (!getBoolean("isUsingSync", false)) {
                setBoolean("isUsingSync", true);
            }
            return true;
        }
        return false;
    }

    /**
     * Checks if it is time to display the upload your backup dialog.
     *
     * Dialog must be shown if preference is either missing or was set more than 6 months ago.
     *
     * @return Returns true or false.
     */
    public boolean isWeeklyBackupUploadDue() {
        // A missing date counts as due. A stored value must be an ISO date such as
        // "2024-01-31", or LocalDate.parse throws.
        String dateTemp = preferences.getString("weekly_backup_upload_last_date_message_shown", null);
        if (dateTemp == null) return true;

        LocalDate date = LocalDate.parse(dateTemp);

        // Due only once six full months have passed. A date of January 10 becomes due from
        // July 11 on, and July 10 itself is not yet due.
        if (date.plusMonths(6).isBefore(LocalDate.now())) {
            return true;
        }

        return false;
    }

    /**
     * This is the local uuid of this installation.
     *
     * @param uuid Local uuid to set.
     */
    public EnumReturnValue setUuid(String uuid) {
        // A null uuid is refused with ERROR rather than written, so an existing uuid is never
        // cleared this way.
        if (uuid == null) {
            return EnumReturnValue.ERROR;
        }

        // commit writes synchronously, so the result reflects whether the uuid reached storage.
        return preferences.edit().putString("uuid", uuid).commit() ? EnumReturnValue.SUCCESS : EnumReturnValue.ERROR;
    }

    public boolean isWeeklyReminderDue() {
        // Same rule as isWeeklyBackupUploadDue, kept under its own key. A missing date counts
        // as due, and a value that is not an ISO date makes parse throw.
        String dateTemp = preferences.getString("weekly_reminder_last_date_message_shown", null);
        if (dateTemp == null) return true;

        LocalDate date = LocalDate.parse(dateTemp);

        if (date.plusMonths(6).isBefore(LocalDate.now())) {
            return true;
        }

        return false;
    }

    public boolean containsPreference(String pref) {
        return preferences.contains(pref);
    }

    /**
     * Same effect as clearPreference. Both remove the key with a synchronous commit.
     */
    public void removePreference(String pref) {
        preferences.edit().remove(pref).commit();
    }

    /**
     * Uses apply, so the removal may not be on disk yet when this returns.
     */
    public void removeViewedGroupChat() {
        preferences.edit().remove("current_viewed_group_chat").apply();
    }

    public void setEmail(String email) {
        preferences.edit().putString("email", email).apply();
    }

    public void clearPreference(String pref) {
        preferences.edit().remove(pref).commit();
    }

    public void setSessionExpDate(String date) {
        preferences.edit().putString("session_exp_date", date).apply();
    }

    /**
     * Each key is removed in its own commit, so a failure part way leaves the rest of the session
     * keys in place. The email and cipher stay, so isLoggedIn can still be true after this.
     */
    public void clearSession() {
        preferences.edit().remove("isUsingSync").commit();
        preferences.edit().remove("session_id").commit();
        preferences.edit().remove("session_exp_date").commit();
        preferences.edit().remove("session_cookie_name").commit();
        preferences.edit().remove("uuid").commit();
    }

    /**
     * Only the encrypted form is stored. setting it also makes hasCipher true and so can flip
     * isLoggedIn.
     */
    public void setCipher(String _password) {
        String encryptedCipher = Cryptography.INSTANCE.encrypt(_password);
        // commit is used so the cipher is on disk before any login check reads it.
        preferences.edit().putString("cipher", encryptedCipher).commit();
    }

    private boolean hasEmail() {
        // An email stored as an empty string counts as absent.
        return !"".equals(preferences.getString("email", ""));
    }

    private boolean hasCipher() {
        return !"".equals(preferences.getString("cipher", ""));
    }

    public boolean hasPreferenceKey(String key) {
        return preferences.contains(key);
    }

    public void setSessionCookieName(String cookieName) {
        preferences.edit().putString("session_cookie_name", cookieName).apply();
    }

    public int getTimesAppUsed() {
        return preferences.getInt("times_app_used", 0);
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString("session_id", sessionId).apply();
    }

    public boolean isGeneralBarcodeScanner() {
        return preferences.getBoolean("pref_general_barcode_scanner", true);
    }

    public void setTimesAppUsed(int numberUsed) {
        preferences.edit().putInt("times_app_used", numberUsed).apply();
    }

    /**
     * Returns an empty string, not null, when no uuid is stored, so callers must check for
     * emptiness.
     */
    public String getUuid() {
        return preferences.getString("uuid", "");
    }

    public void setCurrentViewedGroupChat(String groupId) {
        preferences.edit().putString("current_viewed_group_chat", groupId).apply();
    }

    public boolean isGeneralCategory() {
        return preferences.getBoolean("pref_general_category", false);
    }

    public void setFormerProUser(boolean value) {
        preferences.edit().putBoolean("is_former_pro_user", value).commit();
    }

    public boolean isProgressCategory() {
        return preferences.getBoolean("pref_progress_category", false);
    }

    public void setMenuItemsShoppingList(String s) {
        preferences.edit().putString("menu_items_shopping_list", s).apply();
    }

    public String getCurrentViewedGroupChat() {
        return preferences.getString("current_viewed_group_chat", "");
    }

    public void setNeverShowClearInfoAgain(boolean value) {
        preferences.edit().putBoolean("never_show_clear_info_again", value).apply();
    }

    public boolean isSystemRotation() {
        return preferences.getBoolean("pref_system_rotation", false);
    }

    public void setNeverShowGroupInfoAgain(boolean value) {
        preferences.edit().putBoolean("never_show_group_info_again", value).apply();
    }

    public boolean isSystemDisplayTimeout() {
        return preferences.getBoolean("pref_system_display_timeout", false);
    }

    public void setNeverShowShoppingListInfoAgain(boolean value) {
        preferences.edit().putBoolean("never_show_shopping_list_info_again", value).apply();
    }

    public boolean isVisualDivider() {
        return preferences.getBoolean("pref_visual_divider", true);
    }

    public void setOnboardingFinished() {
        preferences.edit().putBoolean("onboarding_finished_v7", true).commit();
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setDealsAndAdsPersonalized(boolean value) {
        preferences.edit().putBoolean("pref_deals_and_advertisements_are_ads_personalized", value).apply();
    }

    public String getSessionExpDate() {
        return preferences.getString("session_exp_date", null);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getMenuItemsShoppingList() {
        // The default is a semicolon-separated list of menu entries used until
        // setMenuItemsShoppingList stores another.
        return preferences.getString("menu_items_shopping_list", "ADD_ITEMS;DELETE_CHECKED_OFF_ITEMS;CHECK_OFF_ALL;CHECK_OFF_NONE;SHOPPING_MODE;BULK_EDIT_VIEW;SORT;SELECT_ALL");
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean isNeverShowClearInfoAgain() {
        return preferences.getBoolean("never_show_clear_info_again", false);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean isNeverShowGroupInfoAgain() {
        return preferences.getBoolean("never_show_group_info_again", false);
    }

    /**
     * commit blocks until written. isUsingSync relies on this to persist the flag right away.
     */
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean isNeverShowShoppingListInfoAgain() {
        return preferences.getBoolean("never_show_shopping_list_info_again", false);
    }

    public void setForceCompactDialog(boolean value) {
        preferences.edit().putBoolean("force_compact_dialog", value).apply();
    }

    public boolean isOnboardingFinished() {
        return preferences.getBoolean("onboarding_finished_v7", false);
    }

    public void setStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).commit();
    }

    public String getCipher() {
        // A missing cipher is passed as an empty string to decrypt.
        String cipher = preferences.getString("cipher", "");
        return Cryptography.INSTANCE.decrypt(cipher);
    }

    public void setTextSizeValue(String s) {
        preferences.edit().putString("text_size", s).apply();
    }

    public boolean isDealsAndAdsPersonalized() {
        return preferences.getBoolean("pref_deals_and_advertisements_are_ads_personalized", true);
    }

    public void setTrackingEnabled(boolean value) {
        preferences.edit().putBoolean("pref_tracking_enabled", value).apply();
    }
}
