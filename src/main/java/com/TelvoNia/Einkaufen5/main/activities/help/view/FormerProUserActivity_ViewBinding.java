/*
 * ButterKnife binder that assigns the five view fields of FormerProUserActivity from their layout
 * ids and clears them again on unbind. The one-argument constructor searches the activity's whole
 * window through its decor view, so it only finds the views after setContentView.
 */
package com.TelvoNia.Einkaufen5.main.activities.help.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class FormerProUserActivity_ViewBinding implements Unbinder {
    private FormerProUserActivity target;

    @UiThread
    public FormerProUserActivity_ViewBinding(FormerProUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormerProUserActivity_ViewBinding(FormerProUserActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type, naming
        // the field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.former_pro_user_toolbar, "field 'toolbar'", Toolbar.class);
        target.edt = Utils.findRequiredViewAsType(source, R.id.former_pro_user_edt, "field 'edt'", EditText.class);
        target.bSend = Utils.findRequiredViewAsType(source, R.id.former_pro_user_button_send, "field 'bSend'", Button.class);
        target.bHelp = Utils.findRequiredViewAsType(source, R.id.former_pro_user_button_help, "field 'bHelp'", Button.class);
        target.bEmail = Utils.findRequiredViewAsType(source, R.id.former_pro_user_button_send_support_email, "field 'bEmail'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FormerProUserActivity target = this.target;
        // Unbinding works once: the target reference is cleared first, so a second call throws
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.edt = null;
        target.bSend = null;
        target.bHelp = null;
        target.bEmail = null;
    }
}
