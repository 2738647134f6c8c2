/*
 * Stores each home-screen widget's configuration (shopping list id, document channel and theme
 * ordinal) in one private SharedPreferences file, under keys that put the widget id in front of a
 * field name. saveConfig writes all three keys, and loadConfig reads them back into a
 * DsWidgetConfig, or returns null when the config is incomplete. removeWidgets deletes the keys of
 * the given widget ids.
 */
package com.TelvoNia.Einkaufen5.controller.widget

import android.content.Context
import android.content.SharedPreferences
import com.TelvoNia.Einkaufen5.model.datastructures.DsWidgetConfig
import com.TelvoNia.Einkaufen5.model.datastructures.EnumWidgetTheme
import java.util.Locale

/*
 * Class for persisting widget preferences.
 */
class WidgetPreferences(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(Companion.PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Locale.US keeps the digits ASCII on any device locale, so widget 42 always maps to
     * "42_documentChannel" and reads match writes.
     */
    private fun documentChannelKey(appWidgetId: Int): String {
        return String.format(Locale.US, Companion.DOCUMENT_CHANNEL_KEY_FORMAT, appWidgetId)
    }

    private fun shoppingListIdKey(appWidgetId: Int): String {
        return String.format(Locale.US, Companion.SHOPPING_LIST_ID_KEY_FORMAT, appWidgetId)
    }

    private fun themeKey(appWidgetId: Int): String {
        return String.format(Locale.US, Companion.THEME_KEY_FORMAT, appWidgetId)
    }

    /**
     * All removals go through one editor and a single asynchronous apply; an empty array applies
     * no changes.
     */
    fun removeWidgets(widgetIds: IntArray) {
        val prefsEditor = preferences.edit()

        for (widgetId in widgetIds) {
            prefsEditor.remove(shoppingListIdKey(widgetId))
                .remove(themeKey(widgetId))
                .remove(documentChannelKey(widgetId))
        }

        prefsEditor.apply()
    }

    fun loadConfig(appWidgetId: Int): DsWidgetConfig? {
        val shoppingListId = preferences.getString(shoppingListIdKey(appWidgetId), "") ?: return null
        val documentChannel = preferences.getString(documentChannelKey(appWidgetId), "") ?: return null
        val theme = preferences.getInt(themeKey(appWidgetId), -1)

        // A config counts as missing when the list id is empty or no theme was stored (the -1
        // default); an empty document channel is still accepted.
        if (shoppingListId.isEmpty() || theme < 0) {
            return null
        }

        // The stored int is used as an index into EnumWidgetTheme.values(), matching the ordinal
        // written by saveConfig.
        return DsWidgetConfig(shoppingListId, documentChannel, EnumWidgetTheme.values()[theme])
    }

    /**
     * In SharedPreferences, putting a null string removes that key, so a null shoppingListId makes
     * a later loadConfig return null.
     */
    fun saveConfig(appWidgetId: Int, shoppingListId: String?, documentChannel: String?, theme: EnumWidgetTheme) {
        preferences.edit()
            .putString(shoppingListIdKey(appWidgetId), shoppingListId)
            .putString(documentChannelKey(appWidgetId), documentChannel)
            .putInt(themeKey(appWidgetId), theme.ordinal)
            .apply()
    }

    companion object {
        private const val PREFS_NAME = "widget_prefs"
        private const val THEME_KEY_FORMAT = "%d_theme"
        private const val SHOPPING_LIST_ID_KEY_FORMAT = "%d_shoppingListId"
        private const val DOCUMENT_CHANNEL_KEY_FORMAT = "%d_documentChannel"
    }
}
