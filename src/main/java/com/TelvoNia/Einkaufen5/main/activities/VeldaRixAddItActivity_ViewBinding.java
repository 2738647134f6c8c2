/*
 * Connects the four @BindView fields of VeldaRixAddItActivity to views in its layout and clears
 * them again on unbind; ButterKnife.bind(this) in the activity's onCreate creates this binding.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class VeldaRixAddItActivity_ViewBinding implements Unbinder {
    private VeldaRixAddItActivity target;

    @UiThread
    public VeldaRixAddItActivity_ViewBinding(VeldaRixAddItActivity target) {
        // The activity form searches the window's decor view, so setContentView must already have
        // run when binding happens.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VeldaRixAddItActivity_ViewBinding(VeldaRixAddItActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is missing or the view has a
        // different type.
        target.iv = Utils.findRequiredViewAsType(source, R.id.activity_veldarix_add_it_iv, "field 'iv'", ImageView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.activity_veldarix_add_it_rv, "field 'rv'", RecyclerView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.activity_veldarix_add_it_tv_product_name, "field 'tvProductName'", TextView.class);
        target.btnAddToList = Utils.findRequiredViewAsType(source, R.id.activity_veldarix_add_it_btn_add, "field 'btnAddToList'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VeldaRixAddItActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.iv = null;
        target.rv = null;
        target.tvProductName = null;
        target.btnAddToList = null;
    }
}
