package com.TelvoNia.Einkaufen5.view.settings;

import com.couchbase.lite.p5;
import com.couchbase.lite.q5;

import callbacks.ResultCallback;

/**
 * Forwards pull-replicator changes, together with the caller's result callback, to the fragment's
 * static handler.
 */
public final class UserAccountNotSignedInPullListener implements q5 {
  public final FrgUserAccountNotSignedIn fragment;

  public final ResultCallback callback;

  public UserAccountNotSignedInPullListener(FrgUserAccountNotSignedIn fragment,
      ResultCallback callback) {
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void changed(p5 change) {
    // The push listener mirrors this one, so the two replication directions are kept in separate
    // listener objects.
    this.fragment.handlePullReplicatorChange(this.fragment, this.callback, change);
  }
}
