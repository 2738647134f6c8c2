/*
 * Binds four views of an IngredientFragment. The constructor looks up each view by id inside the
 * given root view and stores it, cast to its expected type, in the fragment's matching field.
 * unbind() later sets those fields back to null. Construct the binding once per root view, and
 * call unbind() at most once.
 */
package com.TelvoNia.Einkaufen5.recipe.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class IngredientFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the fragment until unbind() runs; null here means the bindings are already cleared.
     */
    private IngredientFragment target;

    @UiThread
    public IngredientFragment_ViewBinding(IngredientFragment target, View source)
    {
        this.target = target;
        // The quoted text only names the field in the error raised when the id is missing or the
        // view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_layout_content_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.layoutList = Utils.findRequiredViewAsType(source, R.id.base_layout_content_center, "field 'layoutList'", RelativeLayout.class);
        target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.recipe_fragment_child_background, "field 'layoutBackground'", LinearLayout.class);
        target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.base_layout_content_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        IngredientFragment target = this.target;
        // A second unbind() fails here instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so this binding can no longer be used even though
        // the local copy still reaches the fragment.
        this.target = null;

        target.recyclerView = null;
        target.layoutList = null;
        target.layoutBackground = null;
        target.snackbarContainer = null;
    }
}
