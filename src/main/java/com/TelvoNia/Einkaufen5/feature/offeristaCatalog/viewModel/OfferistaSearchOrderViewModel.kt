package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.c6
import com.couchbase.lite.f5
import com.couchbase.lite.g5
import com.couchbase.lite.h5
import com.couchbase.lite.j3_2
import com.couchbase.lite.j4
import com.couchbase.lite.n2_2
import com.couchbase.lite.r4
import com.couchbase.lite.z5
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.text.Collator
import java.util.Locale

/**
 * Keeps a sorted list of search order documents live from the local database while the view model
 * exists.
 */
class OfferistaSearchOrderViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A non-null liveQuery marks that observing has started; startLiveQuery relies on this to
     * avoid a second listener.
     */
    private var liveQuery: f5? = null
    private var changeListenerToken: j4? = null
    var selectedSearchOrderId: String? = null

    private val _searchOrders = MutableLiveData<List<DsOfferistaSearchOrder>>()
    val searchOrders: LiveData<List<DsOfferistaSearchOrder>> = _searchOrders

    init {
        // Starts empty so observers get a list before the first query result arrives.
        _searchOrders.value = emptyList()
        startLiveQuery()
    }

    /**
     * Documents whose id is missing or that cannot be loaded are skipped, so the list may be
     * shorter than the result set.
     */
    private fun mapResultsToOrders(resultSet: z5?): List<DsOfferistaSearchOrder> {
        val orders = mutableListOf<DsOfferistaSearchOrder>()
        resultSet?.let { results ->
            for (result in results) {
                val documentId = result.r("id") ?: continue
                // Each row only gives an id; the full document is fetched again to map every
                // field.
                val document = CouchbaseManager.getInstance(getApplication<Application>().applicationContext).database.K1().K0(documentId)
                document?.let {
                    val order = jacksonObjectMapper().readValue(it.h0(), DsOfferistaSearchOrder::class.java)
                    orders.add(order)
                }
            }
        }
        return orders
    }

    /**
     * Selects documents whose type is "offeristaSearchOrder"; results arrive through the listener,
     * not as a return value.
     */
    private fun startLiveQuery() {
        if(liveQuery != null){
            return
        }

        val context = getApplication<Application>().applicationContext

        val query = g5.b(c6.c(r4.a))
            .g(n2_2.b(CouchbaseManager.getInstance(context).database.K1()))
            .b(j3_2.L("type").k(j3_2.N("offeristaSearchOrder")))

        liveQuery = query
        changeListenerToken = liveQuery?.n(OfferistaCatalogViewModelListener(this))
    }

    /**
     * Removing the listener and clearing both fields lets the query stop calling back into a
     * cleared view model.
     */
    override fun onCleared() {
        super.onCleared()

        _searchOrders.value = emptyList()

        changeListenerToken?.let {
            it.o()
            liveQuery = null
            changeListenerToken = null
        }
    }

    companion object {
        /**
         * Handles changes in the query result set.
         *
         * @param viewModel The OfferistaSearchOrderViewModel instance.
         * @param change The change in the query results.
         */
        fun onQueryChange(viewModel: OfferistaSearchOrderViewModel, change: h5) {
            sortAndPostResults(viewModel, change)
        }

        /**
         * Sorts the search orders and posts the sorted list to the LiveData.
         *
         * @param viewModel The OfferistaSearchOrderViewModel instance.
         * @param change The change in the query results.
         */
        private fun sortAndPostResults(viewModel: OfferistaSearchOrderViewModel, change: h5) {
            // Results are re-read in full on every change and sorted by name, not kept in query
            // order.
            val sortedSearchOrders = viewModel.mapResultsToOrders(change.c()).sortedWith { order1, order2 -> compareByName(order1, order2) }
            // Posted because change callbacks may arrive off the main thread.
            viewModel._searchOrders.postValue(sortedSearchOrders)
        }

        /**
         * Compares two DsOfferistaSearchOrder objects by name.
         *
         * @param order1 The first order.
         * @param order2 The second order.
         * @return A negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
         */
        private fun compareByName(order1: DsOfferistaSearchOrder, order2: DsOfferistaSearchOrder): Int {
            // A German collator orders umlauts and case by German rules instead of by raw
            // character code.
            val collator = Collator.getInstance(Locale("de", "DE"))
            return collator.compare(order1.name, order2.name)
        }
    }
}
