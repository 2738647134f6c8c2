package com.TelvoNia.Einkaufen5.util.couchbase

/**
 * All available servers are listed in this class.
 */
object ServerUrl {

    private val baseUrl: String
        get() {
            // Fixed endpoint with no per-environment switch.
            return "wss://sync.example/"
        }

    @get:JvmName("databaseUrl")
    val databaseUrl: String
        get() = getDatabaseUrl()

    fun getDatabaseUrl(): String {
        return baseUrl + "app_production_database"
    }
}
