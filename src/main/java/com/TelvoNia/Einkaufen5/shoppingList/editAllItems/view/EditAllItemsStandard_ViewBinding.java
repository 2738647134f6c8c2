/*
 * ButterKnife Unbinder that fills the five view fields of an EditAllItemsStandard from its layout
 * and clears them again. findRequiredViewAsType fails if an id is missing or if its view has
 * another type. unbind may be called only once.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class EditAllItemsStandard_ViewBinding implements Unbinder {
    private EditAllItemsStandard target;

    @UiThread
    public EditAllItemsStandard_ViewBinding(EditAllItemsStandard target) {
        // Binds against the activity's decor view, the root of its whole window, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditAllItemsStandard_ViewBinding(EditAllItemsStandard target, View source) {
        this.target = target;

        target.viewDone = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewDone'", Button.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
        target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_edit_all_items_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditAllItemsStandard target = this.target;
        // Setting target to null marks the binding as used up, so a second unbind throws
        // IllegalStateException rather than repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity stops holding these views after unbinding.
        target.viewDone = null;
        target.mToolbar = null;
        target.viewCancel = null;
        target.tvTitle = null;
        target.recyclerView = null;
    }
}
