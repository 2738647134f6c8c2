/*
 * Builds a Couchbase Lite replicator configuration for the database's default collection. It
 * points at ServerUrl.databaseUrl and authenticates with the stored session id. The collection
 * configuration carries a lambda that excludes documents whose id contains the local-only marker.
 * Callers choose continuous or one-shot mode and the replicator type.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

import android.content.Context
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.couchbase.lite.CollectionConfiguration
import com.couchbase.lite.Document
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.ReplicatorType
import com.couchbase.lite.SessionAuthenticator
import com.couchbase.lite.URLEndpoint
import java.net.URI
import java.net.URISyntaxException
import java.util.EnumSet

object ReplicatorConfigFactory {

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: ReplicatorConfigFactory
        get() = this

    /**
     * Filter documents that the replicator should NOT push or pull.
     * Those must remain local-only.
     */
    private const val localOnlyPrefix = "localOnly::overviewShoppingListMessage"

    /**
     * Uses contains, not startsWith, so an id with the marker anywhere is excluded. The flags
     * argument is ignored.
     */
    private fun isNotOverviewDocument(
        doc: Document,
        flags: EnumSet<*>
    ): Boolean = !doc.id.contains(localOnlyPrefix)

    @Throws(URISyntaxException::class)
    fun createReplicator(
        isContinuous: Boolean,
        replicatorType: ReplicatorType?,
        context: Context
    ): ReplicatorConfiguration {
        val sessionId = AppPreferences.getInstance(context).sessionId

        // A malformed URL throws URISyntaxException, which is declared with @Throws for Java
        // callers.
        val endpoint = URLEndpoint(URI(ServerUrl.databaseUrl))

        val collectionConfig = CollectionConfiguration().apply {
            j { doc, flags ->
                isNotOverviewDocument(doc, flags)
            }
        }

        // Replicator Configuration
        return ReplicatorConfiguration(endpoint).apply {
            addCollection(
                CouchbaseManager.getInstance(context).getDatabase().defaultCollection,
                collectionConfig
            )
            // A null session id or a null replicator type throws NullPointerException here, so no
            // configuration is returned.
            setAuthenticator(SessionAuthenticator(sessionId!!))
            setType(replicatorType!!)
            setContinuous(isContinuous)
        }
    }
}
