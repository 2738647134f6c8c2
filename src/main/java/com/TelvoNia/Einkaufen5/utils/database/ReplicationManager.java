/*
 * A push and a pull replication of a database with the sync server, as the 2016-18 code ran
 * them: each is a replicator of the current version's Couchbase Lite, and each tells its
 * activity levels to the change listeners as Replication statuses (a one-shot pair so stops
 * twice). As with Couchbase Lite 1.x, the listeners hear of the changes off the main thread,
 * one thread per direction.
 */
package com.TelvoNia.Einkaufen5.utils.database;

import com.couchbase.lite.CollectionConfiguration;
import com.couchbase.lite.Database;
import com.couchbase.lite.ReplicatorActivityLevel;
import com.couchbase.lite.Replicator;
import com.couchbase.lite.ReplicatorConfiguration;
import com.couchbase.lite.ReplicatorType;
import com.couchbase.lite.SessionAuthenticator;
import com.couchbase.lite.URLEndpoint;
import com.couchbase.lite.ReplicatorChange;
import com.couchbase.lite.ReplicatorChangeListener;
import com.couchbase.lite.replicator.Replication;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReplicationManager {

    private final Replicator push;
    private final Replicator pull;

    private ReplicationManager(Builder builder) {
        push = replicator(builder, ReplicatorType.PUSH);
        pull = replicator(builder, ReplicatorType.PULL);
    }

    private static Replicator replicator(Builder builder, ReplicatorType type) {
        URI url;
        try {
            url = new URI(builder.url);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("invalid sync server url " + builder.url, e);
        }
        ReplicatorConfiguration config = new ReplicatorConfiguration(new URLEndpoint(url))
                .addCollection(builder.database.getDefaultCollection(), new CollectionConfiguration())
                .setType(type)
                .setContinuous(builder.continuous);
        if (builder.sessionId != null) {
            config.setAuthenticator(new SessionAuthenticator(builder.sessionId));
        }
        Replicator replicator = new Replicator(config);
        final List<Replication.ChangeListener> listeners = builder.listeners;
        // One thread at most, in order, that ends when the replication has gone quiet.
        final ExecutorService thread = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        replicator.addChangeListener(new ReplicatorChangeListener() {
            @Override
            public void changed(ReplicatorChange change) {
                final Replication.ChangeEvent event = new Replication.ChangeEvent(
                        statusOf(change.getStatus().getActivityLevel()), change.getStatus().getError());
                for (final Replication.ChangeListener listener : listeners) {
                    thread.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.changed(event);
                        }
                    });
                }
            }
        });
        return replicator;
    }

    /**
     * The Replication status of an activity level: connecting and busy are active.
     */
    public static Replication.ReplicationStatus statusOf(ReplicatorActivityLevel level) {
        switch (level) {
            case STOPPED:
                return Replication.ReplicationStatus.REPLICATION_STOPPED;
            case OFFLINE:
                return Replication.ReplicationStatus.REPLICATION_OFFLINE;
            case IDLE:
                return Replication.ReplicationStatus.REPLICATION_IDLE;
            default:
                return Replication.ReplicationStatus.REPLICATION_ACTIVE;
        }
    }

    /**
     * Starts both replications.
     */
    public void start2() {
        push.start();
        pull.start();
    }

    public void stop() {
        push.stop();
        pull.stop();
    }

    public static class Builder {

        private final Database database;
        private final String url;
        private final boolean continuous;
        private String sessionId;
        private final List<Replication.ChangeListener> listeners = new ArrayList<>();

        public Builder(Database database, String url, boolean continuous) {
            this.database = database;
            this.url = url;
            this.continuous = continuous;
        }

        /**
         * The sync session the replications authenticate with (its cookie).
         */
        public Builder withSessionCookie(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder withChangeListener(Replication.ChangeListener listener) {
            listeners.add(listener);
            return this;
        }

        public ReplicationManager build() {
            return new ReplicationManager(this);
        }
    }
}
