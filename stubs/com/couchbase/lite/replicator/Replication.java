// This project's small replacement of Couchbase Lite for the callers here: the 1.x replication's change listener,
// event and statuses (3.x has none of them), which the 2016-18 code's ReplicationManager tells its replicators'
// activity levels in.
package com.couchbase.lite.replicator;

public final class Replication {

    private Replication() {
    }

    public enum ReplicationStatus {
        REPLICATION_STOPPED, REPLICATION_OFFLINE, REPLICATION_IDLE, REPLICATION_ACTIVE
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    /** A replication's new status, with the error it stopped or went offline with (null if none). */
    public static class ChangeEvent {
        private final ReplicationStatus status;
        private final Throwable error;

        public ChangeEvent(ReplicationStatus status, Throwable error) {
            this.status = status;
            this.error = error;
        }

        public ReplicationStatus getStatus() {
            return status;
        }

        public Throwable getError() {
            return error;
        }
    }
}
