package com.TelvoNia.Einkaufen5.utils.database.replication.listener;

/**
 * Hears how a ReplicationWatcher's poll ended.
 */
public interface ReplicationListener {

    /**
     * The replication has caught up with the server.
     */
    void onSyncComplete();

    /**
     * The replication did not catch up in time.
     */
    void onSyncStalled();
}
