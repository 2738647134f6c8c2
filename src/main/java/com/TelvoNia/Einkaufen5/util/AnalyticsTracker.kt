/*
 * Sends usage analytics to Countly when the user's tracking preference allows it, and reports its
 * own failures to Firebase Crashlytics instead of throwing. Every public method and private helper
 * first reads isTrackingEnabled, which looks up the application context from SingletonApp and the
 * stored preference from AppPreferences on each call. trackUsage drives the batch path: app-use
 * count, per-type document counts queried from the Couchbase Lite default collection, then
 * session-token expiry. Each value goes into a one-entry map whose toString text becomes the
 * action passed to sendEvent, and sendEvent records it as a Countly segmentation key. Instances
 * come only from the synchronized getInstance.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ly.count.android.sdk.Countly

/**
 * Class offers function to help with Countly analytics
 *
 */
class AnalyticsTracker private constructor() {
    /**
     * Holds the single tracker and the static permission check. The tracker itself keeps no state,
     * so every decision is made from preferences at the moment of the call.
     */
    companion object {

        /**
         * Null until the first getInstance call, which sets it; nothing in this file clears it.
         */
        private var instance: AnalyticsTracker? = null

        @Synchronized
        fun getInstance(): AnalyticsTracker? {
            if (instance == null) {
                val singleTracker = AnalyticsTracker()
                instance = singleTracker
            }
            return instance
        }

        /**
         * Function to hel check if true or false
         *
         * @param trackerIsOff
         * @param context
         * @return true if allowed else false
         */
        fun isTrackingAllowed(
            trackerIsOff: Boolean,
            context: Context?,
        ): Boolean {
            // All three conditions must hold, and they are checked left to right. A null context
            // short-circuits before AppPreferences is touched, and trackerIsOff = true disables
            // tracking whatever the stored preference says. For example, (false, ctx) with the
            // preference on yields true.
            return (
                !trackerIsOff
                    && context != null
                    && AppPreferences.getInstance(context).isTrackingEnabled
                )
        }
    }

    /**
     * Sends the stored app-use count. With a count of 12, the action becomes "{appUsedCounter=12}"
     * and the label is "1".
     */
    private fun trackAppUsage(context: Context) {
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, Any> = HashMap()
                trackArg["appUsedCounter"] = AppPreferences.getInstance(context).timesAppUsed
                // The action is the map's toString text, "{key=value}". Every event from the stat
                // helpers therefore carries the key and value together in one Countly segmentation
                // key under the category "App Stats".
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                // Failures are recorded to Crashlytics and printed, never rethrown, so an
                // analytics error does not reach the caller. The other helpers follow the same
                // pattern.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * The count is stored as a string. HashMap.toString renders it the same as an Int, so 3 gives
     * the action "{Number_of_barcodes=3}".
     */
    private fun trackBarcodeCount(numberOfBarcodes: Int) {
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, Any> = HashMap()
                trackArg["Number_of_barcodes"] = numberOfBarcodes.toString()
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun trackShopCount(numberOfShops: Int) {
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, Any> = HashMap()
                trackArg["Number_of_shops"] = numberOfShops.toString()
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun trackShoppingListCount(numberOfShoppingLists: Int) {
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, Any> = HashMap()
                // Unlike the sibling helpers, this stores the Int itself. The resulting action
                // text is the same as with a string, for example "{Number_of_shopping_lists=4}".
                trackArg["Number_of_shopping_lists"] = numberOfShoppingLists
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun trackTaskListCount(numberOfTaskLists: Int) {
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, Any> = HashMap()
                trackArg["Number_of_task_lists"] = numberOfTaskLists.toString()
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends a range instead of the exact count. The checks run in ascending order and the first
     * match wins. For example, 7 fails <= 5 and passes <= 10, giving "5-10"; 100 gives "91-100";
     * 101 gives ">100". Zero and negative values land in "0-5".
     */
    private fun trackCategoryCount(numberOfCategories: Int) {
        if (isTrackingEnabled) {
            try {
                var categoryMsg: String? = null
                if (numberOfCategories <= 5) {
                    categoryMsg = "0-5"
                } else if (numberOfCategories <= 10) {
                    categoryMsg = "5-10"
                } else if (numberOfCategories <= 20) {
                    categoryMsg = "11-20"
                } else if (numberOfCategories <= 30) {
                    categoryMsg = "21-30"
                } else if (numberOfCategories <= 40) {
                    categoryMsg = "31-40"
                } else if (numberOfCategories <= 50) {
                    categoryMsg = "41-50"
                } else if (numberOfCategories <= 60) {
                    categoryMsg = "51-60"
                } else if (numberOfCategories <= 70) {
                    categoryMsg = "61-70"
                } else if (numberOfCategories <= 80) {
                    categoryMsg = "71-80"
                } else if (numberOfCategories <= 90) {
                    categoryMsg = "81-90"
                } else if (numberOfCategories <= 100) {
                    categoryMsg = "91-100"
                } else if (numberOfCategories > 100) {
                    categoryMsg = ">100"
                }
                val trackArg: MutableMap<String, Any> = HashMap()
                // The last branch catches everything above 100, so exactly one branch always
                // assigns categoryMsg and the !! cannot throw.
                trackArg["Number_of_categories"] = categoryMsg!!
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Same ascending bucketing in steps of 100. For example, 250 gives "201-300", 1000 gives
     * "901-1000" and 1001 gives ">1000". Values of 100 or less, including zero, give "0-100".
     */
    private fun trackDictionaryItemCount(numberOfDictionaryItems: Int) {
        if (isTrackingEnabled) {
            try {
                var itemMsg: String? = null
                if (numberOfDictionaryItems <= 100) {
                    itemMsg = "0-100"
                } else if (numberOfDictionaryItems <= 200) {
                    itemMsg = "101-200"
                } else if (numberOfDictionaryItems <= 300) {
                    itemMsg = "201-300"
                } else if (numberOfDictionaryItems <= 400) {
                    itemMsg = "301-400"
                } else if (numberOfDictionaryItems <= 500) {
                    itemMsg = "401-500"
                } else if (numberOfDictionaryItems <= 600) {
                    itemMsg = "501-600"
                } else if (numberOfDictionaryItems <= 700) {
                    itemMsg = "601-700"
                } else if (numberOfDictionaryItems <= 800) {
                    itemMsg = "701-800"
                } else if (numberOfDictionaryItems <= 900) {
                    itemMsg = "801-900"
                } else if (numberOfDictionaryItems <= 1000) {
                    itemMsg = "901-1000"
                } else if (numberOfDictionaryItems > 1000) {
                    itemMsg = ">1000"
                }
                val trackArg: MutableMap<String, Any> = HashMap()
                // The final > 1000 branch covers every value the earlier checks skip, so itemMsg
                // is never null here.
                trackArg["Number_of_dictionary_items"] = itemMsg!!
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    @Suppress("SpellCheckingInspection")
    private fun trackRecipeCount(numberOfRecipes: Int) {
        // Recipes are sent as the exact count, not as a range.
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, Any> = HashMap()
                trackArg["Number_of_recipes"] = numberOfRecipes.toString()
                sendEvent("App Stats", trackArg.toString(), "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Function to track how many documents of each type the user has.
     * This function only runs after the app was used more than 5 times
     *
     * @param context
     */
    private fun trackDocumentCounts(context: Context) {
        // Runs only from the sixth recorded app use onward, because timesAppUsed must exceed 5.
        // Each helper called below checks isTrackingEnabled again.
        if (isTrackingEnabled && AppPreferences.getInstance(context).timesAppUsed > 5) {
            try {
                // Selects only document ids from the default collection where "type" equals the
                // given type and "channels" equals the current user name as a whole value. The
                // count is the size of allResults(), so every matching id is loaded into memory
                // before counting.
                val query = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                    .where(
                        Expression.property("type").equalTo(Expression.string("shoppingList"))
                            .and(
                                Expression.property("channels")
                                    .equalTo(Expression.string(SingletonApp.getInstance().userName))
                            )
                    )
                // Calls the helper through the singleton. The helper repeats the tracking check
                // and catches any exception it raises itself, so only query failures reach this
                // catch.
                getInstance()!!.trackShoppingListCount(query.execute().allResults().size)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            try {
                val query = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                    .where(
                        Expression.property("type").equalTo(Expression.string("recipe"))
                            .and(
                                Expression.property("channels")
                                    .equalTo(Expression.string(SingletonApp.getInstance().userName))
                            )
                    )
                getInstance()!!.trackRecipeCount(query.execute().allResults().size)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            try {
                val query = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                    .where(
                        Expression.property("type").equalTo(Expression.string("toDoList"))
                            .and(
                                Expression.property("channels")
                                    .equalTo(Expression.string(SingletonApp.getInstance().userName))
                            )
                    )
                getInstance()!!.trackTaskListCount(query.execute().allResults().size)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            try {
                val query = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                    .where(
                        Expression.property("type").equalTo(Expression.string("item"))
                            .and(
                                Expression.property("channels")
                                    .equalTo(Expression.string(SingletonApp.getInstance().userName))
                            )
                    )
                getInstance()!!.trackDictionaryItemCount(query.execute().allResults().size)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            try {
                val query = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                    .where(
                        Expression.property("type").equalTo(Expression.string("category"))
                            .and(
                                Expression.property("channels")
                                    .equalTo(Expression.string(SingletonApp.getInstance().userName))
                            )
                    )
                getInstance()!!.trackCategoryCount(query.execute().allResults().size)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            try {
                val query = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                    .where(
                        Expression.property("type").equalTo(Expression.string("shop"))
                            .and(
                                Expression.property("channels")
                                    .equalTo(Expression.string(SingletonApp.getInstance().userName))
                            )
                    )
                getInstance()!!.trackShopCount(query.execute().allResults().size)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            try {
                val query = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                    .where(
                        Expression.property("type").equalTo(Expression.string("barcode"))
                            .and(
                                Expression.property("channels")
                                    .equalTo(Expression.string(SingletonApp.getInstance().userName))
                            )
                    )
                getInstance()!!.trackBarcodeCount(query.execute().allResults().size)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports whether the stored session expiry lies in the past, but only when sync is enabled.
     * The event uses the category "sessionToken" with the action "{isOutdated=true}" or
     * "{isOutdated=false}" and the label "1".
     */
    private fun trackSessionOutdated(context: Context) {
        if (isTrackingEnabled) {
            try {
                // only checked when sync is turned on
                if (AppPreferences.getInstance(context).isUsingSync) {
                    val trackArg: MutableMap<String, Any> = HashMap()
                    val expDate = AppPreferences.getInstance(context).sessionExpDate
                    val calculated = AlarmTimeCalculator.getInstance().isPastDateTime(expDate)
                    trackArg["isOutdated"] = calculated
                    sendEvent("sessionToken", trackArg.toString(), "1")
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Function to check if tracking is enabled
     *
     * @return true or false
     */
    val isTrackingEnabled: Boolean
        get() {
            // Evaluated fresh on every read, with trackerIsOff fixed to false. A preference change
            // therefore takes effect on the very next tracking call.
            return isTrackingAllowed(false, SingletonApp.applicationContext)
        }

    /**
     * Function to track various things in one go
     *
     * @param context
     */
    fun trackUsage(context: Context) {
        // The outer check skips all work when tracking is off. The three steps run in order: app
        // usage, document counts, session expiry. Each step checks the flag again.
        if (isTrackingEnabled) {
            trackAppUsage(context)
            trackDocumentCounts(context)
            trackSessionOutdated(context)
        }
    }

    /**
     * Function to track arbitrary events
     *
     * @param category   description string of the event e.g. userEvent
     * @param action     action of that event e.g. buttonClicked
     * @param paramLabel describing parameters of that event, can be null
     */
    fun sendEvent(category: String, action: String, paramLabel: String? = null) {
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, Any> = HashMap()
                // A null label becomes "no label". The event is recorded with a count of 1 and a
                // single segmentation entry, action to label. For example, category "App Stats"
                // gets {"{Number_of_shops=3}": "1"}.
                val label = paramLabel ?: "no label"
                trackArg[action] = label
                Countly.sharedInstance().events().recordEvent(category, trackArg, 1)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Function to track specifically the items that where typed into textInputFields
     *
     * @param locale
     * @param enteredItem
     */
    fun trackEnteredItem(locale: String, enteredItem: String) {
        if (isTrackingEnabled) {
            try {
                val trackArg: MutableMap<String, String> = HashMap()
                trackArg["entered item"] = enteredItem
                // The locale becomes the Countly event category, the entered text becomes the
                // segmentation key, and the label is "1".
                sendEvent(locale, enteredItem, "1")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Function to track screen changes of the app
     *
     * @param screenName
     */
    fun trackScreen(screenName: String) {
        if (isTrackingEnabled) {
            try {
                // Records a Countly view named by screenName. Any exception is sent to Crashlytics
                // and swallowed.
                Countly.sharedInstance().views().recordView(screenName)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
}
