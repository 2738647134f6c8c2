/*
 * Runs a contextual action bar with edit and delete entries for a fragment that also implements
 * Clickable, and passes each action to that fragment. onCreateActionMode inflates the menu and
 * keeps the mode and the edit item, which finishActionMode and setEditVisible rely on later.
 * Whenever the mode ends, the fragment's selection is cleared and its views are refreshed.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.adapter.actionmode;

import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.view.Clickable;

/**
 * Edit / delete contextual actionbar callback.
 */
public class RecipeEditDeleteCallback implements ActionMode.Callback {
    private Fragment fragment;
    private Clickable listener;
    private ActionMode actionMode;
    private MenuItem editItem;

    public RecipeEditDeleteCallback(Fragment fragment) {
        this.fragment = fragment;
        // The cast fails at construction if the fragment does not implement Clickable.
        listener = (Clickable) fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.getActivity().getMenuInflater().inflate(R.menu.menu_contextual_edit_delete, menu);
        actionMode = mode;
        editItem = menu.findItem(R.id.menu_contextual_edit);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_contextual_edit:
                listener.showEditDialog();
                break;
            case R.id.menu_contextual_delete:
                // Delete runs its steps in this order and then finishes the mode, which triggers
                // onDestroyActionMode to clear the selection and refresh again. Edit leaves the
                // mode open.
                listener.deleteSelected();
                listener.refreshAdapter();
                listener.showLoading();
                actionMode.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.clearSelection();
        listener.refreshAdapter();
        listener.onRecipeClosed();
    }

    public void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * editItem is set only in onCreateActionMode, so this must not be called before the action
     * mode has been created.
     */
    public void setEditVisible(boolean state) {
        editItem.setVisible(state);
    }
}
