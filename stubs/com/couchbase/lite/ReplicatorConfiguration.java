// This project's small replacement of Couchbase Lite for the callers here: a replicator's settings, kept as given.
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReplicatorConfiguration {
    private final Endpoint target;
    private final Map<Collection, CollectionConfiguration> collections = new LinkedHashMap<>();
    private Authenticator authenticator;
    private ReplicatorType type = ReplicatorType.PUSH_AND_PULL;
    private boolean continuous;

    public ReplicatorConfiguration(Endpoint target) {
        this.target = target;
    }

    public ReplicatorConfiguration addCollection(Collection collection, CollectionConfiguration config) {
        collections.put(collection, config);
        return this;
    }

    Map<Collection, CollectionConfiguration> collections() {
        return collections;
    }

    Endpoint target() {
        return target;
    }

    Authenticator authenticator() {
        return authenticator;
    }

    public ReplicatorConfiguration setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
        return this;
    }

    public ReplicatorType getType() {
        return type;
    }

    public ReplicatorConfiguration setType(ReplicatorType type) {
        this.type = type;
        return this;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public ReplicatorConfiguration setContinuous(boolean continuous) {
        this.continuous = continuous;
        return this;
    }
}
