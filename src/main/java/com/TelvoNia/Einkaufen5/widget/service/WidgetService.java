/*
 * Gives the rows of a WidgetProvider widget's list: the names of the items on the shopping list
 * that the widget shows, a local list by its id or, when that id is -1, a synced list by its
 * document id. Each row takes the row layout that the provider passed.
 */
package com.TelvoNia.Einkaufen5.widget.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.widget.WidgetProvider;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRowsFactory(getApplicationContext(), intent);
    }

    static class ListRowsFactory implements RemoteViewsFactory {
        private final Context context;
        private final long listId;
        private final String docId;
        private final int rowLayout;
        private final ArrayList<DsShoppingListItem> items = new ArrayList<>();

        ListRowsFactory(Context context, Intent intent) {
            this.context = context;
            listId = intent.getLongExtra(WidgetProvider.LIST_ID_PREFIX, -1);
            docId = intent.getStringExtra(WidgetProvider.CLOUD_ID_PREFIX);
            rowLayout = intent.getIntExtra(WidgetProvider.LAYOUT_PREFIX, R.layout.row_widget);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            items.clear();
            if (listId != -1) {
                ShoppingDatabase db = DatabaseUtils.getDatabase(context, null);
                try {
                    items.addAll(db.getListItems(listId));
                } finally {
                    db.close();
                }
            } else if (docId != null && docId.length() > 0) {
                items.addAll(DatabaseHolder.getRepository(context).getListItems(docId));
            }
        }

        @Override
        public void onDestroy() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews row = new RemoteViews(context.getPackageName(), rowLayout);
            if (position < items.size()) {
                row.setTextViewText(R.id.widget_tv_item_name, items.get(position).name);
            }
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
