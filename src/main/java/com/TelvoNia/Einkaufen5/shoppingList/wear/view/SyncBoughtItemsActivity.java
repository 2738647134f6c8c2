/*
 * Takes an item that was bought on the watch: checks off the items of that name ("name") on the
 * list ("shoppingListName": the synced list's document id with a session, else the local list's
 * name), then closes. It shows nothing.
 */
package com.TelvoNia.Einkaufen5.shoppingList.wear.view;

import android.app.Activity;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class SyncBoughtItemsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        String list = getIntent().getStringExtra("shoppingListName");
        if (AppPreferences.getInstance(this).hasSession()) {
            DatabaseHolder.getRepository(this).checkOffListItem(list, name);
        } else {
            ShoppingDatabase database = DatabaseUtils.getDatabase(this, null);
            database.checkOffListItem(list, name);
            database.close();
        }
        finish();
    }
}
