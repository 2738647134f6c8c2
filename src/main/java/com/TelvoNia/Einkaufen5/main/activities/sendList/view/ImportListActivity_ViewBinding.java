/*
 * ButterKnife binding for ImportListActivity that looks up the toolbar and stores it in mToolbar.
 * unbind clears that field and can be called only once.
 */
package com.TelvoNia.Einkaufen5.main.activities.sendList.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ImportListActivity_ViewBinding implements Unbinder {
    private ImportListActivity target;

    @UiThread
    public ImportListActivity_ViewBinding(ImportListActivity target) {
        // When no view is given, the window's decor view is used as the root to search, so the
        // toolbar is found anywhere in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportListActivity_ViewBinding(ImportListActivity target, View source) {
        this.target = target;

        target.mToolbar =  Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportListActivity target = this.target;
        // A second unbind call throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
