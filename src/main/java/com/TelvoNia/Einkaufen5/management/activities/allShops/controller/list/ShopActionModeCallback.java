/*
 * The shops screen's selection mode: edit (rename the one checked shop; a name that is taken
 * shows the error) and delete (the checked shops, with an undo bar). Closing the mode unchecks the
 * shops and gives the status bar its colour back.
 */
package com.TelvoNia.Einkaufen5.management.activities.allShops.controller.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allShops.AllShops;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;

public class ShopActionModeCallback implements ActionMode.Callback {

    private final AllShops host;
    private ActionMode mode;
    private MenuItem editItem;

    public ShopActionModeCallback(AllShops host) {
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
            final Shop shop = host.getFirstSelectedShop();
            if (shop != null) showRenameDialog(shop);
            return true;
        } else if (id == R.id.menu_contextual_delete) {
            host.dismissSnackbar();
            host.prepareShops();
            host.showUndoSnackbar();
            mode.finish();
            return true;
        }
        return false;
    }

    private void showRenameDialog(final Shop shop) {
        final EditText input = new EditText(host);
        input.setText(shop.name);
        input.setSelection(shop.name.length());
        new AlertDialog.Builder(host)
                .setTitle(R.string.mgmt_all_shops)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            host.showInputError(ResultCode.EMPTY_INPUT);
                        } else if (host.shopExists(name)) {
                            host.showInputError(ResultCode.EXISTS_ALREADY);
                        } else {
                            host.editShop(shop.id, shop.couchId, name, null);
                            closeActionMode();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.mode = null;
        host.unselectAll();
        host.onSelectionReset();
        host.updateStatusBarColor();
    }

    public void closeActionMode() {
        if (mode != null) mode.finish();
    }

    public void setEditVisible(boolean visible) {
        if (editItem != null) editItem.setVisible(visible);
    }
}
