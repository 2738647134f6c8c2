/*
 * The units screen's selection mode: edit (rename the one checked unit in EditUnitDialog) and
 * delete (the checked units, with an undo bar). Closing the mode unchecks the units.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.adapter;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.AllUnits;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.dialog.EditUnitDialog;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;

public class UnitActionModeCallback implements ActionMode.Callback {

    private final AllUnits host;
    private ActionMode mode;
    private MenuItem editItem;

    public UnitActionModeCallback(AllUnits host) {
        this.host = host;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.mode = mode;
        mode.getMenuInflater().inflate(R.menu.menu_contextual_edit_delete, menu);
        editItem = menu.findItem(R.id.menu_contextual_edit);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_contextual_edit) {
            Unit unit = host.getState();
            if (unit != null) {
                EditUnitDialog.newInstance(host.getString(R.string.dialog_add_unit_add_unit), host, host.exportState(unit))
                        .show(host.getSupportFragmentManager(), "edit_unit");
            }
            return true;
        } else if (id == R.id.menu_contextual_delete) {
            host.dismissSnackbar();
            host.refresh();
            host.showItems();
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.mode = null;
        host.saveData();
        host.applyStatusBarColor();
    }

    public void finishActionMode() {
        if (mode != null) mode.finish();
    }

    public void setEditVisible(boolean visible) {
        if (editItem != null) editItem.setVisible(visible);
    }
}
