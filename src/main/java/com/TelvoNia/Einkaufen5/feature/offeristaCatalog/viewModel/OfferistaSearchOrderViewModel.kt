package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChange
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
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
    private var liveQuery: Query? = null
    private var changeListenerToken: ListenerToken? = null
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
    private fun mapResultsToOrders(resultSet: ResultSet?): List<DsOfferistaSearchOrder> {
        val orders = mutableListOf<DsOfferistaSearchOrder>()
        resultSet?.let { results ->
            for (result in results) {
                val documentId = result.getString("id") ?: continue
                // Each row only gives an id; the full document is fetched again to map every
                // field.
                val document = CouchbaseManager.getInstance(getApplication<Application>().applicationContext).database.getDefaultCollection().getDocument(documentId)
                document?.let {
                    val order = jacksonObjectMapper().readValue(it.toJSON(), DsOfferistaSearchOrder::class.java)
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

        val query = QueryBuilder.select(SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.getDefaultCollection()))
            .where(Expression.property("type").equalTo(Expression.string("offeristaSearchOrder")))

        liveQuery = query
        changeListenerToken = liveQuery?.addChangeListener(OfferistaCatalogViewModelListener(this))
    }

    /**
     * Removing the listener and clearing both fields lets the query stop calling back into a
     * cleared view model.
     */
    override fun onCleared() {
        super.onCleared()

        _searchOrders.value = emptyList()

        changeListenerToken?.let {
            it.remove()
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
        fun onQueryChange(viewModel: OfferistaSearchOrderViewModel, change: QueryChange) {
            sortAndPostResults(viewModel, change)
        }

        /**
         * Sorts the search orders and posts the sorted list to the LiveData.
         *
         * @param viewModel The OfferistaSearchOrderViewModel instance.
         * @param change The change in the query results.
         */
        private fun sortAndPostResults(viewModel: OfferistaSearchOrderViewModel, change: QueryChange) {
            // Results are re-read in full on every change and sorted by name, not kept in query
            // order.
            val sortedSearchOrders = viewModel.mapResultsToOrders(change.results).sortedWith { order1, order2 -> compareByName(order1, order2) }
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
