package sync

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.Collection

/**
 * Writes the user's current coordinates into their synced profile document, so that the server can
 * match saved search orders against offers near the user.
 */
class LocationSyncHelper(private val context: Context) {
    private lateinit var collection: Collection

    fun initialize() {
        collection = CouchbaseManager.getInstance(context).database.getDefaultCollection()
    }

    /** Nothing is written while the user has no profile document. */
    fun syncLocation(coordinates: Coordinates) {
        val document = collection.getDocument("${SingletonApp.getInstance().userName}::userProfile") ?: return
        collection.save(document.toMutable().setDouble("latitude", coordinates.lat).setDouble("longitude", coordinates.lon))
    }
}
