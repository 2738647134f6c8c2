/*
 * Fills AddBarcode's four toolbar view fields by looking up each id under a source view, and
 * clears them again on unbind. Each lookup fails if the view is missing or has another type, and
 * the field-name string is used in that error. unbind works only once, after which the binding
 * holds no activity.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AddBarcode_ViewBinding implements Unbinder {
    private AddBarcode target;

    @UiThread
    public AddBarcode_ViewBinding(AddBarcode target) {
        // Without an explicit source, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBarcode_ViewBinding(AddBarcode target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
        target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
        target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBarcode target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.viewCancel = null;
        target.viewCreate = null;
        target.tvTitle = null;
    }
}
