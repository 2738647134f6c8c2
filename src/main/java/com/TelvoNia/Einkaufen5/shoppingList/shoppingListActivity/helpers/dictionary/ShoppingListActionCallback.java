/*
 * The edit action mode of a list screen over its selected items: copy or move them to another
 * list, edit the one selected item, or remove them. Ending the mode clears the selection.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.dictionary;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.callbacks.list.ItemActionCallback;
import com.TelvoNia.Einkaufen5.contracts.ShoppingItemListener;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own.ShoppingListSuper;

public class ShoppingListActionCallback implements ActionMode.Callback {

    private static final int ITEM_COPY = 1;
    private static final int ITEM_MOVE = 2;
    private static final int ITEM_EDIT = 3;
    private static final int ITEM_DELETE = 4;

    private final ShoppingListSuper fragment;
    private ActionMode mode;
    private boolean editVisible = true;

    /**
     * @param isSharedList 1 for a list that someone else shares with the user (the actions are the
     *                     same for both)
     */
    public ShoppingListActionCallback(ShoppingListSuper fragment, int isSharedList) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.mode = mode;
        menu.add(Menu.NONE, ITEM_EDIT, 0, R.string.toolbar_shopping_list_contextual_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, ITEM_COPY, 1, R.string.toolbar_shopping_list_contextual_copy)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, ITEM_MOVE, 2, R.string.toolbar_shopping_list_contextual_move)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, ITEM_DELETE, 3, R.string.toolbar_contextual_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem edit = menu.findItem(ITEM_EDIT);
        if (edit != null) edit.setVisible(editVisible);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case ITEM_COPY:
                ((ItemActionCallback) fragment).showCopyMoveDialog("copy");
                return true;
            case ITEM_MOVE:
                ((ItemActionCallback) fragment).showCopyMoveDialog("cut");
                return true;
            case ITEM_EDIT:
                ((ShoppingItemListener) fragment).onStart2();
                close();
                return true;
            case ITEM_DELETE:
                ((ItemActionCallback) fragment).clearAndRefresh();
                close();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.mode = null;
        fragment.reloadList();
        fragment.updateStatusBarColor();
    }

    /**
     * Shows the edit action (for exactly one selected item) or hides it.
     */
    public void setEditVisible(boolean visible) {
        editVisible = visible;
        if (mode != null) mode.invalidate();
    }

    /**
     * Ends the action mode if it is shown.
     */
    public void close() {
        if (mode != null) mode.finish();
    }
}
