/*
 * Looks up the four views of ReceiveSharedListActivity and assigns them to its fields, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, and each
 * lookup requires the view to exist with the expected type, naming the field if it fails.
 */
package com.TelvoNia.Einkaufen5.main.activities.receiveSharedList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ReceiveSharedListActivity_ViewBinding implements Unbinder {
    private ReceiveSharedListActivity target;

    @UiThread
    public ReceiveSharedListActivity_ViewBinding(ReceiveSharedListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiveSharedListActivity_ViewBinding(ReceiveSharedListActivity target,
                                                 View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source,
                R.id.receive_shared_list_progress_bar, "field 'mProgressBar'",
                ProgressBar.class);
        target.mTextView = Utils.findRequiredViewAsType(source,
                R.id.receive_shared_list_textView, "field 'mTextView'",
                TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source,
                R.id.receive_shared_list_btn, "field 'mButton'", Button.class);
        target.mToolbar = Utils.findRequiredViewAsType(source,
                R.id.receive_shared_list_toolbar, "field 'mToolbar'",
                Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveSharedListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is nulled before the fields, so a second unbind call hits the check
        // above and throws IllegalStateException.
        this.target = null;

        target.mProgressBar = null;
        target.mTextView = null;
        target.mButton = null;
        target.mToolbar = null;
    }
}
