/*
 * Imports a shopping list file that the send-list dialog wrote (ListTextBuilder: the items as a
 * JSON array of DsSendItem) as a new shopping list of the user, named after the file. Reports to
 * the screen that started it (a ShoppingListActionListener): onSelected with the number of items,
 * onClose for each item added, onCategoryChanged with the reference by which MainActivity opens
 * the new list, or onNameChanged with the message of a failure.
 */
package com.TelvoNia.Einkaufen5.main.activities.sendList.transfer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.ShoppingListActionListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.sendList.model.DsSendItem;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ImportTask extends AsyncTask<Void, Integer, String> {

    private static final String DELIMITER = "DUMMYSDELIMETER";
    private static final String FILE_ENDING = ".json";

    private final Context context;
    private final ShoppingListActionListener listener;
    private final Uri uri;

    /**
     * @param context the screen, which must be a ShoppingListActionListener
     * @param uri     the file to import
     */
    public ImportTask(Context context, Uri uri) {
        this.context = context.getApplicationContext();
        this.listener = (ShoppingListActionListener) context;
        this.uri = uri;
    }

    /**
     * @return the reference of the new list, or null when the import failed
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            DsSendItem[] items = readItems();
            if (items == null) {
                return null;
            }
            publishProgress(items.length);

            String channel = SingletonApp.getInstance().getUserId();
            ShoppingListController controller = ListControllerFactory.create(
                    AppPreferences.getInstance(context).getSortOrderShoppingList(), context, channel);
            String listName = addList(controller);
            if (listName == null) {
                return null;
            }
            String docId = ((ShoppingListsSlidingMenuCouch) controller.createListEntry(listName)).listsId;
            if (docId == null) {
                return null;
            }

            CouchHelper couchHelper = DatabaseHolder.getRepository(context);
            for (DsSendItem item : items) {
                if (isCancelled()) {
                    return null;
                }
                couchHelper.addShoppingListItem(docId, item.getName(), item.getQty(), item.getUnit(),
                        item.getNote(), item.getDeal());
                publishProgress();
            }

            // MainActivity reads name, document id and channel while sync is on, else the name.
            if (AppPreferences.getInstance(context).isSyncEnabled()) {
                return listName + DELIMITER + docId + DELIMITER + channel;
            }
            return listName;
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
            return null;
        }
    }

    private DsSendItem[] readItems() throws Exception {
        if (uri == null) {
            return null;
        }
        InputStream stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) {
            return null;
        }
        Reader reader = new InputStreamReader(stream, "UTF-8");
        try {
            return new Gson().fromJson(reader, DsSendItem[].class);
        } finally {
            reader.close();
        }
    }

    /**
     * Adds a list named after the file, with " (2)", " (3)", ... when that name is taken.
     *
     * @return the name of the new list, or null when none could be added
     */
    private String addList(ShoppingListController controller) {
        String baseName = getFileName();
        String name = baseName;
        for (int i = 2; i < 100; i++) {
            ResultCode result = controller.addList(name, null);
            if (result == ResultCode.SUCCESS) {
                return name;
            }
            if (result != ResultCode.EXISTS_ALREADY) {
                return null;
            }
            name = baseName + " (" + i + ")";
        }
        return null;
    }

    /**
     * The file's name without its ending, as the providing app names it.
     */
    private String getFileName() {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // A file:// uri has no provider to ask: its last path segment names it.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name != null && name.toLowerCase().endsWith(FILE_ENDING)) {
            name = name.substring(0, name.length() - FILE_ENDING.length());
        }
        return name == null || name.trim().isEmpty() ? context.getString(R.string.import_title_action_bar) : name.trim();
    }

    /**
     * A value gives the number of items; no value tells of an item added.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (values.length > 0) {
            listener.onSelected(values[0]);
        } else {
            listener.onClose();
        }
    }

    @Override
    protected void onPostExecute(String reference) {
        if (reference != null) {
            listener.onCategoryChanged(reference);
        } else {
            listener.onNameChanged(context.getString(R.string.br_snackbar_error_open_file));
        }
    }
}
