/*
 * Binds the six @BindView fields of EditItemSuper by looking up each id under a source view, which
 * defaults to the activity's decor view. If a view is missing or has the wrong type, it fails with
 * a message naming the field. unbind nulls the same fields and may be called only once; a second
 * call throws because the stored target has already been cleared.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class EditItemSuper_ViewBinding implements Unbinder {
    private EditItemSuper target;

    @UiThread
    public EditItemSuper_ViewBinding(EditItemSuper target) {
        // The one-argument form searches the whole window, so views anywhere in the content layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditItemSuper_ViewBinding(EditItemSuper target, View source) {
        this.target = target;

        target.ivCat = Utils.findRequiredViewAsType(source, R.id.edit_item_mgmt_icon_cat, "field 'ivCat'", ImageView.class);
        target.ivPrice = Utils.findRequiredViewAsType(source, R.id.edit_item_mgmt_icon_price, "field 'ivPrice'", ImageView.class);
        target.ivUnit = Utils.findRequiredViewAsType(source, R.id.edit_item_mgmt_icon_unit, "field 'ivUnit'", ImageView.class);
        target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
        target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditItemSuper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call hits the null check above
        // and throws.
        this.target = null;

        target.ivCat = null;
        target.ivPrice = null;
        target.ivUnit = null;
        target.viewCancel = null;
        target.viewCreate = null;
        target.mToolbarTitle = null;
    }
}
