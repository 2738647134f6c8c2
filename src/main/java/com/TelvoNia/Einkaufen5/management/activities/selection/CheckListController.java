/*
 * Tracks a selection direction and a mode number for a checklist and turns them into action-mode
 * calls on an ActivityCallbacks listener taken from the hosting activity or fragment. Subclasses
 * supply loadItems. checkItem and uncheckItem flip an item's checkbox and record whether the last
 * change selected or deselected. applyState or refreshState then opens, closes or updates the
 * action mode from that flag and mode. stepMode reports the neighbouring mode number as the title
 * without changing mode.
 */
package com.TelvoNia.Einkaufen5.management.activities.selection;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.garratro.app_wear.DsShoppingListCategoryItem;

import com.TelvoNia.Einkaufen5.contracts.view.ActivityCallbacks;

import java.util.ArrayList;

/**
 * Controller for shoppinglist.
 */
public abstract class CheckListController {

    // Activity calls
    private ActivityCallbacks listener;

    // Items
    public ArrayList<?> items;

    // State fields
    private boolean selecting;
    private boolean deselecting;
    /**
     * applyState reads this, with 0 meaning no action mode is open; the only write here is
     * closeActionMode resetting it to 0, so raising it is up to the caller.
     */
    public int mode = 0;

    /**
     * Constructor
     *
     * @param items    Items
     * @param activity Activity
     */
    public CheckListController(ArrayList<?> items, Activity activity) {
        this.items = items;
        // The cast throws ClassCastException unless the activity implements ActivityCallbacks; the
        // fragment constructor has the same requirement.
        listener = (ActivityCallbacks) activity;
    }

    /**
     * Constructor
     *
     * @param items    Items
     * @param fragment Fragment
     */
    public CheckListController(ArrayList<?> items, Fragment fragment) {
        this.items = items;
        listener = (ActivityCallbacks) fragment;
    }

    public abstract void loadItems();

    public void startSelecting(int position) {
        selecting = true;
        deselecting = false;
    }

    public void startDeselecting(int position) {
        selecting = false;
        deselecting = true;
    }

    /**
     * Check item
     *
     * @param groupPosition Group
     * @param childPosition Child
     */
    public void checkItem(int groupPosition, int childPosition) {
        ((DsShoppingListCategoryItem) items.get(groupPosition)).list.get(childPosition).checkBoxIsOn = 1;

        // items is untyped, so the cast above requires every group entry to be a
        // DsShoppingListCategoryItem. Recording a check as a selection lets the next applyState
        // open or update the action mode.
        selecting = true;
        deselecting = false;
    }

    /**
     * Uncheck item
     *
     * @param groupPosition Group
     * @param childPosition Child
     */
    public void uncheckItem(int groupPosition, int childPosition) {
        ((DsShoppingListCategoryItem) items.get(groupPosition)).list.get(childPosition).checkBoxIsOn = 0;

        selecting = false;
        deselecting = true;
    }

    /**
     * Apply state after an selection was made
     */
    public void applyState() {
        // Open/Close toolbar
        if (mode == 0 && selecting) {
            openActionMode();
        }
        // Example: at mode 1 while deselecting, the action mode closes and mode drops to 0, so
        // neither update check below fires in the same call. Opening at mode 0 leaves mode at 0,
        // so the mode > 0 update is skipped as well.
        if (mode == 1 && deselecting) {
            closeActionMode();
        }

        // Continue selection if toolbar should be open and selection is going on
        if (mode > 0 && selecting) {
            listener.updateActionMode(false);
        }
        if (mode == 2 && deselecting) {
            listener.updateActionMode(true);
        }
    }

    /**
     * Open Action Mode
     */
    private void openActionMode() {
        listener.openActionMode();
    }

    /**
     * Close Action Mode
     */
    private void closeActionMode() {
        listener.finishActionMode();
        mode = 0;
    }

    /**
     * Refresh the current state (checked vs unchecked).
     */
    public void refreshState() {
        // Open/Close toolbar
        if (mode == 0 && selecting) {
            // Runs the same checks in the same order as applyState.
            openActionMode();
        }
        if (mode == 1 && deselecting) {
            closeActionMode();
        }

        // Continue selection if toolbar should be open and selection is going on
        if (mode > 0 && selecting) {
            listener.updateActionMode(false);
        }
        if (mode == 2 && deselecting) {
            listener.updateActionMode(true);
        }
    }

    /**
     * Pass the next mode to the action mode title: one more while selecting, otherwise one less.
     */
    public void stepMode() {
        // Example: mode 2 while selecting gives title 3, and mode 2 while deselecting gives 1. At
        // mode 0 a title is set only while selecting.
        if (selecting) {
            listener.setActionModeTitle(mode + 1);
        } else if (mode > 0) {
            listener.setActionModeTitle(mode - 1);
        }
    }


}
