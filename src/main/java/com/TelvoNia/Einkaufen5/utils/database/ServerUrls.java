package com.TelvoNia.Einkaufen5.utils.database;

import com.TelvoNia.Einkaufen5.util.couchbase.ServerUrl;
import com.garratro.app_server.couchbaseAppServer.AppServerURLs;

/**
 * The sync server's addresses: the session call of its first host (AppServerURLs), and its
 * database, the current version's (util.couchbase.ServerUrl).
 */
public class ServerUrls {

    public static String getSessionUrl() {
        return AppServerURLs.SESSIONS_URLS[0][0];
    }

    public static String getDatabaseUrl() {
        return ServerUrl.INSTANCE.getDatabaseUrl();
    }
}
