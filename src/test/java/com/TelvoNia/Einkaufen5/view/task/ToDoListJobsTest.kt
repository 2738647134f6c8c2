package com.TelvoNia.Einkaufen5.view.task

import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import app.task.live.TaskListController
import callbacks.TaskListCallback
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The to-do list jobs on the real data layer, through the controllers in the order the to-do
 * screen calls them. As on the screen, the task list that the controller reads is the one the
 * live query's updates fill.
 */
@RunWith(RobolectricTestRunner::class)
class ToDoListJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Each test writes under its own channel: the app keeps one database for the whole process.
    private val channel = "user" + System.nanoTime()
    private val manual = EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
        EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
        EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
    private lateinit var lists: OverviewController
    private lateinit var tasks: TaskListController
    private lateinit var listId: String

    @Before
    fun createListWithThreeTasks() {
        lists = OverviewController(channel, context)
        lists.initCouchHelper()
        assertEquals(EnumReturnValue.SUCCESS, lists.createTaskList("Weekend", manual))
        listId = lists.loadTaskLists().last().id

        tasks = TaskListController(channel, context, object : TaskListCallback {
            override fun getTasks(): MutableList<DsTask> = tasks.tasks.map { it.copy() }.toMutableList()

            override fun updateTasks(oldList: List<DsTask>, newList: List<DsTask>, result: DiffUtil.DiffResult) {
                tasks.tasks.clear()
                tasks.tasks.addAll(newList)
            }
        })
        tasks.init()
        tasks.startReceiving(listId, manual)
        for (name in listOf("Wash car", "Mow lawn", "Buy bread")) {
            assertEquals(EnumReturnValue.SUCCESS, add(name))
        }
        settle { tasks.tasks.size == 3 }
    }

    private fun add(name: String) = tasks.addTask(name, listId, tasks.calculateSortOrder(listId, manual))

    private fun stored() = tasks.loadTasks(listId, manual)

    private fun crossedOff() = stored().filter { it.isCrossedOff == 1 }.map { it.name }.toSet()

    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertEquals(true, done())
    }

    @Test
    fun createdListHoldsItsThreeTasksInTheOrderAdded() {
        assertEquals(listOf("Wash car", "Mow lawn", "Buy bread"), stored().map { it.name })
        assertEquals("Weekend", lists.getTaskList(listId).name)
    }

    private fun tap(name: String) = tasks.updateTask(stored().first { it.name == name })

    @Test
    fun crossingOffAndBackIsStored() {
        tap("Mow lawn")
        assertEquals(setOf("Mow lawn"), crossedOff())

        tap("Mow lawn")
        assertEquals(emptySet<String>(), crossedOff())
    }

    @Test
    fun renamingKeepsTheTaskInPlace() {
        val task = tasks.tasks.first { it.name == "Buy bread" }
        assertEquals(EnumReturnValue.SUCCESS, tasks.renameTask(listId, "Buy rolls", task.id, task.sortOrder))
        assertEquals(listOf("Wash car", "Mow lawn", "Buy rolls"), stored().map { it.name })
    }

    @Test
    fun tidyingUpRemovesCrossedOffTasksAndUndoBringsThemBack() {
        tap("Wash car")
        tap("Buy bread")
        settle { tasks.countCrossedOff() == 2 }

        tasks.deleteChosenTasks(EnumTask.IS_CROSSED_OFF)
        assertEquals(listOf("Mow lawn"), stored().map { it.name })

        tasks.recreateDeletedTasks()
        assertEquals(setOf("Wash car", "Mow lawn", "Buy bread"), stored().map { it.name }.toSet())
        assertEquals(setOf("Wash car", "Buy bread"), crossedOff())
    }

    @Test
    fun markAllThenNoneDoWhatTheMenuSays() {
        tap("Mow lawn")
        settle { tasks.countCrossedOff() == 1 }

        tasks.setAllCrossedOff(0)
        assertEquals(setOf("Wash car", "Mow lawn", "Buy bread"), crossedOff())
        settle { tasks.countCrossedOff() == 3 }

        tasks.setAllCrossedOff(1)
        assertEquals(emptySet<String>(), crossedOff())
    }

    @Test
    fun reorderingTasksAndListsIsStored() {
        val reordered = stored().reversed()
        reordered.forEachIndexed { index, task -> task.sortOrder = index }
        tasks.saveTasks(reordered)
        assertEquals(listOf("Buy bread", "Mow lawn", "Wash car"), stored().map { it.name })

        assertEquals(EnumReturnValue.SUCCESS, lists.createTaskList("Garden", manual))
        val taskLists = lists.loadTaskLists().sortedBy { it.sortOrder }
        assertEquals(listOf("Weekend", "Garden"), taskLists.map { it.name })
        taskLists.reversed().forEachIndexed { index, list -> list.sortOrder = index }
        lists.saveTaskLists(taskLists)
        assertEquals(listOf("Garden", "Weekend"), lists.loadTaskLists().sortedBy { it.sortOrder }.map { it.name })
    }

    @Test
    fun anEmptyTaskAddsNothing() {
        assertEquals(EnumReturnValue.EMPTY_INPUT, add("   "))
        assertEquals(3, stored().size)
    }
}
