/*
 * Loads this week's offers for a location from the offers API and turns the outcome into a UI
 * state, reading the raw JSON body with a Jackson mapper into a catalog overview and taking its
 * offer list.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalogOverview
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewOffer
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.network.OffersApi
import kotlin.coroutines.cancellation.CancellationException

/**
 * The mapper defaults to the shared JsonMapper instance, and another ObjectMapper can be passed
 * in.
 */
class CatalogsRepository(
    private val api: OffersApi,
    private val mapper: ObjectMapper = JsonMapper.mapper
) {
    suspend fun fetchThisWeeksHits(coordinates: Coordinates?): UiState<List<DsOverviewOffer>> {
        // A null location returns an error state without making any network call.
        if (coordinates == null) {
            return UiState.Error("Location not available")
        }

        // Both coordinates go to the API as one string built by QuantityFormatter.
        val latLon = QuantityFormatter.formatLatLon(coordinates.lat, coordinates.lon)
        return try {
            // Parameters not passed here keep the API method's defaults
            val response = api.fetchThisWeeksHits(
                latLon,
                limit = "0,20",
                industryIds = listOf(3)
            )

            if (response.isSuccessful) {
                // A successful response with a null body yields Error("Empty body").
                response.body()?.let { body ->
                    val json = body.string()
                    val catalogs =
                        mapper.readValue(json, DsOverviewCatalogOverview::class.java)
                    val offers =
                        catalogs.dsOverviewCatalogResult?.offers.orEmpty()
                    UiState.Success(offers)
                } ?: UiState.Error("Empty body")
            } else {
                // A non-2xx status such as 404 gives Error("HTTP 404") without reading the error
                // body.
                UiState.Error("HTTP ${response.code()}")
            }
        } catch (e: CancellationException) {
            // Rethrowing before the general catch lets coroutine cancellation propagate rather
            // than becoming an error state.
            throw e
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Any failure other than cancellation, including a JSON mapping error, is logged to
            // Crashlytics and becomes an error state, so callers see no exception but cancellation;
            // a null message yields an empty string.
            UiState.Error(e.message ?: "")
        }
    }
}
