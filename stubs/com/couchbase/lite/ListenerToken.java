// This project's small replacement of Couchbase Lite for the callers here: removes the listener it was returned for.
package com.couchbase.lite;

public class ListenerToken {
    private final Runnable onRemove;
    private boolean removed;

    ListenerToken(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        synchronized (this) {
            if (removed) {
                return;
            }
            removed = true;
        }
        onRemove.run();
    }
}
