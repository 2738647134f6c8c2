/*
 * The text and the file by which a shopping list is sent. The text starts with the list's name
 * and has one line per item (a box ticked when bought, quantity and unit, name, price, note),
 * under its category's heading when the list is shown by categories. The file holds the items as
 * JSON (DsSendItem each) and is written into the cache folder send_list, which the file provider
 * shares, under a name made of the list's name and the time.
 */
package com.TelvoNia.Einkaufen5.main.activities.sendList.transfer;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.sendList.model.DsSendItem;
import com.TelvoNia.Einkaufen5.util.BackupFileStorage;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListTextBuilder {

    private static final String FOLDER = "send_list";
    private static final String NEWLINE = "\n";
    private static final String UNDERLINE = "¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯";
    private static final String UNCHECKED_BOX = "[   ]  ";
    private static final String CHECKED_BOX = "[X]  ";
    private static final String SEPARATOR = " ";

    private final String listName;
    private final ArrayList<DsShoppingListItem> items;
    private final ArrayList<DsShoppingListCategoryItem> categories;
    private final boolean categoryEnabled;
    private final Context context;
    private String fileName;

    /**
     * @param items           the list's items, when it isn't shown by categories
     * @param categories      the list's categories with their items, when it is
     * @param categoryEnabled whether the list is shown by categories
     */
    public ListTextBuilder(String listName, ArrayList<DsShoppingListItem> items,
                           ArrayList<DsShoppingListCategoryItem> categories, boolean categoryEnabled, Context context) {
        this.listName = listName;
        this.items = items;
        this.categories = categories;
        this.categoryEnabled = categoryEnabled;
        this.context = context;
    }

    private boolean byCategories() {
        return categoryEnabled && categories != null;
    }

    private ArrayList<DsShoppingListItem> getAllItems() {
        ArrayList<DsShoppingListItem> all = new ArrayList<>();
        if (byCategories()) {
            for (DsShoppingListCategoryItem category : categories) {
                all.addAll(category.list);
            }
        } else if (items != null) {
            all.addAll(items);
        }
        return all;
    }

    /**
     * Writes the items into a new file of the folder send_list; getFileName then names it.
     */
    public void createFile() {
        fileName = buildFileName();
        ArrayList<DsSendItem> sendItems = new ArrayList<>();
        for (DsShoppingListItem item : getAllItems()) {
            sendItems.add(new DsSendItem(item.name, item.qty, item.unit, item.price, item.deal, item.bought,
                    item.note, item.sortOrder));
        }
        try {
            File file = BackupFileStorage.INSTANCE.createFile(context, FOLDER, fileName);
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                new Gson().toJson(sendItems, writer);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The name of the file that createFile wrote, or null before it ran.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param withFile true for the text that goes with the file: it then says to import the file
     */
    public String getShareText(boolean withFile) {
        StringBuilder sb = new StringBuilder();
        sb.append(listName);
        sb.append(NEWLINE);
        sb.append(UNDERLINE);
        sb.append(NEWLINE);

        if (byCategories()) {
            boolean first = true;
            for (DsShoppingListCategoryItem category : categories) {
                if (category.list == null || category.list.isEmpty()) {
                    continue;
                }
                if (!first) {
                    sb.append(NEWLINE);
                }
                first = false;
                sb.append(category.categoryName);
                sb.append(NEWLINE);
                sb.append(UNDERLINE);
                sb.append(NEWLINE);
                for (DsShoppingListItem item : category.list) {
                    appendItem(item, sb);
                }
            }
        } else {
            for (DsShoppingListItem item : getAllItems()) {
                appendItem(item, sb);
            }
        }

        if (withFile) {
            sb.append(NEWLINE);
            sb.append(NEWLINE);
            sb.append(context.getString(R.string.download_attached_file_then_import));
        }
        sb.append(NEWLINE);
        sb.append(NEWLINE);
        sb.append(context.getString(R.string.sent_from_my_android));
        return sb.toString();
    }

    private void appendItem(DsShoppingListItem item, StringBuilder sb) {
        sb.append(item.bought == 0 ? UNCHECKED_BOX : CHECKED_BOX);
        if (item.qty != 0) {
            sb.append(FloatFormatter.formatOptionalDecimals(item.qty));
            sb.append(SEPARATOR);
            if (item.unit != null && !item.unit.isEmpty()) {
                sb.append(item.unit);
                sb.append(SEPARATOR);
            }
        }
        sb.append(item.name);
        if (item.price != 0) {
            sb.append(SEPARATOR);
            sb.append(FloatFormatter.formatTwoDecimals(item.price));
        }
        if (item.note != null && !item.note.isEmpty()) {
            sb.append(SEPARATOR);
            sb.append("(");
            sb.append(item.note);
            sb.append(")");
        }
        sb.append(NEWLINE);
    }

    /**
     * The list's name with every character but a letter as '_', and the date and time.
     */
    private String buildFileName() {
        char[] name = (listName == null ? "" : listName).toCharArray();
        for (int i = 0; i < name.length; i++) {
            if (!Character.isLetter(name[i])) {
                name[i] = '_';
            }
        }
        String dateTime = DateFormat.getDateTimeInstance().format(new Date())
                .replace(".", "_").replace(":", "_").replace(" ", "_").replace(",", "_").replace("/", "_");
        return new String(name) + "_" + dateTime + ".json";
    }
}
