/*
 * Finds the product name of a scanned code off the main thread: among the codes the user has
 * linked (synced ones while a session is open and "online" is asked for, else the local ones).
 * The name, or null when the code is unknown, goes to the listener on the main thread.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.barcode;

import android.content.Context;
import android.os.AsyncTask;

import com.TelvoNia.Einkaufen5.contracts.StringListener;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class BarcodeLookupTask extends AsyncTask<Void, Void, String> {

    private final String barcode;
    private final String barcodeFormat;
    private final boolean online;
    private final StringListener listener;
    private final Context context;

    public BarcodeLookupTask(String barcode, String barcodeFormat, boolean online, StringListener listener) {
        this.barcode = barcode;
        this.barcodeFormat = barcodeFormat;
        this.online = online;
        this.listener = listener;
        this.context = ((Context) listener).getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (barcode == null) return null;
        DictionaryBarcode found;
        if (online && AppPreferences.getInstance(context).hasSession()) {
            found = DatabaseHolder.getRepository(context)
                    .findDictionaryBarcodeByName(barcode, SingletonApp.getInstance().getUserId());
        } else {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            found = database.findDictionaryBarcodeByName(barcode);
            database.close();
        }
        return found == null ? null : found.productName;
    }

    @Override
    protected void onPostExecute(String productName) {
        listener.onValue(productName);
    }
}
