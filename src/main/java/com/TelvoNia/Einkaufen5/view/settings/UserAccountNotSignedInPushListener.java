/*
 * Relays Couchbase Lite push-replicator status changes to FrgUserAccountNotSignedIn, together with
 * the fragment and result callback bound at construction.
 */
package com.TelvoNia.Einkaufen5.view.settings;

import com.couchbase.lite.ReplicatorChange;
import com.couchbase.lite.ReplicatorChangeListener;

import callbacks.ResultCallback;

public final class UserAccountNotSignedInPushListener implements ReplicatorChangeListener {
  public final FrgUserAccountNotSignedIn fragment;

  /**
   * Held unchanged for the listener's lifetime and handed to the fragment on every change event.
   */
  public final ResultCallback callback;

  public UserAccountNotSignedInPushListener(FrgUserAccountNotSignedIn fragment,
      ResultCallback callback) {
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void changed(ReplicatorChange change) {
    this.fragment.handlePushReplicatorChange(this.fragment, this.callback, change);
  }
}
