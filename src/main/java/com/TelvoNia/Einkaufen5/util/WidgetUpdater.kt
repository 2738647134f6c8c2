/*
 * Tells every home-screen widget of MyAppWidgetProvider that its items_list_view data has changed,
 * so that the widget's list reloads.
 */
package com.TelvoNia.Einkaufen5.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.view.widget.MyAppWidgetProvider

object WidgetUpdater {
    /**
     * Entry point to update widget list.
     */
    fun refreshWidgetList(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, MyAppWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

        // With no placed widgets there are no ids, so the notification is skipped.
        if (appWidgetIds.isNotEmpty()) {
            appWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetIds,
                R.id.items_list_view,
            )
        }
    }
}
