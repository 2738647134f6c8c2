/*
 * Shows an alert dialog that lists cached catalog stores under headers and reports the tapped
 * store back to the caller. newInstance stores the caller's listener in a static field.
 * onCreateDialog inflates the layout, has initManager prepare the list, and then has
 * setupRecyclerView give that list to the adapter. initManager must run first, because
 * setupRecyclerView reads storeManager.catalogs.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.CachedCatalogController;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter.AdapterDialogCatalogSelectStore;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.listener.OnStoreSelectedListener;

public class SelectStoreDialog extends DialogFragment {
    /**
     * Static, so every instance shares it, and each newInstance call overwrites it; an instance
     * created without newInstance uses whichever listener was set last.
     */
    private static OnStoreSelectedListener selectedListener;
    private CachedCatalogController storeManager;

    public static SelectStoreDialog newInstance(OnStoreSelectedListener selectedListener) {
        SelectStoreDialog.selectedListener = selectedListener;
        return new SelectStoreDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_catalog_select_store, null);
        builder.setView(layout);
        builder.setTitle(R.string.dialog_select_store_title);

        AlertDialog dialog = builder.create();

        initManager();

        setupRecyclerView(layout);

        return dialog;
    }

    /**
     * Shapes the list in place on one controller: load from cache, drop hidden catalogs, sort,
     * insert shop type headers and then shop name headers, remove the catalog rows but keep the
     * headers, and finally add an all-stores header. The header steps run while the catalogs are
     * still present, and removal runs after them.
     */
    private void initManager() {
        storeManager = new CachedCatalogController(getActivity());
        storeManager.loadFromCache();
        storeManager.removeHidden();
        storeManager.sortCatalogs();

        storeManager.insertShopTypeHeaders();
        storeManager.insertShopNameHeaders();

        storeManager.removeCatalogsKeepHeaders();

        storeManager.addAllStoresHeader();
    }

    private void setupRecyclerView(View layout) {
        RecyclerView mRecyclerView = (RecyclerView) layout.findViewById(R.id.dialog_catalog_select_store_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);

        final AdapterDialogCatalogSelectStore adapter =
                new AdapterDialogCatalogSelectStore(storeManager.catalogs, getActivity(), new OnStoreSelectedListener() {
                    @Override
                    public void onStoreSelected(String name, int type, String id) {
                        if (selectedListener != null) {
                            selectedListener.onStoreSelected(name, type, id);
                        }
                        SelectStoreDialog.this.dismiss();
                    }
                });

        mRecyclerView.setAdapter(adapter);
    }
}
