/*
 * Keeps a live list of achievement records from the local Couchbase Lite database and answers
 * checks by name against it. startObserving builds a query for documents whose type is
 * "achievement" and registers a change listener. Each change goes through the companion handler,
 * which reads every matching document again by id, maps its JSON to DsAchievement and posts the
 * list. stopObserving and onCleared remove the listener and empty the list. The query field also
 * guards against registering twice.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.TelvoNia.Einkaufen5.model.datastructures.DsAchievement
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.ResultSet
import com.couchbase.lite.Select
import com.couchbase.lite.SelectResult

class AchievementsViewModel(application: Application) : AndroidViewModel(application) {
    val achievements = MutableLiveData<List<DsAchievement>>()
    private var query: Query? = null
    private var changeToken: ListenerToken? = null

    /**
     * Each row supplies only the id, and the full document is fetched again from the default
     * collection. Rows without an id, missing documents and unmappable JSON are skipped, so the
     * list can be shorter than the result set.
     */
    private fun parseAchievements(resultSet: ResultSet, context: Context): List<DsAchievement> {
        val achievementsList = mutableListOf<DsAchievement>()

        for (result in resultSet) {
            val documentId = result.getString("id")
            if (documentId != null) {
                val document = CouchbaseManager
                    .getInstance(context)
                    .database
                    .getDefaultCollection()
                    .getDocument(documentId)

                if (document != null) {
                    val achievement = toAchievement(document)
                    if (achievement != null) {
                        achievementsList.add(achievement)
                    }
                }
            }
        }

        return achievementsList
    }

    private fun toAchievement(document: Document?): DsAchievement? {
        return if (document != null) {
            val documentContent = document.toJSON()
            try {
                // A mapping failure gives null instead of an exception, which drops only that one
                // document.
                JsonMapper.mapper.readValue(documentContent, DsAchievement::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    companion object {
        private fun handleQueryChange(
            viewModel: AchievementsViewModel,
            context: Context,
            change: QueryChange
        ) {
            // A change without results replaces the previous list with an empty one, so stale
            // entries are not kept.
            if (change.results == null) {
                // postValue is used because the listener may run off the main thread.
                viewModel.achievements.postValue(emptyList())
                return
            }

            val results = change.results
            val dsAchievements = viewModel.parseAchievements(results, context)
            viewModel.achievements.postValue(dsAchievements)
        }
    }

    private class OfferistaCatalogChangeListener(
        private val viewModel: AchievementsViewModel,
        private val context: Context
    ) : QueryChangeListener {
        override fun changed(change: QueryChange) {
            handleQueryChange(viewModel, context, change)
        }
    }

    /**
     * Called when the ViewModel is cleared to clean up the query and listener.
     */
    override fun onCleared() {
        super.onCleared()
        // setValue needs the main thread, which is where onCleared runs.
        achievements.value = listOf()
        changeToken?.let {
            it.remove()
            query = null
            changeToken = null
        }
    }

    /**
     * Observes achievement documents from Couchbase based on "type" = "achievement".
     */
    fun startObserving() {
        // Prevent multiple query initializations
        if (query != null) return

        // A second call while observing returns above. After stopObserving, the query is null
        // again, so observing can start afresh.
        val context = getApplication<Application>().applicationContext
        val database = CouchbaseManager.getInstance(context).database

        val queryBuilder: Select =
            QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))

        query = queryBuilder
            .from(DataSource.database(database))
            .where(
                Expression.property("type").equalTo(Expression.string("achievement"))
            )

        // Adding the listener starts the live query, and its first result set also arrives through
        // this callback.
        changeToken =
            query?.addChangeListener(OfferistaCatalogChangeListener(this@AchievementsViewModel, context))
    }

    fun isAchievementUnlocked(achievementName: String): Boolean {
        // Returns false when no list has arrived yet or no achievement has this name. Otherwise it
        // returns true for any count above zero.
        return achievements.value?.firstOrNull {
            it.name == achievementName
        }?.let { it.count > 0 } == true
    }

    fun isMilestoneReached(achievementName: String): Boolean {
        return achievements.value?.firstOrNull {
            it.name == achievementName
        }?.let {
            // Only exact counts match: 10 is a milestone, 11 is not.
            it.count == 1 || it.count == 10 || it.count == 100 || it.count == 1_000
        } == true
    }

    fun stopObserving() {
        // Unlike the listener's posts, this sets the value directly, so it must be called on the
        // main thread.
        achievements.value = listOf()
        changeToken?.let {
            it.remove()
            query = null
            changeToken = null
        }
    }
}
