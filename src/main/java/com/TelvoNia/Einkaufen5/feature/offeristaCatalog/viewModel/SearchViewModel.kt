/*
 * Runs offer searches against the network API for a location and a search term, and publishes each
 * step as a UiState. Callers only read that LiveData. Each search cancels the job of the one
 * before it, and a cancelled job posts nothing. clearResults and reset2 set Idle and NavigateAway
 * directly, so they must be called on the main thread.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogOverview
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.util.StringFormatter
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import app.network.OfferistaClient
import app.network.OffersApi

class SearchViewModel : CashbackDealsViewModel() {

    private val results = MutableLiveData<UiState<List<DsOfferistaOffer>>>()

    private var searchJob: Job? = null

    /**
     * Performs a network call to search offers near the given coordinates and updates the UI state accordingly.
     */
    fun searchOffers(coordinates: Coordinates?, searchTerm: String, industryIds: List<Int>? = null) {
        // Without coordinates no request is made, and only an Error is posted.
        if (coordinates != null) {
            val coordinateString = StringFormatter.formatCoordinates(coordinates.lat, coordinates.lon)
            results.postValue(UiState.Loading) // Signal loading state immediately.

            // Cancelling the older job keeps its late response from overwriting the newer search.
            searchJob?.cancel()
            searchJob = viewModelScope.launch(Dispatchers.IO) {
                try {

                    val apiInterface = OfferistaClient.getRetrofit().create(OffersApi::class.java)

                    // Make the network call to search the offers
                    val response = apiInterface.searchOffers(
                        latLon = coordinateString,
                        limit = "0,100",
                        searchTerm = searchTerm,
                        industryIds = industryIds
                    )

                    // Throws if this search was cancelled while the call was in flight, so nothing
                    // is posted for it.
                    ensureActive()
                    if (response.isSuccessful) {
                        response.body()?.let { responseBody ->
                            val responseBodyString = responseBody.string()

                            // Map the response to the DsOfferistaCatalogOverview object
                            val dsOfferistaCatalogOverview = JsonMapper.mapper.readValue(
                                responseBodyString,
                                DsOfferistaCatalogOverview::class.java
                            )

                            // A body without a catalog result or without offers becomes an empty
                            // Success, not an Error.
                            val p = dsOfferistaCatalogOverview.dsOfferistaCatalogResult?.offers ?: listOf()
                            ensureActive()

                            results.postValue(UiState.Success(p))

                        } ?: results.postValue(UiState.Error("Response body is null"))
                    } else {
                        results.postValue(UiState.Error("API request failed with status code: ${response.code()}"))
                    }

                } catch (e: Exception) {
                    // The catch also receives the CancellationException of a cancelled job.
                    // ensureActive rethrows it, so a cancelled search is neither logged nor
                    // reported.
                    ensureActive()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Failures in the network call, in reading the body and in JSON mapping all
                    // end here as one Error.
                    results.postValue(UiState.Error("An error occurred: ${e.message}"))
                }
            }
        } else {
            results.postValue(UiState.Error("Invalid coordinates"))
        }
    }

    fun getResultsLiveData(): LiveData<UiState<List<DsOfferistaOffer>>> {
        return results
    }

    /** Back to no search: each visit of the search screen starts empty. */
    fun clearResults() {
        searchJob?.cancel()
        results.value = UiState.Idle
    }

    fun reset2() {
        results.value = UiState.NavigateAway
    }
}
