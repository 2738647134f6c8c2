package com.TelvoNia.Einkaufen5.util.couchbase

/**
 * All available servers are listed in this class.
 */
object ServerUrl {

    private val baseUrl: String
        get() {
            // The fixed endpoint; the setting "sync.server.url" points the app at another sync
            // server, e.g. one on this machine.
            return System.getProperty("sync.server.url") ?: "wss://sync.example/"
        }

    @get:JvmName("databaseUrl")
    val databaseUrl: String
        get() = getDatabaseUrl()

    fun getDatabaseUrl(): String {
        return baseUrl + "app_production_database"
    }
}
