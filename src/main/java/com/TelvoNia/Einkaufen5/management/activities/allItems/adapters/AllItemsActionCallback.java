/*
 * Drives the contextual action bar of the all-items screen, inflating its menu and routing edit,
 * assign-category, delete and add-to-lists to the hosting activity. When the mode ends, all items
 * are unchecked, the activity is told, and the screen reloads.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.adapters;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.toolbar.Reloadable;
import com.TelvoNia.Einkaufen5.contracts.view.CategoryView;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.AssignCategoryDialog;

import java.util.ArrayList;

public class AllItemsActionCallback implements ActionMode.Callback {

    private AllItems allItems;
    private ActionMode actionMode;
    private MenuItem editItem;
    private Reloadable itemActionListener;
    private ItemResultListener messageHandler;
    private CategoryView selectionCallback;

    /**
     * The activity must be AllItems and implement Reloadable, CategoryView and ItemResultListener,
     * since it is cast to each.
     */
    public AllItemsActionCallback(Activity ctx) {
        allItems = (AllItems) ctx;
        itemActionListener = (Reloadable) ctx;
        selectionCallback = (CategoryView) ctx;
        messageHandler = (ItemResultListener) ctx;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        allItems.getMenuInflater().inflate(R.menu.menu_contextual_all_items, menu);
        // The mode is kept so menu actions and closeActionMode can finish it; it stays null on an
        // instance whose mode was never created.
        actionMode = mode;
        editItem = menu.findItem(R.id.menu_contextual_all_items_edit);

        allItems.hideKeyboard();

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_contextual_all_items_edit:
                // Edit runs editCheckedItem for the selection, then ends the mode, which triggers
                // onDestroyActionMode.
                clearSelection();
                actionMode.finish();
                break;
            case R.id.menu_contextual_all_items_assign_category:
                allItems.hideKeyboard();
                createCategoryDialog(selectionCallback.getCategories()).build().show();
                break;
            case R.id.menu_contextual_all_items_delete:
                selectionCallback.deleteCheckedItems();
                selectionCallback.onItemsDeleted();
                actionMode.finish();
                break;
            case R.id.menu_contextual_all_items_add_to_lists:
                // With no shopping list at all, a MOVE_ITEM_BUT_NO_LIST result is reported instead
                // of opening the dialog.
                if (selectionCallback.getShoppingLists().size() < 1) {
                    messageHandler.onViewAction(null, ResultCode.MOVE_ITEM_BUT_NO_LIST);
                } else {
                    selectionCallback.hideKeyboard();
                    selectionCallback.showAddToListsDialog();
                }
                break;
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs on every finish, including after delete and edit, so the selection is cleared and
        // the list reloaded each time.
        selectionCallback.uncheckAllItems();
        selectionCallback.onActionModeFinished();
        itemActionListener.reload();
    }

    public void clearSelection() {
        selectionCallback.editCheckedItem();
    }

    private AssignCategoryDialog createCategoryDialog(ArrayList<CategoryRecord> categories) {
        return new AssignCategoryDialog(allItems, allItems, categories, actionMode);
    }

    public void closeActionMode() {
        selectionCallback.uncheckAllItems();

        // The null check lets an instance that never created a mode still clear the selection.
        if(actionMode != null) {
            actionMode.finish();
        }
    }

    public void setEditVisible(boolean v) {
        // Needs onCreateActionMode to have run first, since editItem is set there.
        editItem.setVisible(v);
    }

}
