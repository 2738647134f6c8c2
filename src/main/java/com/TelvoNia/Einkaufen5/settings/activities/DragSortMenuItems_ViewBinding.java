package com.TelvoNia.Einkaufen5.settings.activities;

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

public class DragSortMenuItems_ViewBinding implements Unbinder {
    private DragSortMenuItems target;

    @UiThread
    public DragSortMenuItems_ViewBinding(DragSortMenuItems target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DragSortMenuItems_ViewBinding(DragSortMenuItems target, View source) {
        this.target = target;

        // Throws when a view is missing or has the wrong type, and the message names the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
        target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
        target.viewDone = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewDone'", Button.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.drag_sort_root_view, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DragSortMenuItems target = this.target;
        // A second unbind fails here because the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.viewCancel = null;
        target.viewDone = null;
        target.mToolbarTitle = null;
        target.rootView = null;
    }
}
