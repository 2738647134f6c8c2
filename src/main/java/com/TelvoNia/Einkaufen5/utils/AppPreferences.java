/*
 * The 2016-18 screens' settings, over the app's default SharedPreferences: the same store and,
 * where a setting has the same meaning, the same key as the current AppSettings. The theme editor
 * (settings/) writes the design, colour and font keys that are read here.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ThemeStyle;
import com.TelvoNia.Einkaufen5.util.AppSettings;

import java.text.DateFormat;
import java.util.Date;

public class AppPreferences {

    /** The server log keeps at most this many characters, the newest ones. */
    private static final int MAX_SERVER_LOG = 20000;

    private static AppPreferences instance;

    private final Context context;
    private final SharedPreferences preferences;

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext(), null);
        }
        return instance;
    }

    /**
     * @param preferences the store to use, or null for the app's default preferences
     */
    public AppPreferences(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences != null ? preferences
                : PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ### Design ###

    private int getDesign(ListType listType) {
        switch (listType) {
            case RECIPES:
                return preferences.getInt("pref_selected_design_recipe", ThemeStyle.MATERIAL_DESIGN.ordinal());
            case TODO_LISTS:
                return preferences.getInt("pref_selected_design_todo", ThemeStyle.MATERIAL_DESIGN.ordinal());
            default:
                return preferences.getInt("pref_selected_design_general", ThemeStyle.MATERIAL_DESIGN.ordinal());
        }
    }

    public boolean isMaterialDesign(ListType listType) {
        return getDesign(listType) == ThemeStyle.MATERIAL_DESIGN.ordinal();
    }

    public boolean isColorDesign(ListType listType) {
        return getDesign(listType) == ThemeStyle.COLOR_DESIGN.ordinal();
    }

    /**
     * The toolbar colour chosen for the list type, as a position in the theme editor's colours.
     */
    public int getThemeIndex(ListType listType) {
        switch (listType) {
            case RECIPES:
                return preferences.getInt("pref_selected_theme_recipe", 0);
            case TODO_LISTS:
                return preferences.getInt("pref_selected_theme_todo", 0);
            default:
                return preferences.getInt("pref_select_theme_general", 0);
        }
    }

    public boolean isXmasTheme() {
        return preferences.getBoolean("pref_xmas_theme", false);
    }

    public void setXmasTheme(boolean value) {
        preferences.edit().putBoolean("pref_xmas_theme", value).apply();
    }

    public int getBackgroundColor() {
        return preferences.getInt("color_background", Color.WHITE);
    }

    public boolean isDividerVisible() {
        return preferences.getBoolean("pref_visual_divider", true);
    }

    public boolean isCategoryEnabled() {
        return preferences.getBoolean("pref_general_category", false);
    }

    // ### Fonts ###

    public int getItemFontSize() {
        return preferences.getInt("font_size_item", 18);
    }

    public int getCategoryFontSize() {
        return preferences.getInt("font_size_category", 16);
    }

    public int getSubItemFontSize() {
        return preferences.getInt("font_size_sub_item", 14);
    }

    public int getItemFontColor() {
        return preferences.getInt("font_color_item", Color.BLACK);
    }

    public int getCategoryFontColor() {
        return preferences.getInt("font_color_category", Color.DKGRAY);
    }

    public int getSubItemFontColor() {
        return preferences.getInt("font_color_sub_items", Color.GRAY);
    }

    public int getBoughtItemFontColor() {
        return preferences.getInt("font_color_bought_items", Color.LTGRAY);
    }

    public int getInputLineFontColor() {
        return preferences.getInt("font_color_input_line", Color.BLACK);
    }

    /**
     * The position of the chosen font in the theme editor's list; 0 is the system font.
     */
    public int getFontType() {
        return preferences.getInt("font_type", 0);
    }

    /**
     * The asset file of the chosen font; empty for the system font.
     */
    public String getFontTypeName() {
        String[] fonts = context.getResources().getStringArray(R.array.array_font_types_values);
        int fontType = getFontType();
        return fontType >= 0 && fontType < fonts.length ? fonts[fontType] : fonts[0];
    }

    // ### Behaviour ###

    /**
     * The screen orientation that the settings ask for, as an ActivityInfo orientation.
     */
    public int getRotationMode() {
        return preferences.getBoolean("pref_system_rotation", false)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public String getSortOrderItem() {
        return preferences.getString("pref_sort_order_item", "v_bought");
    }

    public String getSortOrderShoppingList() {
        return preferences.getString("pref_sort_order_shopping_list", "v_none");
    }

    public String getSortOrderRecipe() {
        return preferences.getString("pref_sort_order_recipe", "v_none");
    }

    public String getSortOrderTodoItem() {
        return preferences.getString("pref_sort_order_todo_list_item", "sort_by_order");
    }

    /** The ids of the shopping list's visible menu items in their order, each followed by ";". */
    public String getShoppingListMenuItems() {
        return preferences.getString("menu_items_shopping_list", null);
    }

    public void setShoppingListMenuItems(String menuItems) {
        preferences.edit().putString("menu_items_shopping_list", menuItems).apply();
    }

    public int getAdLoaderType() {
        return preferences.getInt("ad_loader_type", 0);
    }

    public void setAdLoaderType(int type) {
        preferences.edit().putInt("ad_loader_type", type).apply();
    }

    // ### Usage ###

    public int getTimesAppUsed() {
        return preferences.getInt("times_app_used", 0);
    }

    public int getUsageCount() {
        return getTimesAppUsed();
    }

    public void setAppRated(boolean rated) {
        preferences.edit().putBoolean("app_rated", rated).apply();
    }

    /** The user's answer to the in-app poll about shopping on Amazon. */
    public void setPollAnswer(boolean answer) {
        preferences.edit().putBoolean("poll_answer", answer).apply();
    }

    public void setIntroSeen() {
        preferences.edit().putBoolean("intro_seen", true).apply();
    }

    public void setTosAccepted() {
        preferences.edit().putBoolean("tos_accepted", true).apply();
    }

    public boolean hasAcceptedToS() {
        return preferences.getBoolean("tos_accepted", false);
    }

    public boolean hasRated() {
        return preferences.getBoolean("app_rated", false);
    }

    /** The user put the rating off until another day. */
    public void setRateLater(boolean later) {
        preferences.edit().putBoolean("rate_later", later).apply();
    }

    public void setTimesAppUsed(int timesUsed) {
        preferences.edit().putInt("times_app_used", timesUsed).apply();
    }

    /** The day (yyyy-MM-dd) the user opened the guide to switch to an e-mail account. */
    public void setSwitchToEmailDate(String date) {
        preferences.edit().putString("switch_to_email_date", date).apply();
    }

    /** Whether the update check found a newer version in the store. */
    public void setNewerVersionAvailable(boolean available) {
        preferences.edit().putBoolean("newer_version_available", available).apply();
    }

    /** The users of the former pro version: they see no ads. */
    public boolean isProUser() {
        return isFormerProUser();
    }

    /** Premium (no ads) holds where the purchases left the user without ads: see setFormerProUser. */
    public boolean isPremium() {
        return isFormerProUser();
    }

    /** Records that the banner was hidden since the purchases leave no ads. */
    public void markAdsHidden() {
        preferences.edit().putBoolean("ads_hidden", true).apply();
    }

    /** The web address of the store whose deals the user looked at last. */
    public void setStoreUrl(String storeUrl) {
        preferences.edit().putString("store_url", storeUrl).apply();
    }

    public boolean isSmartInputEnabled() {
        return preferences.getBoolean("pref_general_smart_input", true);
    }

    /** The largest amount that a price is multiplied by (the settings' price multiplier). */
    public int getPriceMultiplierLimit() {
        return preferences.getInt("price_multiplier_limit", 50);
    }

    public boolean isClearInfoHidden() {
        return preferences.getBoolean("never_show_clear_info_again", false);
    }

    public void setNeverShowClearInfo(boolean neverShow) {
        preferences.edit().putBoolean("never_show_clear_info_again", neverShow).apply();
    }

    /** The user is to be asked before the synced database is compacted. */
    public boolean isForceCompactDialog() {
        return preferences.getBoolean("force_compact_dialog", false);
    }

    public void setForceCompactDialog(boolean force) {
        preferences.edit().putBoolean("force_compact_dialog", force).apply();
    }

    public boolean isFormerProUser() {
        return preferences.getBoolean("is_former_pro_user", false);
    }

    public void setFormerProUser(boolean value) {
        preferences.edit().putBoolean("is_former_pro_user", value).commit();
    }

    public boolean isScondooFaqItemRead() {
        return preferences.getBoolean("scondoo_faq_item_read", false);
    }

    public void setScondooFaqItemRead() {
        preferences.edit().putBoolean("scondoo_faq_item_read", true).apply();
    }

    public void setScondooEtag(String etag) {
        preferences.edit().putString("scondoo_etag", etag).apply();
    }

    /**
     * The app's version code.
     */
    public int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // ### Account and sync session ###

    public String getUuid() {
        return preferences.getString("uuid", "");
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    /** The stored password, decrypted. */
    public String getCipher() {
        return AppSettings.getInstance(context).getCipher();
    }

    /** Both e-mail and password are stored. */
    public boolean hasCredentials() {
        return AppSettings.getInstance(context).isLoggedIn();
    }

    /** The provider the user signed in with, as the sync server numbers it. */
    public int getAuthProvider() {
        return preferences.getInt("auth_provider", 0);
    }

    public boolean hasSession() {
        return preferences.getString("session_id", null) != null;
    }

    public String getSessionId() {
        return preferences.getString("session_id", null);
    }

    public void clearSessionId() {
        preferences.edit().remove("session_id").apply();
    }

    /** The user syncs the lists (the current settings' sync flag, or a session). */
    public boolean isSyncEnabled() {
        return AppSettings.getInstance(context).isUsingSync();
    }

    /** The lists sync as Couchbase documents: the sync that is on. */
    public boolean isNewSyncActive() {
        return isSyncEnabled();
    }

    /** The channel of the user's documents (SingletonApp.getUserId). */
    public String getUserId() {
        return com.TelvoNia.Einkaufen5.singletons.SingletonApp.getInstance().getUserId();
    }

    /** The local documents were moved into the synced ones; until then the legacy ids hold. */
    public boolean wereLocalDocsTransferred() {
        return preferences.getBoolean("local_docs_transferred", false);
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString("session_id", sessionId).apply();
    }

    public void setSessionCookieName(String cookieName) {
        preferences.edit().putString("session_cookie_name", cookieName).apply();
    }

    public String getSessionExpDate() {
        return preferences.getString("session_exp_date", null);
    }

    public void setSessionExpDate(String date) {
        preferences.edit().putString("session_exp_date", date).apply();
    }

    public boolean isSessionValid() {
        return preferences.getBoolean("session_valid", false);
    }

    public void setSessionValid(boolean valid) {
        preferences.edit().putBoolean("session_valid", valid).apply();
    }

    /**
     * Adds a dated line to the sync log that the feedback mail carries.
     */
    public void appendServerLog(String line) {
        String log = getServerLog() + DateFormat.getDateTimeInstance().format(new Date()) + " " + line + "\n";
        if (log.length() > MAX_SERVER_LOG) {
            log = log.substring(log.length() - MAX_SERVER_LOG);
        }
        preferences.edit().putString("server_log", log).apply();
    }

    public String getServerLog() {
        return preferences.getString("server_log", "");
    }
}
