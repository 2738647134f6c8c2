/*
 * Puts the checked items of the all-items screen into a category picked from a list; the screen's
 * selection mode closes after.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;

import java.util.ArrayList;

public class AssignCategoryDialog {

    private final Context context;
    private final AllItems host;
    private final ArrayList<CategoryRecord> categories;
    private final ActionMode actionMode;

    public AssignCategoryDialog(Context context, AllItems host, ArrayList<CategoryRecord> categories, ActionMode actionMode) {
        this.context = context;
        this.host = host;
        this.categories = categories;
        this.actionMode = actionMode;
    }

    public AlertDialog build() {
        CharSequence[] names = new CharSequence[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).name;
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_add_category_add_category)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        host.assignCheckedItems(categories.get(which));
                        if (actionMode != null) actionMode.finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
