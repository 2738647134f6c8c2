/*
 * The barcode overview's selection mode: edit (the codes of the one checked product) and delete
 * (the codes of the checked products, with an undo bar). Closing the mode unchecks the rows.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.ui;

import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.AllBarcodes;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.AllBarcodesEdit;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;

public class BarcodeContextCallback implements ActionMode.Callback {

    private final AllBarcodes host;
    private ActionMode mode;
    private MenuItem editItem;

    public BarcodeContextCallback(AllBarcodes host) {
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
            DictionaryBarcode product = host.getDataSource();
            if (product != null) {
                Intent intent = new Intent(host, AllBarcodesEdit.class);
                intent.putExtra("product", product.productName);
                host.onIntent(intent);
            }
            mode.finish();
            return true;
        } else if (id == R.id.menu_contextual_delete) {
            host.onLoadingFinished();
            host.onRemoveSelected();
            host.refreshLayout();
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.mode = null;
        host.onSelectionCleared();
        host.onActionModeEnded();
    }

    public void finishMode() {
        if (mode != null) mode.finish();
    }

    public void setEditVisible(boolean visible) {
        if (editItem != null) editItem.setVisible(visible);
    }
}
