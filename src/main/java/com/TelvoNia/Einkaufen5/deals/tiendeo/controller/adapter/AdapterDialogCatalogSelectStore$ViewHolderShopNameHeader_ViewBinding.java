/*
 * Connects a ViewHolderShopNameHeader to its view. The constructor finds the shop name TextView in
 * the row by id and stores it in the holder, and unbind clears that field again.
 * findRequiredViewAsType throws if the row has no such view. unbind may run only once, because it
 * nulls target and a second call throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDialogCatalogSelectStore$ViewHolderShopNameHeader_ViewBinding
        implements Unbinder {
    private AdapterDialogCatalogSelectStore.ViewHolderShopNameHeader target;


    @UiThread
    public AdapterDialogCatalogSelectStore$ViewHolderShopNameHeader_ViewBinding(
            AdapterDialogCatalogSelectStore.ViewHolderShopNameHeader target,
            View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing.
        target.tvShopNameHeader = Utils.findRequiredViewAsType(source,
                R.id.row_dialog_catalog_select_store_header_shop_name_tv,
                "field 'tvShopNameHeader'",
                TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        AdapterDialogCatalogSelectStore.ViewHolderShopNameHeader target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvShopNameHeader = null;
    }
}
