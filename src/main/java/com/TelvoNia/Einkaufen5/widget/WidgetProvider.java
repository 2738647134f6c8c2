/*
 * Builds the home-screen widget views for each shopping-list widget from per-widget settings in
 * the default shared preferences, keyed by a prefix plus the widget id. onUpdate finds each
 * widget's list name in the local database by numeric id or, when that id is -1, in the cloud
 * repository by document id. It then picks a layout by stored index and wires the add, open and
 * refresh taps. List layouts pass their rows to WidgetService through a remote adapter intent.
 * Update broadcasts, including refresh taps, pass through onReceive to WidgetUpdater before the
 * base class dispatches them.
 */
package com.TelvoNia.Einkaufen5.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.activity.own.EditNewItem;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.activity.ShoppingListActivity;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.widget.model.WidgetUpdater;
import com.TelvoNia.Einkaufen5.widget.service.WidgetService;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Each prefix is joined with a widget id to form a preference key; e.g. widget 7 keeps its
     * local list id under LIST_ID_PREFIX + 7. The same strings also serve as extra names on the
     * WidgetService intent.
     */
    public static final String LIST_ID_PREFIX = "Widget.LIST_ID_";
    public static final String CLOUD_ID_PREFIX = "Widget.CLOUD_ID_";
    public static final String LAYOUT_PREFIX = "Widget.LAYOUT_";
    /**
     * Obtained by ensureListManager at the start of onUpdate and closed by reloadLists at its end,
     * so it is only used during an update pass.
     */
    private ShoppingDatabase listManager;


    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.nothing();

        // Refresh taps and the broadcast sent by WidgetConfig both arrive here, so WidgetUpdater
        // runs before the base class calls onUpdate.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            DebugLog.nothing();

            WidgetUpdater.updateWidgets(context);
        }

        // The base AppWidgetProvider dispatches the intent to onUpdate, onDeleted and the other
        // callbacks, so this call must stay.
        super.onReceive(context, intent);
    }


    /**
     * Is called every time widgets of this provider get updated
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Get shoppingDatabase
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ensureListManager(context);

        for (int appWidgetId : appWidgetIds) {
            String listName = null;

            // Get list id
            long id = prefs.getLong(LIST_ID_PREFIX + appWidgetId, -1);

            // Get cloud id
            String docId = prefs.getString(CLOUD_ID_PREFIX + appWidgetId, "");
            // A local id wins. The cloud lookup runs only when a document id exists and the user
            // has a session.
            if (id != -1) {
                listName = listManager.getShoppingListName(id);
            } else if (docId.length() > 0 && AppPreferences.getInstance(context).hasSession()) {
                CouchHelper couchHelper = DatabaseHolder.getRepository(context);

                try {
                    // Any failure here leaves listName null, which sends the widget to the error
                    // layout below.
                    listName = couchHelper.getDsListByDocId(docId).name;
                } catch (Exception ex) {
                    // Nothing to do, make sure that onUpdate doesn't crash
                }
            }

            // Get layout (small, small black etc)
            int layoutIndex = prefs.getInt(LAYOUT_PREFIX + appWidgetId, -1);

            RemoteViews views;

            // Widget has an setup error
            if (listName == null || listName.length() == 0 || layoutIndex == -1) {
                // A null name, an empty name or a missing layout index all give the error layout,
                // with no click intents attached.
                views = new RemoteViews(context.getPackageName(), R.layout.widget_error);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                int layoutResourceId = getLayoutResource(layoutIndex);

                // Indices 3 and 4 are the small layouts and get no list. Every other index gets a
                // scrolling list, and index 2 uses black rows to match its black frame.
                if (layoutIndex == 3 || layoutIndex == 4)
                    views = createSmallViews(context, appWidgetId, listName, layoutResourceId);
                else {
                    // Get the layout for the App Widget and attach an on-click listener
                    // to the button and the list
                    if (layoutIndex == 2) {
                        views = createListViews(context, appWidgetId, id, docId, layoutResourceId, R.layout.row_widget_black);
                    } else
                        views = createListViews(context, appWidgetId, id, docId, layoutResourceId, R.layout.row_widget);
                }

                // Setting up add, list and refresh
                views.setOnClickPendingIntent(R.id.widget_btn_add, createAddItemIntent(context, appWidgetId, listName, docId));
                // The list name opens the list, while the refresh button sends an update broadcast
                // that comes back through onReceive.
                views.setOnClickPendingIntent(R.id.widget_list_name, createOpenListIntent(context, appWidgetId, listName, docId));
                views.setOnClickPendingIntent(R.id.widget_btn_refresh, createActionIntent(context, AppWidgetManager.ACTION_APPWIDGET_UPDATE));

                views.setTextViewText(R.id.widget_list_name, listName);

                // Tell the AppWidgetManager to perform an update on current app widget
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }


        // Closes the database once every widget is built; the next onUpdate obtains it again
        // through ensureListManager.
        reloadLists();

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


    private void ensureListManager(Context context) {
        // The current instance is passed in, and it is null on the first call.
        listManager = DatabaseUtils.getDatabase(context, listManager);
    }


    /**
     * Maps the stored index to a layout: 2 is large black, 3 is small, 4 is small black, and any
     * other value gives the large layout.
     */
    private int getLayoutResource(int index) {
        int resourceId;

        switch (index) {
            case 2:
                resourceId = R.layout.widget_large_black;
                break;

            case 3:
                resourceId = R.layout.widget_small;
                break;

            case 4:
                resourceId = R.layout.widget_small_black;
                break;

            default:
                resourceId = R.layout.widget_large;
        }

        return resourceId;
    }


    /**
     * Only inflates the layout. The caller still sets the list name and the add, open and refresh
     * intents on it.
     */
    private RemoteViews createSmallViews(Context context, int appWidgetId, String listName, int layoutResourceId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutResourceId);


        return views;
    }


    private RemoteViews createListViews(Context context, int appWidgetId, long id, String docId, int layoutResourceId, int rowLayout) {
        // Get the layout for the App Widget
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutResourceId);


        Intent listViewIntent = new Intent(context, WidgetService.class);
        listViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        listViewIntent.putExtra(LIST_ID_PREFIX, id);
        listViewIntent.putExtra(CLOUD_ID_PREFIX, docId);
        listViewIntent.putExtra(LAYOUT_PREFIX, rowLayout);
        // Intents are compared without their extras, so the intent's own URI is set as its data to
        // make each widget's intent distinct. Otherwise different widgets could share one row
        // factory.
        listViewIntent.setData(Uri.parse(listViewIntent.toUri(Intent.URI_INTENT_SCHEME)));

        views.setRemoteAdapter(R.id.widget_listview, listViewIntent);
        // The empty view is shown whenever the remote adapter returns no rows.
        views.setEmptyView(R.id.widget_listview, R.id.widget_empty_view);

        return views;
    }


    /**
     * Using the widget id as the request code with FLAG_CANCEL_CURRENT keeps one pending intent
     * per widget and replaces its extras on every update.
     */
    private PendingIntent createAddItemIntent(Context context, int appWidgetId, String listName, String docId) {
        Intent addItemIntent = new Intent(context, EditNewItem.class);
        addItemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // ADDS ITEM TO LISTNAME NOT TO LISTID
        addItemIntent.putExtra(context.getString(R.string.general_bundle_list_name), listName);
        addItemIntent.putExtra("docId", docId);
        // The current user id travels with the document id so the editor can address the cloud
        // list.
        addItemIntent.putExtra("channelNameDocPrefix", SingletonApp.getInstance().getUserId());


        return PendingIntent.getActivity(context, appWidgetId, addItemIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Uses the same request-code scheme as createAddItemIntent, but targets the list screen.
     */
    private PendingIntent createOpenListIntent(Context context, int appWidgetId, String listName, String docId) {
        Intent openList = new Intent(context, ShoppingListActivity.class);
        openList.putExtra("listname", listName);

        openList.putExtra("docId", docId);
        openList.putExtra("channelNameDocPrefix", SingletonApp.getInstance().getUserId());

        return PendingIntent.getActivity(context, appWidgetId, openList, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Request code 0 and no flags, so all widgets share one broadcast pending intent, and it
     * carries no widget ids.
     */
    private PendingIntent createActionIntent(Context context, String action) {
        Intent emptyIntent = new Intent(context, getClass());
        emptyIntent.setAction(action);

        return PendingIntent.getBroadcast(context, 0, emptyIntent, 0);
    }


    /**
     * Called once at the end of onUpdate, after all views are built.
     */
    private void reloadLists() {
        listManager.close();
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes the stored list id, cloud id and layout of each deleted widget in one batch, which apply
        // writes asynchronously.
        super.onDeleted(context, appWidgetIds);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // Delete id
        for (int widgetId : appWidgetIds) {
            editor.remove(LIST_ID_PREFIX + widgetId);
            editor.remove(CLOUD_ID_PREFIX + widgetId);
            editor.remove(LAYOUT_PREFIX + widgetId);
        }

        // Commit
        editor.apply();
    }
}
