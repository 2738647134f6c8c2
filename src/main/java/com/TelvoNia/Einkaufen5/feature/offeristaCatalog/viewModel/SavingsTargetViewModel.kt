package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.SavingsTargetRepository
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChange
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult

/**
 * ViewModel for managing and observing the SavingsTarget data.
 *
 * @property savingsTarget LiveData that holds the current SavingsTarget.
 */
class SavingsTargetViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Non-null while observing; observeSavingsTarget uses it to avoid registering twice.
     */
    private var liveQuery: Query? = null
    private var changeListenerToken: ListenerToken? = null

    /**
     * Null means either no savings target document or that observing was cleared.
     */
    private val _savingsTarget = MutableLiveData<DsSavingsTarget?>()
    val savingsTarget: LiveData<DsSavingsTarget?> get() = _savingsTarget

    /**
     * Finds the first SavingsTarget from the query results.
     *
     * @param results The result set from the query.
     * @return The first SavingsTarget found, or null if none are found.
     */
    private fun findSavingsTarget(results: ResultSet, context: Context): DsSavingsTarget? {
        // Only the first row is looked at; it returns at once, so a missing id or document on that
        // row gives null even if later rows are valid.
        for (result in results) {
            val documentId = result.getString("id") ?: return null
            val document = CouchbaseManager.getInstance(context).database.getDefaultCollection().getDocument(documentId) ?: return null
            return JsonMapper.mapper.readValue(document.toJSON(), DsSavingsTarget::class.java)
        }
        return null
    }

    /**
     * Clears the current SavingsTarget data and stops the live query.
     */
    fun clearSavingsTarget() {
        // Set directly, so this must be called on the main thread.
        _savingsTarget.value = null

        // Resetting liveQuery allows observeSavingsTarget to start a new query later.
        changeListenerToken?.let {
            it.remove()
            liveQuery = null
            changeListenerToken = null
        }
    }

    /**
     * Starts observing changes to the SavingsTarget documents.
     */
    fun observeSavingsTarget() {

        // Lock in case we are already observing
        if(liveQuery != null){
            // A second call while observing is ignored.
            return
        }

        val context = getApplication<Application>().applicationContext

        // Create a query to observe SavingsTarget documents
        val query = QueryBuilder.select(SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.getDefaultCollection()))
            .where(Expression.property("type").equalTo(Expression.string("savingsTarget")))

        liveQuery = query
        // The application context is handed to the listener so the callback can reload documents
        // without holding an activity.
        changeListenerToken = liveQuery?.addChangeListener(OfferistaCatalogListChangeListener(this, context))
    }

    fun loadSavingsTarget() = observeSavingsTarget()

    fun reset() = clearSavingsTarget()

    suspend fun saveSavingsTarget(documentChannel: String, target: DsSavingsTarget): EnumReturnValue =
        withContext(Dispatchers.IO) {
            repository(documentChannel).createSavingsTarget(target.name, target.amountRequired, target.amountSaved)
        }

    /** Adds [amount] to what the target has saved so far. */
    suspend fun addSavings(documentChannel: String, amount: Double): EnumReturnValue = withContext(Dispatchers.IO) {
        val repository = repository(documentChannel)
        val saved = (repository.getSavingsTarget()?.amountSaved ?: 0L) + amount.toLong()
        repository.createSavingsTarget(null, null, saved)
    }

    suspend fun deleteSavingsTarget(documentChannel: String): EnumReturnValue = withContext(Dispatchers.IO) {
        val repository = repository(documentChannel)
        repository.SavingsTargetDeleter(repository.couchHelper, getApplication()).deleteSavingsTargets()
    }

    private fun repository(documentChannel: String) =
        SavingsTargetRepository(documentChannel, getApplication()).apply { initCouchHelper() }

    override fun onCleared() {
        super.onCleared()

        // Direct set in onCleared, which runs on the main thread.
        _savingsTarget.value = null

        changeListenerToken?.let {
            it.remove()
            liveQuery = null
            changeListenerToken = null
        }
    }

    companion object {
        /**
         * OnChange callback for the OfferistaCatalogListChangeListener.
         *
         * @param viewModel The SavingsTargetViewModel instance.
         * @param context The application context.
         * @param change The change in the query results.
         */
        fun onChange(viewModel: SavingsTargetViewModel, context: Context, change: QueryChange) {
            handleChange(viewModel, context, change)
        }

        /**
         * Handles changes in the query result set.
         * Updates the SavingsTarget data based on the result set.
         *
         * @param viewModel The SavingsTargetViewModel instance.
         * @param context The application context.
         * @param change The change in the query results.
         */
        private fun handleChange(viewModel: SavingsTargetViewModel, context: Context, change: QueryChange) {
            // Re-runs the lookup on every change; an empty result set posts null.
            val results = change.results
            val savingsTarget = viewModel.findSavingsTarget(results, context)
            // Posted because the change callback may run off the main thread.
            viewModel._savingsTarget.postValue(savingsTarget)
        }
    }
}
