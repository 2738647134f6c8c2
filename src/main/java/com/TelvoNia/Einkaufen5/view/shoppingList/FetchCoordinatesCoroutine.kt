/*
 * Fetches the current location from the fragment's location view model and turns any failure other
 * than cancellation into a null result.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.cancellation.CancellationException

internal class FetchCoordinatesCoroutine(private val fragment: FrgEditShoppingListItem) {

    suspend operator fun invoke(): Coordinates? {
        val dsCoordinates: Coordinates? = try {
            fragment.vmLocation.getLocation()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception shows the catalog error, is reported to Crashlytics and makes
            // the method return null.
            fragment.showCatalogError()
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }

        return dsCoordinates
    }
}
