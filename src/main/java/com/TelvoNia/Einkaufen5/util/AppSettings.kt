package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import java.time.LocalDate

/**
 * Singleton.
 *
 * Holds all preference settings.
 */
class AppSettings private constructor(context: Context) {
    companion object {
        /** Object itself. */
        private lateinit var instance: AppSettings
        /**
         * Kept in the companion and set by init, so the instance accessors only work once
         * getInstance has run.
         */
        private lateinit var preferences: SharedPreferences

        /**
         * The first context passed in fixes which preferences are used for the whole process.
         * Later calls ignore their context.
         */
        @Synchronized
        fun getInstance(context: Context): AppSettings {
            if (!::instance.isInitialized) {
                // Built lazily on the first call. @Synchronized keeps two threads from creating
                // two instances.
                instance = AppSettings(context)
            }
            return instance
        }
    }

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun getLong(key: String?, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    /**
     * Gets the price multiplier limit.
     *
     * @return Returns price multiplier limit
     */
    val priceMultiplierLimit: Int
        get() = preferences.getInt("price_multiplier_limit", 50)

    val isVisualProgressbar: Boolean
        get() = preferences.getBoolean("pref_visual_progressbar", true)

    val isSystemScreenLock: Boolean
        get() = preferences.getBoolean("pref_system_screen_lock", false)

    /*
     * Getter & Setter area.
     */
    val isSingleLine: Boolean
        get() = preferences.getBoolean("pref_single_line", false)

    val sessionId: String?
        get() = preferences.getString("session_id", null)

    val clickSetting: String?
        get() =  preferences.getString("pref_click_setting", "click_setting_0")

    val sortOrderItem: String?
        get() = preferences.getString("pref_sort_order_item", "v_bought")

    val sortOrderRecipe: EnumOverviewShoppingListReceiverSortOrder
        get() {
            // Any unknown or stored-null value falls back to BY_ORDER, the same as "v_none".
            return when (preferences.getString("pref_sort_order_recipe", "v_none")) {
                "v_none" -> EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                "v_alphabetical" -> EnumOverviewShoppingListReceiverSortOrder.BY_NAME
                "v_progress" -> EnumOverviewShoppingListReceiverSortOrder.BY_PROGRESS
                else -> EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
            }
        }

    val sortOrderShoppingList: EnumOverviewShoppingListReceiverSortOrder
        get() {
            // Same mapping as sortOrderRecipe, read from its own key. Unknown values give
            // BY_ORDER.
            return when (preferences.getString("pref_sort_order_shopping_list", "v_none")) {
                "v_none" -> EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                "v_alphabetical" -> EnumOverviewShoppingListReceiverSortOrder.BY_NAME
                "v_progress" -> EnumOverviewShoppingListReceiverSortOrder.BY_PROGRESS
                else -> EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
            }
        }

    fun getStringSet(key: String): Set<String>? {
        // Returns an empty set rather than null when the key is missing.
        return preferences.getStringSet(key, emptySet())
    }

    val sortOrderTodoListItem: String?
        get() = preferences.getString("pref_sort_order_todo_list_item", "sort_by_order")

    /**
     * Gets the set text size.
     *
     * @return Returns the set text size as looked up in EnumTextSize.
     */
    val textSize: Int
        get() {
            val t = preferences.getString("text_size", "NORMAL")
            // Safe to assert non-null only as long as "text_size" never holds a stored null.
            // setTextSizeValue accepts null.
            return EnumTextSize.findInArray(t!!)
        }

    val theme: String?
        get() = preferences.getString("theme", "DEFAULT")

    val isTrackingEnabled: Boolean
        get() = preferences.getBoolean("pref_tracking_enabled", true)

    val isGeneralVoiceInput: Boolean
        get() = preferences.getBoolean("pref_general_voice_input", true)

    /**
     * Logged in means both email and cipher are stored and not empty. No session key is checked
     * here.
     */
    val isLoggedIn: Boolean
        get() = hasEmail() && hasCipher()

    val isDataModelV2: Boolean
        get() = preferences.getBoolean("is_data_model_v2", false)

    val isFormerProUser: Boolean
        get() = preferences.getBoolean("is_former_pro_user", false)

    val isGeneralLongClick: Boolean
        get() =  preferences.getBoolean("pref_general_long_click", false)

    val isGeneralSmartInput: Boolean
        get() =  preferences.getBoolean("pref_general_smart_input", true)

    /**
     * Reports sync as on if the "isUsingSync" flag is set or a session id is stored. A stored
     * session id with no flag writes the flag back as true, so later calls see sync as on even
     * after the session id is gone.
     */
    fun isUsingSync(): Boolean {
        val isUsingSync = getBoolean("isUsingSync", false) || sessionId != null

        if (isUsingSync) {
            if (!getBoolean("isUsingSync", false)) {
                setBoolean("isUsingSync", true)
            }
            return true
        }
        return false
    }

    /**
     * Checks if it is time to display the upload your backup dialog.
     *
     * Dialog must be shown if preference is either missing or was set more than 6 months ago.
     *
     * @return Returns true or false.
     */
    val isWeeklyBackupUploadDue: Boolean
        get() {
            // A missing date counts as due. A stored value must be an ISO date such as
            // "2024-01-31", or LocalDate.parse throws.
            val dateTemp = preferences.getString("weekly_backup_upload_last_date_message_shown", null) ?: return true

            val date = LocalDate.parse(dateTemp)

            // Due only once six full months have passed. A date of January 10 becomes due from
            // July 11 on, and July 10 itself is not yet due.
            if (date.plusMonths(6).isBefore(LocalDate.now())) {
                return true
            }

            return false
        }

    /**
     * This is the local uuid of this installation.
     *
     * @param uuid Local uuid to set.
     */
    fun setUuid(uuid: String?): EnumReturnValue {
        // A null uuid is refused with ERROR rather than written, so an existing uuid is never
        // cleared this way.
        if (uuid == null) {
            return EnumReturnValue.ERROR
        }

        // commit writes synchronously, so the result reflects whether the uuid reached storage.
        return if (preferences.edit().putString("uuid", uuid).commit()) EnumReturnValue.SUCCESS else EnumReturnValue.ERROR
    }

    val isWeeklyReminderDue: Boolean
        get() {
            // Same rule as isWeeklyBackupUploadDue, kept under its own key. A missing date counts
            // as due, and a value that is not an ISO date makes parse throw.
            val dateTemp = preferences.getString("weekly_reminder_last_date_message_shown", null) ?: return true

            val date = LocalDate.parse(dateTemp)

            if (date.plusMonths(6).isBefore(LocalDate.now())) {
                return true
            }

            return false
        }

    fun containsPreference(pref: String?): Boolean {
        return preferences.contains(pref)
    }

    /**
     * Same effect as clearPreference. Both remove the key with a synchronous commit.
     */
    fun removePreference(pref: String?) {
        preferences.edit().remove(pref).commit()
    }

    /**
     * Uses apply, so the removal may not be on disk yet when this returns.
     */
    fun removeViewedGroupChat() {
        preferences.edit().remove("current_viewed_group_chat").apply()
    }

    fun setEmail(email: String?) {
        preferences.edit().putString("email", email).apply()
    }

    fun clearPreference(pref: String?) {
        preferences.edit().remove(pref).commit()
    }

    fun setSessionExpDate(date: String?) {
        preferences.edit().putString("session_exp_date", date).apply()
    }

    /**
     * Each key is removed in its own commit, so a failure part way leaves the rest of the session
     * keys in place. The email and cipher stay, so isLoggedIn can still be true after this.
     */
    fun clearSession() {
        preferences.edit().remove("isUsingSync").commit()
        preferences.edit().remove("session_id").commit()
        preferences.edit().remove("session_exp_date").commit()
        preferences.edit().remove("session_cookie_name").commit()
        preferences.edit().remove("uuid").commit()
    }

    /**
     * Only the encrypted form is stored. setting it also makes hasCipher true and so can flip
     * isLoggedIn.
     */
    fun setCipher(_password: String) {
        val encryptedCipher = CipherUtil.encrypt(_password)
        // commit is used so the cipher is on disk before any login check reads it.
        preferences.edit().putString("cipher", encryptedCipher).commit()
    }

    private fun hasEmail(): Boolean {
        // An email stored as an empty string counts as absent.
        return preferences.getString("email", "") != ""
    }

    private fun hasCipher(): Boolean {
        return preferences.getString("cipher", "") != ""
    }

    fun hasPreferenceKey(key: String?): Boolean {
        return preferences.contains(key)
    }

    fun setSessionCookieName(cookieName: String?) {
        preferences.edit().putString("session_cookie_name", cookieName).apply()
    }

    val timesAppUsed: Int
        get() = preferences.getInt("times_app_used", 0)

    fun setSessionId(sessionId: String?) {
        preferences.edit().putString("session_id", sessionId).apply()
    }

    val isGeneralBarcodeScanner: Boolean
        get() =  preferences.getBoolean("pref_general_barcode_scanner", true)

    fun setTimesAppUsed(numberUsed: Int) {
        preferences.edit().putInt("times_app_used", numberUsed).apply()
    }

    /**
     * Returns an empty string, not null, when no uuid is stored, so callers must check for
     * emptiness.
     */
    fun getUuid(): String? {
        return preferences.getString("uuid", "")
    }

    fun setCurrentViewedGroupChat(groupId: String?) {
        preferences.edit().putString("current_viewed_group_chat", groupId).apply()
    }

    val isGeneralCategory: Boolean
        get() =  preferences.getBoolean("pref_general_category", false)

    fun setFormerProUser(value: Boolean) {
        preferences.edit().putBoolean("is_former_pro_user", value).commit()
    }

    val isProgressCategory: Boolean
        get() =  preferences.getBoolean("pref_progress_category", false)

    fun setMenuItemsShoppingList(s: String) {
        preferences.edit().putString("menu_items_shopping_list", s).apply()
    }

    val currentViewedGroupChat: String?
        get() = preferences.getString("current_viewed_group_chat", "")

    fun setNeverShowClearInfoAgain(value: Boolean) {
        preferences.edit().putBoolean("never_show_clear_info_again", value).apply()
    }

    val isSystemRotation: Boolean
        get() =  preferences.getBoolean("pref_system_rotation", false)

    fun setNeverShowGroupInfoAgain(value: Boolean) {
        preferences.edit().putBoolean("never_show_group_info_again", value).apply()
    }

    val isSystemDisplayTimeout: Boolean
        get() =  preferences.getBoolean("pref_system_display_timeout", false)

    fun setNeverShowShoppingListInfoAgain(value: Boolean) {
        preferences.edit().putBoolean("never_show_shopping_list_info_again", value).apply()
    }

    val isVisualDivider: Boolean
        get() =  preferences.getBoolean("pref_visual_divider", true)

    fun setOnboardingFinished() {
        preferences.edit().putBoolean("onboarding_finished_v7", true).commit()
    }

    val email: String?
        get() = preferences.getString("email", "")

    fun setDealsAndAdsPersonalized(value: Boolean) {
        preferences.edit().putBoolean("pref_deals_and_advertisements_are_ads_personalized", value).apply()
    }

    val sessionExpDate: String?
        get() = preferences.getString("session_exp_date", null)

    fun setInt(key: String?, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    val menuItemsShoppingList: String
        get() {
            // The default is a semicolon-separated list of menu entries used until
            // setMenuItemsShoppingList stores another.
            var menuItems = preferences.getString("menu_items_shopping_list", "ADD_ITEMS;DELETE_CHECKED_OFF_ITEMS;CHECK_OFF_ALL;CHECK_OFF_NONE;SHOPPING_MODE;BULK_EDIT_VIEW;SORT;SELECT_ALL")
            return menuItems!!
        }

    fun setLong(key: String?, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    val isNeverShowClearInfoAgain: Boolean
        get() =  preferences.getBoolean("never_show_clear_info_again", false)

    fun setString(key: String?, value: String?) {
        preferences.edit().putString(key, value).commit()
    }

    val isNeverShowGroupInfoAgain: Boolean
        get() =  preferences.getBoolean("never_show_group_info_again", false)

    /**
     * commit blocks until written. isUsingSync relies on this to persist the flag right away.
     */
    fun setBoolean(key: String?, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    val isNeverShowShoppingListInfoAgain: Boolean
        get() =  preferences.getBoolean("never_show_shopping_list_info_again", false)

    fun setForceCompactDialog(value: Boolean) {
        preferences.edit().putBoolean("force_compact_dialog", value).apply()
    }

    val isOnboardingFinished: Boolean
        get() =  preferences.getBoolean("onboarding_finished_v7", false)

    fun setStringSet(key: String, values: Set<String>) {
        preferences.edit().putStringSet(key, values).commit()
    }

    val cipher: String?
        get() {
            // A missing cipher is passed as an empty string to decrypt.
            val cipher = preferences.getString("cipher", "")
            return CipherUtil.decrypt(cipher!!)
        }

    fun setTextSizeValue(s: String?) {
        preferences.edit().putString("text_size", s).apply()
    }

    val isDealsAndAdsPersonalized: Boolean
        get() =  preferences.getBoolean("pref_deals_and_advertisements_are_ads_personalized", true)

    fun setTrackingEnabled(value: Boolean) {
        preferences.edit().putBoolean("pref_tracking_enabled", value).apply()
    }
}
