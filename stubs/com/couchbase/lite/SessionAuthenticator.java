// This project's small replacement of Couchbase Lite for the callers here: a sync session id.
package com.couchbase.lite;

public class SessionAuthenticator implements Authenticator {
    private final String sessionId;

    public SessionAuthenticator(String sessionId) {
        this.sessionId = sessionId;
    }

    String sessionId() {
        return sessionId;
    }

    /** The cookie that carries the session to the sync server. */
    String cookieName() {
        return "SyncGatewaySession";
    }
}
