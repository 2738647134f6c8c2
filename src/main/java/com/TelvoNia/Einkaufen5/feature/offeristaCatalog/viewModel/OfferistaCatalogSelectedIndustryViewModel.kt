/*
 * Loads offers for chosen industry ids near a location and exposes the request's progress as UI
 * state. A fetch posts Loading, then on an IO coroutine calls the offers API, parses the body as a
 * catalog overview and posts Success with its offers or Error with a message.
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

class OfferistaCatalogSelectedIndustryViewModel : CashbackDealsViewModel() {

    private val offerState = MutableLiveData<UiState<List<DsOfferistaOffer>>>()
    val offers: LiveData<UiState<List<DsOfferistaOffer>>> get() = offerState

    /**
     * Show no offer message.
     */
    fun showNoOffers() {
        // Sets the value directly, so it must be called on the main thread; a Loading posted just
        // before may still arrive afterwards and replace this empty result.
        offerState.value = UiState.Success(emptyList())
    }

    /**
     * Fetches the offers of the selected industries.
     */
    fun fetchSelectedIndustryOffers(loc: Coordinates?, industryIds: List<Int>) {
        // A null location requests nothing and leaves the state unchanged.
        loc ?: return

        val location =
            StringFormatter.formatCoordinates(
                loc.lat,
                loc.lon
            )

        offerState.postValue(UiState.Loading)

        // All outcomes below are posted rather than set, because this block runs on the dispatcher
        // returned by Dispatchers.IO.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cashbackDeals = OfferistaClient
                    .getRetrofit()
                    .create(OffersApi::class.java)

                val offers = cashbackDeals.fetchSelectedIndustry(
                    latLon = location,
                    limit = "0,100",
                    industryIds = industryIds
                )

                // Only 2xx responses are parsed; any other status becomes an Error carrying the
                // code, e.g. a 404 posts "API request failed with status code: 404".
                if (offers.isSuccessful) {
                    // Extract and map the body
                    offers.body()?.string()?.let { respondBody ->

                        val catalogueOverview =  JsonMapper.mapper.readValue(
                            respondBody,
                            DsOfferistaCatalogOverview::class.java
                        )

                        // A missing result or offer list is reported as an empty Success, the same
                        // state showNoOffers produces.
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
                // Network and JSON parsing failures both land here, are reported to Crashlytics
                // and shown as an Error with the exception message.
                FirebaseCrashlytics.getInstance().recordException(e)
                offerState.postValue(UiState.Error("An error occurred: ${e.message}"))
            }
        }
    }

    fun setLoading(){
        offerState.postValue(UiState.Loading)
    }
}
