/*
 * What the deal screens match deals against: the items on the user's shopping lists (in the
 * user's channel of the database), those not yet crossed off.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.model.ShoppingListItem;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Expression;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.SelectResult;

import java.util.ArrayList;
import java.util.List;

public class DealsOverviewController {
    private final Context context;

    public DealsOverviewController(Context context) {
        this.context = context;
    }

    public List<ShoppingListItem> getShoppingItems() {
        List<ShoppingListItem> items = new ArrayList<>();
        SingletonApp app = SingletonApp.getInstance();
        Query query = QueryBuilder.select(SelectResult.property("name"), SelectResult.property("isCrossedOff"))
                .from(DataSource.collection(app.getDatabase().getDefaultCollection()))
                .where(Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(Expression.string(app.getUserId()))));
        try {
            for (Result result : query.execute()) {
                String name = result.getString("name");
                if (name != null && result.getInt("isCrossedOff") != 1) {
                    items.add(new ShoppingListItem(name));
                }
            }
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return items;
    }
}
