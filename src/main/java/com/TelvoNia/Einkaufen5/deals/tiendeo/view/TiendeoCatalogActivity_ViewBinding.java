/*
 * Fills the activity's toolbar and recyclerView fields by looking up their ids in a view tree, and
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

/**
 * View binding for TiendeoCatalogActivity.
 */

public class TiendeoCatalogActivity_ViewBinding implements Unbinder {
    private TiendeoCatalogActivity target;

    @UiThread
    public TiendeoCatalogActivity_ViewBinding(TiendeoCatalogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TiendeoCatalogActivity_ViewBinding(TiendeoCatalogActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in its message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_tiendo_catalog_toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_tiendo_catalog_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TiendeoCatalogActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the activity's references are cleared; the views themselves are left untouched.
        target.toolbar = null;
        target.recyclerView = null;
    }
}
