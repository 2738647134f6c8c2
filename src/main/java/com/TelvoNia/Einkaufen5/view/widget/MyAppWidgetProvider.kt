/*
 * Draws and refreshes home screen widgets that each show one shopping list. showWidget is the
 * single drawing path: it points the widget's list view at WidgetService with an intent carrying
 * widget id, list id, theme ordinal and document channel, and sets the title, an empty view, and a
 * deep link into the shopping list screen for title and item taps. It also wires a refresh button
 * that broadcasts back to this provider. onUpdate reloads each widget's stored config, looks the
 * list up again and calls showWidget; onDeleted drops stored configs; onReceive turns the refresh
 * broadcast into WidgetUpdater.refreshWidgetList.
 */
package com.TelvoNia.Einkaufen5.view.widget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews

import androidx.navigation.NavDeepLinkBuilder

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.widget.WidgetPreferences
import com.TelvoNia.Einkaufen5.controller.widget.WidgetService
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumWidgetTheme
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.WidgetUpdater
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyAppWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Action of the refresh button's broadcast; onReceive matches on it.
         */
        private const val ACTION_REFRESH = "action_refresh"

        /**
         * Any exception while building the views is recorded and swallowed, leaving the widget as
         * it was.
         */
        fun showWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            dsOverviewShoppingList: DsOverviewShoppingList,
            documentChannel: String?,
            widgetTheme: EnumWidgetTheme
        ) {
            try {
                val serviceIntent = Intent(context, WidgetService::class.java)
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                serviceIntent.putExtra("id", dsOverviewShoppingList.id)
                // Sent as an ordinal, so the reader must map it back using EnumWidgetTheme
                // declaration order.
                serviceIntent.putExtra("theme", widgetTheme.ordinal)
                serviceIntent.putExtra("documentChannel", documentChannel)

                // This is needed to make this intent different from its previous intents
                serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))

                // Instantiate the RemoteViews object for the widget
                val views = RemoteViews(context.packageName, widgetTheme.getWidgetLayoutRes())
                // The list view's rows come from the RemoteViewsService named in serviceIntent.
                views.setRemoteAdapter(R.id.items_list_view, serviceIntent)

                // Adds title
                views.setTextViewText(R.id.list_name, dsOverviewShoppingList.name)

                // Set empty view
                views.setEmptyView(R.id.items_list_view, R.id.widget_empty_view)

                // This is the general "open" intent of the widget. Open the current shopping list
                val b = Bundle()
                // Same id and channel as the service intent, passed as navigation arguments to the
                // shopping list destination.
                b.putString("documentChannel", documentChannel)
                b.putString("id", dsOverviewShoppingList.id)
                val navDeepLinkBuilder = NavDeepLinkBuilder(context)
                    .setGraph(R.navigation.nav_graph)
                    .setDestination(R.id.frg_shopping_list)
                    .setArguments(b)

                // The deep link is delivered to whichever main activity the resolver returns for
                // the current orientation setting.
                val activity = ActivityOrientationResolver.resolveOrientationActivity(
                    context = context,
                    actPortrait = ActMain::class.java,
                    actLandscape = ActLandscapeMain::class.java,
                    actReversePortrait = ActReversePortraitMain::class.java
                ) as Class<out Activity>
                // One PendingIntent serves both the title click and the list view's item template
                // below.
                val pendingIntent: PendingIntent = navDeepLinkBuilder
                    .setComponentName(activity)
                    .createPendingIntent()

                views.setOnClickPendingIntent(R.id.list_name, pendingIntent)

                // Set the intent to all spots where we want to see the 2nd level intents:
                views.setPendingIntentTemplate(R.id.items_list_view, pendingIntent)

                val intent = Intent(context, MyAppWidgetProvider::class.java)
                intent.action = ACTION_REFRESH
                // From Android S on the broadcast is immutable; before that FLAG_UPDATE_CURRENT is
                // used, so extras of an existing match are replaced.
                val flags2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                val pendingIntent2: PendingIntent =
                    PendingIntent.getBroadcast(context, 0, intent, flags2)
                views.setOnClickPendingIntent(R.id.btn_refresh, pendingIntent2)

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, views)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs for each id the host asks to update.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appId in appWidgetIds) {
            val prefs = WidgetPreferences(context)
            val widgetConfig = prefs.loadConfig(appId)
            // Widgets with no stored config, such as one not yet configured, are skipped and keep
            // their current views.
            if (widgetConfig != null) {
                try {
                    FirebaseCrashlytics.getInstance().log("MyAppWidgetProvider#onUpdate widgetConfig = $widgetConfig")
                    // Retrieve overview shopping list info
                    val oc = ShoppingListOverviewController(
                        widgetConfig.documentChannel,
                        context
                    )
                    oc.initialize()

                    // !! throws when the list no longer exists; the catch below leaves that widget
                    // unchanged.
                    val dsOverviewShoppingList = oc.findShoppingList(widgetConfig.shoppingListId)!!

                    showWidget(
                        context = context,
                        appWidgetManager = appWidgetManager,
                        appWidgetId = appId,
                        dsOverviewShoppingList = dsOverviewShoppingList,
                        documentChannel = widgetConfig.documentChannel,
                        widgetTheme = widgetConfig.theme
                    )
                } catch (e: Exception) {
                    // A failure on one widget is recorded and the loop carries on with the next
                    // id.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Drops the stored configs so no config outlives its widget.
        WidgetPreferences(context).removeWidgets(appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget broadcasts to onUpdate and onDeleted; the refresh
        // action is handled afterward.
        super.onReceive(context, intent)
        if (ACTION_REFRESH == intent.action) {
            WidgetUpdater.refreshWidgetList(context)
        }
    }
}
