/*
 * Tells the home-screen widgets of WidgetProvider that their lists changed, so each list asks
 * WidgetService for its rows again.
 */
package com.TelvoNia.Einkaufen5.widget.model;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.widget.WidgetProvider;

public class WidgetUpdater {

    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_listview);
        }
    }
}
