/*
 * Relays Couchbase Lite pull-replicator status changes to FrgUserAccountNotSignedIn, pairing each
 * change with the fragment and result callback fixed when the listener was created.
 */
package com.TelvoNia.Einkaufen5.view.settings;

import com.couchbase.lite.ReplicatorChange;
import com.couchbase.lite.ReplicatorChangeListener;

import callbacks.ResultCallback;

public final class UserAccountNotSignedInPullListener implements ReplicatorChangeListener {
  public final FrgUserAccountNotSignedIn fragment;

  public final ResultCallback callback;

  public UserAccountNotSignedInPullListener(FrgUserAccountNotSignedIn fragment,
      ResultCallback callback) {
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void changed(ReplicatorChange change) {
    // The fragment is both the receiver and the first argument, so the handler gets the same
    // instance twice.
    this.fragment.handlePullReplicatorChange(this.fragment, this.callback, change);
  }
}
