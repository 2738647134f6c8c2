/*
 * ButterKnife binder for Help that assigns mToolbar and rootView from the layout and nulls them
 * again on unbind.
 */
package com.TelvoNia.Einkaufen5.main.activities.help.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

/**
 * Help-Screen binder - no logic.
 */
public class Help_ViewBinding implements Unbinder {
    private Help target;

    @UiThread
    public Help_ViewBinding(Help target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Help_ViewBinding(Help target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_help_toolbar, "field 'mToolbar'", Toolbar.class);
        // rootView is found without a type check because the field is a plain View; a missing id
        // still throws.
        target.rootView = Utils.findRequiredView(source, R.id.activity_help_root, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        Help target = this.target;
        // A second unbind throws because the target reference was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.rootView = null;
    }
}
