/*
 * Migrates stored data and settings from older formats to newer ones. Each upgrade runs on its own
 * coroutine on the default dispatcher, so callers return at once. Shopping lists and the global
 * shopping-list preference have their string sort variant turned into a bit-flag integer. The
 * current user's task lists get a flag sort variant derived from the old task sort preference, and
 * the weekly reminder moves from a WorkManager job to an AlarmManager alarm. Each upgrade decides
 * by itself whether work remains: documents are chosen by a missing property, and preferences by
 * an old key or a sentinel flag.
 */
package com.TelvoNia.Einkaufen5.util.housekeeping

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.work.WorkManager
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.service.BroadcastReceiverWeeklyReminder
import com.TelvoNia.Einkaufen5.util.service.MyBootReceiver
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.Ordering
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDateTime

/**
 * Holds no fields, so all upgrade progress lives in the database and in AppSettings.
 */
object OneShotUpgrader {

    /**
     * Converts the old string sortVariant of shopping lists into the integer sortVariant2, then
     * does the same for the global default preference. The first pass reads every matching
     * document into a list, and the second pass updates each one.
     */
    fun addSortVariant2ToShoppingLists(context: Context) {
        // A new scope is created for each call and is not kept, so the method returns before the
        // work finishes and the caller cannot await it.
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {

            val lists = ArrayList<DsOverviewShoppingList>()

            // Selects only shoppingList documents whose sortVariant2 is absent, so lists already
            // converted are not read again. The id is selected alongside so each row can be
            // reloaded as a full document.
            val query = QueryBuilder.select(SelectResult.all(),
                SelectResult.expression(Meta.id)).from(DataSource.collection(CouchbaseManager.getInstance(
                context).database.defaultCollection)).where(
                Expression.property("type").equalTo(
                    Expression.string("shoppingList"))
                    .and(
                        Expression.property("sortVariant2").isNotValued())).orderBy(
                Ordering.property("sortOrder").ascending())
            try {
                val rs = query.execute()
                rs.forEach {
                    // Each row has its own try, so a document that fails to map is recorded and
                    // skipped without stopping the other rows.
                    try {
                        val id = it.getString("id") ?: return@forEach
                        val doc = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(id)
                                  ?: return@forEach
                        val myDoc = JsonMapper.mapper.convertValue(doc.toMap(),
                            DsOverviewShoppingList::class.java)
                        // Entries that map to DsGroup are excluded, so only plain lists are
                        // converted.
                        if (myDoc != null && myDoc !is DsGroup) lists.add(myDoc)
                    }
                    catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
            catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            // When nothing matched, the update pass and its analytics event are skipped, but the
            // global preference below is still checked.
            if (lists.size > 0) {
                val couchHelper = CouchbaseManager.getInstance(context).couchHelper
                lists.forEach {
                    try {
                        // Combines flags with bitwise or. For example, "alphabet" becomes AZ or
                        // MOVE_ITEMS_TO_END, and any value not listed gets CATEGORY or
                        // MOVE_ITEMS_TO_END, the same as "category".
                        val converted = when (it.sortVariant) {
                            "checkedOffToEndAndSortOrder" ->
                                EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                                        EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                            "alphabetNoCheckedOffSort" ->
                                EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                            "sortOrder" ->
                                EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or
                                        EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                            "category" ->
                                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                            "categoryNoCheckedOffSort" ->
                                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                            "categoryCheckedOffSortOwnCategory" ->
                                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
                            "alphabet" ->
                                EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                            else -> EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        }
                        // Fetches the document again through the helper's hashed id, built from
                        // the list id, its channels and the type, instead of the query's raw id. A
                        // null id or a missing document skips this list.
                        val mutableDocStark = couchHelper.createHashDocumentId(it.id,
                            it.channels,
                            "shoppingList")
                                              ?: return@forEach
                        val docDb = couchHelper.getDocument(mutableDocStark,
                            context)
                                    ?: return@forEach
                        // Stored documents are read-only, so a mutable copy is edited and saved
                        // back to the default collection. Once saved, the list no longer matches
                        // the query above.
                        val listMut = docDb.toMutable()
                        listMut.setInt("sortVariant2", converted)
                        CouchbaseManager.getInstance(context).database.defaultCollection.save(listMut)
                    }
                    catch (e: CouchbaseLiteException) {
                        // Only CouchbaseLiteException is caught here, so a failed save skips just
                        // this list.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
                // Sent once per run that found lists, not once per list.
                Analytics.getInstance()?.sendEvent("Upgrade", "Shopping lists add sortVariant2")
            }

            // The global default sort lives in AppSettings under a string key, and converting it
            // uses the same table as the per-list pass.
            try {
                val appSettings = AppSettings.getInstance(context)
                val globalSortVariant =
                    appSettings.getString("pref_global_shopping_list_sort_variant", null)
                // A missing old preference means either it was never set or it was already
                // converted, so nothing is written.
                if (globalSortVariant != null) {
                    val oldToNewVariant = when (globalSortVariant) {
                        "checkedOffToEndAndSortOrder" ->
                            EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                                    EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                        "alphabetNoCheckedOffSort" ->
                            EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                        "sortOrder" ->
                            EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or
                                    EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                        "category" ->
                            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        "categoryNoCheckedOffSort" ->
                            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                        "categoryCheckedOffSortOwnCategory" ->
                            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
                        "alphabet" ->
                            EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        else -> EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    }
                    appSettings.setInt("pref_global_shopping_list_sort_variant2",
                        oldToNewVariant)
                    // Removing the old key after writing the new one means a later call finds null
                    // and leaves the new value alone.
                    appSettings.clearPreference("pref_global_shopping_list_sort_variant")
                    Analytics.getInstance()
                        ?.sendEvent("Upgrade", "pref_global_shopping_list_sort_variant2")
                }
            }
            catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Gives each of the user's task lists that has no sortVariant a flag value. The value is
     * derived from the single app-wide old task sort preference.
     */
    fun oneShotUpgradeTaskLists(context: Context) {
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
            try {
                val query = QueryBuilder.select(SelectResult.all(),
                    SelectResult.expression(Meta.id)).from(DataSource.collection(CouchbaseManager.getInstance(
                    context).database.defaultCollection)).where(
                    Expression.property("type").equalTo(
                        Expression.string("toDoList"))
                        .and(Expression.property(
                            "channels").equalTo(Expression.string(
                            SingletonApp.getInstance().userName))
                        .and(Expression.property(
                            "sortVariant").isNotValued())))

                val taskListDocs = mutableListOf<DsTaskList>()

                try {
                    val result = query.execute()
                    result.forEach {
                        val id = it.getString("id") ?: return@forEach
                        val docDb = CouchbaseManager.getInstance(context).database.defaultCollection
                            .getDocument(id)

                        // A missing document throws here. The outer catch for Exception handles
                        // it, which ends the whole upgrade run for this call.
                        val taskList = JsonMapper.mapper.convertValue(docDb!!.toMap(),
                            DsTaskList::class.java)
                        taskListDocs.add(taskList)
                    }
                }
                catch (e: CouchbaseLiteException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }

                // Nothing matched, so no controller is created and no event is sent.
                if (taskListDocs.size == 0) return@launch

                try {
                    val overviewController =
                        OverviewController(SingletonApp.getInstance().userName, context)
                    // Prepares the document helper that updateTaskList uses.
                    overviewController.initCouchHelper()

                    taskListDocs.forEach {
                        // Only lists that still have no sort variant
                        if (it.sortVariant == 0) {
                            // The preference is read once per list but gives the same value each
                            // time. When it is unset, it defaults to checkedOffToEndAndSortOrder.
                            val settings = AppSettings.getInstance(context)
                            // If fromString does not recognize the stored string, it yields null
                            // and the second !! throws. The outer catch records this, and the
                            // remaining lists are not updated.
                            val oldSortVariant = EnumTasksReceiverSortVariant.fromString(
                                settings.getString("pref_v6_sort_order_to_do_list_items",
                                    "checkedOffToEndAndSortOrder")!!)!!
                            // The when has no else, so it must cover every constant of
                            // EnumTasksReceiverSortVariant; a new constant needs a branch here.
                            // For example, SORT_ORDER becomes MANUAL_SORT_ORDER or
                            // CROSSED_OFF_STAY_PUT or APPEND_NEW_TASK.
                            val newSortVariant = when (oldSortVariant) {
                                EnumTasksReceiverSortVariant.CHECKED_OFF_TO_END_AND_SORT_ORDER -> EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag or
                                        EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
                                EnumTasksReceiverSortVariant.SORT_ORDER -> EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                                        EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
                                EnumTasksReceiverSortVariant.ALPHABET -> EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag or EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag
                            }
                            // Writes through the controller, keeping the list's name and passing
                            // the existing object along with the new flags.
                            overviewController.updateTaskList(it.name, newSortVariant, it)
                            Analytics.getInstance()?.sendEvent("Upgrade", "Task list add sortVariant")
                        }
                    }
                }
                catch (e: CouchbaseLiteException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
            catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Moves the weekly reminder from a tagged WorkManager job to an AlarmManager alarm. A boolean
     * sentinel preference guards the move so it completes at most once.
     */
    fun oneShotUpgradeWeeklyReminder(context: Context) {
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
            val appSettings = AppSettings.getInstance(context)
            val sentinelPref = "delete_weekly_reminder_worker_2022_nov"
            if (!appSettings.getBoolean(sentinelPref, false)) { // We only want to run this once!
                try {
                    // Move the weekly reminder from the WorkManager worker to an AlarmManager alarm.
                    val alarmPref = "weekly_reminder_next_scheduled_time"
                    val nextScheduledTime = appSettings.getString(alarmPref, null)
                    // With no stored next time there is no reminder to move, so the sentinel is
                    // set at once and nothing is scheduled.
                    if (nextScheduledTime == null) {
                        appSettings.setBoolean(sentinelPref, true)
                        return@launch
                    }
                    Analytics.getInstance()?.sendEvent("Upgrade", "Weekly reminder 2022 Nov")
                    // The stored value must be in ISO local date-time form. Anything else throws,
                    // is recorded below and leaves the sentinel unset, so a later call tries
                    // again.
                    val parsedNextScheduledTime = LocalDateTime.parse(nextScheduledTime)
                    val intent = Intent(context, BroadcastReceiverWeeklyReminder::class.java)
                    val requestCode = 4
                    // Request code 4 with FLAG_CANCEL_CURRENT cancels any earlier pending
                    // broadcast for the same intent and code, so the alarm below always uses a
                    // fresh one. FLAG_IMMUTABLE stops the holder from filling in the intent.
                    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    // dayOfWeek.value uses ISO numbering, 1 for Monday to 7 for Sunday. A stored
                    // Wednesday at 18:45 therefore passes 3, 18 and 45.
                    val alarmTimeCalculator = AlarmTimeCalculator.getInstance()
                    // Only day of week, hour and minute of the old timestamp are kept;
                    // the delay points to the next such moment after today.
                    val timeInMs = alarmTimeCalculator.millisUntilNextDayTime(parsedNextScheduledTime.dayOfWeek.value,
                        hour = parsedNextScheduledTime.hour,
                        minute = parsedNextScheduledTime.minute)
                    // The relative delay is added to the current wall-clock time because
                    // RTC_WAKEUP expects an absolute epoch time in milliseconds.
                    val nextAlarm = System.currentTimeMillis() + timeInMs

                    // Schedule new Alarm
                    val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // setAndAllowWhileIdle lets the alarm fire during Doze. It is a single,
                    // non-repeating alarm, so this call schedules only the next occurrence.
                    alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm, pendingIntent)

                    // Enable boot receiver
                    val receiver = ComponentName(context, MyBootReceiver::class.java)
                    // DONT_KILL_APP keeps the running process alive while the component state
                    // changes.
                    context.packageManager.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP)

                    // Save when next alarm is scheduled.
                    appSettings.setInt("weekly_reminder_active_alarm_day_of_week",
                        parsedNextScheduledTime.dayOfWeek.value)
                    // These three values copy the day, hour and minute just used for the alarm, so
                    // they match what was scheduled.
                    appSettings.setInt("weekly_reminder_active_alarm_hour",
                        parsedNextScheduledTime.hour)
                    appSettings.setInt("weekly_reminder_active_alarm_minute",
                        parsedNextScheduledTime.minute)

                    // Now kill old worker.
                    val workerTag = "WEEKLY_REMINDER"
                    // The old job is cancelled only after the new alarm is set. If an earlier step
                    // throws, the old worker keeps running.
                    WorkManager.getInstance(context).cancelAllWorkByTag(workerTag)

                    // We only want to run this once!
                    appSettings.setBoolean(sentinelPref, true)
                    // The sentinel and the removal of the old key happen only after every earlier
                    // step has succeeded.
                    appSettings.clearPreference("weekly_reminder_next_scheduled_time")
                }
                catch (e: Exception) {
                    // Any failure skips the sentinel write, so the whole move is attempted again
                    // on the next call.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Cancels all WorkManager work tagged WEEKLY_BACKUP_UPLOADER. Unlike the other methods, it is
     * not launched in a coroutine.
     */
    fun cancelWeeklyBackupUploader(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("WEEKLY_BACKUP_UPLOADER")
    }
}
