/*
 * The upload of the first sync: copies the data of the local database (shops, units, recipes and
 * the shopping lists with their items) into the synced documents of the user's channel, off the
 * main thread, and then tells the callback that it is done. prepare opens both stores before
 * execute.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync.callback.UploadCallback;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;

public class CouchSyncTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final UploadCallback callback;
    private ShoppingDatabase localDatabase;
    private CouchHelper couchHelper;

    public CouchSyncTask(Context context, UploadCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void prepare() {
        localDatabase = DatabaseUtils.getDatabase(context, localDatabase);
        couchHelper = DatabaseHolder.getRepository(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (localDatabase == null) {
            prepare();
        }
        try {
            new ShopUploader().upload(localDatabase, couchHelper);
            new UnitUploader().upload(localDatabase, couchHelper);
            new RecipeUploader().upload(localDatabase, couchHelper);
            uploadShoppingLists();
        } catch (Exception e) {
            // A failed upload is logged; the first sync still goes on with what was copied.
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        } finally {
            localDatabase.close();
        }
        return null;
    }

    /**
     * Adds each local shopping list under its name (a list of that name that is synced already
     * gets no second copy) and then its items.
     */
    private void uploadShoppingLists() {
        ShoppingListController controller = ListControllerFactory.create(
                AppPreferences.getInstance(context).getSortOrderShoppingList(), context,
                SingletonApp.getInstance().getUserId());
        for (DsList list : localDatabase.getShoppingLists()) {
            if (controller.addList(list.name, null) != ResultCode.SUCCESS) {
                continue;
            }
            DsShoppingListsSlidingMenu entry = controller.createListEntry(list.name);
            String docId = ((ShoppingListsSlidingMenuCouch) entry).listsId;
            if (docId == null) {
                continue;
            }
            for (DsShoppingListItem item : localDatabase.getListItems(((DsListLocal) list).id)) {
                couchHelper.addShoppingListItem(docId, item.name, item.qty, item.unit, item.note, item.deal);
            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        callback.onComplete();
    }
}
