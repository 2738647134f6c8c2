package com.TelvoNia.Einkaufen5.util;

import android.content.Context;

import callbacks.ErrorFinishCallback;

import com.couchbase.lite.ReplicatorChange;
import com.couchbase.lite.ReplicatorChangeListener;

/**
 * Hands every change to SyncRestarter together with the stored context and callback, and keeps no
 * state between calls.
 */
public final class SettingsChangeListener implements ReplicatorChangeListener {

    public final Context context;

    public final ErrorFinishCallback settingsHolder;

    public SettingsChangeListener(Context context,
                                  ErrorFinishCallback settingsHolder) {
        this.context = context;
        this.settingsHolder = settingsHolder;
    }

    /**
     * The callback passed in at construction is forwarded with every change, never swapped.
     */
    @Override
    public final void changed(ReplicatorChange change) {
        SyncRestarter.INSTANCE.onReplicatorChange(context, settingsHolder, change);
    }
}
