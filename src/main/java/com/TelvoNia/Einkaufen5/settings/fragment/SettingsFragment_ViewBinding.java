/*
 * Binds SettingsFragment's recyclerView field to its view in the layout and clears it again on
 * unbind.
 */
package com.TelvoNia.Einkaufen5.settings.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment fragment;

    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment fragment, View source) {
        this.fragment = fragment;

        // findRequiredViewAsType throws if fragment_settings_rv is missing from source or is not a
        // RecyclerView, so the error surfaces at bind time.
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_settings_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment fragment = this.fragment;
        // The fragment reference is nulled on the first unbind, so a second call throws instead of
        // silently doing nothing.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.recyclerView = null;
    }
}
