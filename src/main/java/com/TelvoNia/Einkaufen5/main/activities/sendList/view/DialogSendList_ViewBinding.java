/*
 * ButterKnife binding for DialogSendList. The constructor looks up the two share buttons, the info
 * button and the info text inside the given dialog view and writes them into the dialog's fields.
 * unbind nulls those fields, and it can run only once.
 */
package com.TelvoNia.Einkaufen5.main.activities.sendList.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogSendList_ViewBinding implements Unbinder {
    private DialogSendList target;

    @UiThread
    public DialogSendList_ViewBinding(DialogSendList target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the view or has another type.
        // The quoted field name is used in that error message.
        target.btnText =  Utils.findRequiredViewAsType(source, R.id.dialog_send_list_text, "field 'btnText'", Button.class);
        target.btnFile =  Utils.findRequiredViewAsType(source, R.id.dialog_send_list_file, "field 'btnFile'", Button.class);
        target.btnMoreInfo =  Utils.findRequiredViewAsType(source, R.id.dialog_send_list_more_info, "field 'btnMoreInfo'", Button.class);
        target.tvInfo =  Utils.findRequiredViewAsType(source, R.id.dialog_send_list_info_text, "field 'tvInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogSendList target = this.target;
        // A second unbind call fails here, because the target reference was cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnText = null;
        target.btnFile = null;
        target.btnMoreInfo = null;
        target.tvInfo = null;
    }
}
