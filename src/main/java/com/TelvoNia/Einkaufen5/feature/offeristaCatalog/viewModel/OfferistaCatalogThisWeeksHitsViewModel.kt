/*
 * Loads this week's top offers near a location and exposes the request's progress as UI state,
 * following the same Loading, then Success or Error sequence as the selected-industry fetch but
 * without an industry filter.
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
import kotlinx.coroutines.launch
import app.network.OfferistaClient
import app.network.OffersApi

class OfferistaCatalogThisWeeksHitsViewModel : CashbackDealsViewModel() {

    private val offerState = MutableLiveData<UiState<List<DsOfferistaOffer>>>()
    val offers: LiveData<UiState<List<DsOfferistaOffer>>> get() = offerState

    /**
     * Show no offer message.
     */
    fun showNoOffers() {
        // Set synchronously, so it must run on the main thread; a Loading posted earlier can still
        // be delivered after it and overwrite the empty list.
        offerState.value = UiState.Success(emptyList())
    }

    /**
     * Fetches the current top week offers.
     */
    fun fetchThisWeeksHits(loc: Coordinates?) {
        // With no location the fetch is skipped entirely and no Loading state is posted.
        loc ?: return

        val location =
            StringFormatter.formatCoordinates(
                loc.lat,
                loc.lon
            )

        // Posted before launching so observers see Loading while the request runs; the outcomes
        // inside the coroutine are posted too, since it runs on an IO thread.
        offerState.postValue(UiState.Loading)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cashbackDeals = OfferistaClient
                    .getRetrofit()
                    .create(OffersApi::class.java)

                cashbackDeals ?: let {
                    offerState.postValue(UiState.Error("API Client creation failed"))
                    return@launch
                }

                val offers = cashbackDeals.fetchThisWeeksHits(latLon = location, limit = "0,100")

                // Non-2xx statuses skip parsing and post an Error with the code; a 2xx response
                // without a body posts the "Response body is null" Error.
                if (offers.isSuccessful) {
                    // Extract and map the body
                    offers.body()?.string()?.let { respondBody ->

                        val catalogueOverview =  JsonMapper.mapper.readValue(
                            respondBody,
                            DsOfferistaCatalogOverview::class.java
                        )

                        offerState.postValue(
                            UiState.Success(catalogueOverview.dsOfferistaCatalogResult?.offers ?: emptyList())
                        )
                    } ?: run {
                        offerState.postValue(UiState.Error("Response body is null"))
                    }
                } else {
                    offerState.postValue(UiState.Error("API request failed with status code: ${offers.code()}"))
                }
            } catch (e: Exception) {
                // Any thrown exception, including JSON mapping errors, is recorded in Crashlytics
                // and turned into an Error state, so a failure ends the Loading state.
                FirebaseCrashlytics.getInstance().recordException(e)
                offerState.postValue(UiState.Error("An error occurred: ${e.message}"))
            }
        }
    }

    fun setLoading(){
        offerState.postValue(UiState.Loading)
    }
}
