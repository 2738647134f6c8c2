package com.garratro.app_server.couchbaseAppServer;

/**
 * A request to the sync server for a session: the user's ID token, how long the session is to
 * last (seconds), how the user signed in (AuthProvider's value) and the app's version code.
 */
public class ServerRequest {

    public String tokenId;
    public int ttl;
    public int authProvider;
    public int versionCode;
}
