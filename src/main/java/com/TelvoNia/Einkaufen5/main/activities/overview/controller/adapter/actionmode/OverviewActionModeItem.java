/*
 * The overview's action mode while lists are selected: ending it clears the tab's selection and
 * gives the overview back its bars, paging and button.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.actionmode;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.contracts.view.ResultHandler;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.OverviewFragment;

public class OverviewActionModeItem implements ActionMode.Callback {

    private final OverviewFragment overviewFragment;
    private final ResultHandler selectionHolder;
    private ActionMode actionMode;

    public OverviewActionModeItem(OverviewFragment overviewFragment, ResultHandler selectionHolder) {
        this.overviewFragment = overviewFragment;
        this.selectionHolder = selectionHolder;
    }

    public boolean isActive() {
        return actionMode != null;
    }

    public void finish() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        selectionHolder.clearSelection();
        overviewFragment.refreshOverview();
    }
}
