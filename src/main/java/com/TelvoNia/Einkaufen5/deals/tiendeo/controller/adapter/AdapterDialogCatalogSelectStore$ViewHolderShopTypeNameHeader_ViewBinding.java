/*
 * Connects a ViewHolderShopTypeNameHeader to its view. The constructor finds the shop type name
 * TextView in the row by id and stores it in the holder, and unbind clears that field again.
 * findRequiredViewAsType throws if the row lacks that view. unbind may run only once, because
 * target is nulled and a second call throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDialogCatalogSelectStore$ViewHolderShopTypeNameHeader_ViewBinding
        implements Unbinder {
    private AdapterDialogCatalogSelectStore.ViewHolderShopTypeNameHeader target;


    @UiThread
    public AdapterDialogCatalogSelectStore$ViewHolderShopTypeNameHeader_ViewBinding(
            AdapterDialogCatalogSelectStore.ViewHolderShopTypeNameHeader target,
            View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing.
        target.tvShopTypeNameHeader = Utils.findRequiredViewAsType(source,
                R.id.row_dialog_catalog_select_store_header_shop_type_name_tv,
                "field 'tvShopTypeNameHeader'",
                TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        AdapterDialogCatalogSelectStore.ViewHolderShopTypeNameHeader target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvShopTypeNameHeader = null;
    }
}
