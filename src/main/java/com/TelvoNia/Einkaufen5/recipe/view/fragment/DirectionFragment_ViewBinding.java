/*
 * Binds DirectionFragment's three @BindView fields for ButterKnife. The constructor looks up each
 * view by id in the source view, checks its type, and assigns it to the fragment's package-private
 * field. unbind() nulls those fields and this binding's target, so a second unbind throws
 * IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.recipe.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DirectionFragment_ViewBinding implements Unbinder {
    private DirectionFragment target;

    @UiThread
    public DirectionFragment_ViewBinding(DirectionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view has
        // another type. The quoted field name is used in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_layout_content_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.layoutList = Utils.findRequiredViewAsType(source, R.id.base_layout_content_center, "field 'layoutList'", RelativeLayout.class);
        target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.recipe_fragment_child_background, "field 'layoutBackground'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectionFragment target = this.target;
        // target is cleared on the first unbind, so calling unbind twice hits this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layoutList = null;
        target.layoutBackground = null;
    }
}
