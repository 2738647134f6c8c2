/*
 * The items of one shopping list as the bulk item editor edits them: the rows of a local list
 * (DsShoppingListItemLocal, with their keys) or the item documents of a synced list
 * (DsShoppingListItemCouch, with their ids), in one list that the editor's rows change in place.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.model.lists.standard;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class StandardShoppingList {

    private final Context context;
    private final ListSource source;
    private final ArrayList<DsShoppingListItem> items = new ArrayList<>();

    /**
     * @param source the list, with its details loaded
     */
    public StandardShoppingList(Context context, ListSource source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Reads the items of the source's list again (none when the list wasn't found).
     */
    public void loadItems() {
        items.clear();
        DsList list = source.getList();
        if (list instanceof DsListCouch) {
            items.addAll(DatabaseHolder.getRepository(context).getListEntries(((DsListCouch) list).couchId));
        } else if (list instanceof DsListLocal) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            items.addAll(database.getListRows(((DsListLocal) list).id, ((DsListLocal) list).fkShop));
            database.close();
        }
    }

    public ArrayList<DsShoppingListItem> getItems() {
        return items;
    }

    /**
     * The same as {@link #getItems()}, under the name the editor screens call.
     */
    public ArrayList<DsShoppingListItem> getShoppingListItems() {
        return items;
    }
}
