package com.TelvoNia.Einkaufen5.utils.database;

import com.garratro.app_server.couchbaseAppServer.AppServerURLs;

/**
 * The sync server's addresses: the session call of its first host (AppServerURLs).
 */
public class ServerUrls {

    public static String getSessionUrl() {
        return AppServerURLs.SESSIONS_URLS[0][0];
    }
}
