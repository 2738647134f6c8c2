package com.TelvoNia.Einkaufen5.view.task

import android.content.Context
import android.os.Looper
import android.view.View
import android.graphics.Paint
import android.widget.TextView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.task.live.TaskListController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.adapter.TaskListAdapter
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit.FrgCreateTaskList
import com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit.NameInputFragment
import com.google.firebase.FirebaseApp
import com.woxthebox.draglistview.DragListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The to-do list jobs as the app reaches them: the main screen's to-do tab creates a list, which
 * opens on the to-do screen; its input bar, rows, menu and snackbar do the rest, on the database
 * layer.
 */
@RunWith(RobolectricTestRunner::class)
class ToDoListJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // The app keeps one database for the whole process, so each test makes lists of its own names.
    private val suffix = System.nanoTime().toString().takeLast(6)
    private val listName = "Weekend $suffix"
    private lateinit var activity: ActMain
    private var started: ActivityController<ActMain>? = null
    private lateinit var channel: String
    private lateinit var listId: String

    @Before
    fun createListWithThreeTasksFromTheToDoTab() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        AppSettings.getInstance(context).setOnboardingFinished()
        activity = Robolectric.buildActivity(ActMain::class.java).setup().also { started = it }.get()
        idle()
        channel = SingletonApp.getInstance().userName
        createList(listName)
        for (name in listOf("Wash car", "Mow lawn", "Buy bread")) enter(name)
        settle { rows().size == 3 }
    }

    /** Ends the main screen, as Android does, so that its screens stop listening before the next test. */
    @After
    fun closeMainScreen() {
        started?.pause()?.stop()?.destroy()
        idle()
    }

    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle(20)
        }
        assertTrue(done())
    }

    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.act_main_container)!!
            .childFragmentManager.primaryNavigationFragment!!

    /** The to-do tab's add (or sort) menu entry, as on the overview's toolbar. */
    private fun fromToDoTab(menuItem: Int) {
        (screen() as FrgOverview).binding.viewPager.currentItem = 2
        idle()
        shadowOf(activity).clickMenuItem(menuItem)
        idle()
    }

    /** Name page, then the order page with its default (manual order); the new list opens. */
    private fun createList(name: String) {
        fromToDoTab(R.id.menu_overview_add_new_list)
        val create = screen() as FrgCreateTaskList
        settle { create.childFragmentManager.findFragmentByTag("f0")?.view != null }
        (create.childFragmentManager.findFragmentByTag("f0") as NameInputFragment).requireBinding.edt.setText(name)
        for (page in listOf("f0", "f1")) {
            settle { create.childFragmentManager.findFragmentByTag(page)?.view != null }
            create.requireBinding.bottomAppBar.menu.performIdentifierAction(R.id.fowards, 0)
            // The order page nudges its scroll view for 300 ms after it shows.
            idle(400)
        }
        assertEquals(R.id.frg_task, activity.navController.currentDestination!!.id)
        listId = screen().requireArguments().getString("id")!!
    }

    private fun enter(text: String) {
        val view = screen().requireView()
        view.findViewById<EditText>(R.id.include_edit_text_without_viewswitcher_edt).setText(text)
        view.findViewById<View>(R.id.include_edit_text_without_viewswitcher_iv_ok_button).performClick()
        idle()
    }

    private fun recyclerView(): RecyclerView = screen().requireView().findViewById(R.id.rv)

    /** The rows of the to-do screen, top to bottom, as their name labels. */
    private fun labels(): List<TextView> {
        val rv = recyclerView()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById(R.id.tv_name) }
    }

    private fun rows(): List<String> = labels().map { it.text.toString() }

    private fun row(name: String): View = labels().first { it.text.toString() == name }.parent as View

    private fun struckThrough(name: String) =
        labels().first { it.text.toString() == name }.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0

    private fun stored(): List<DsTask> {
        val sortVariant = OverviewController(channel, context).apply { initCouchHelper() }.getTaskList(listId).sortVariant
        return TaskListController(channel, context).apply { init() }.loadTasks(listId, sortVariant)
    }

    private fun crossedOff() = stored().filter { it.isCrossedOff == 1 }.map { it.name }.toSet()

    private fun tap(name: String) {
        row(name).performClick()
        idle()
    }

    private fun menu(item: Int) {
        shadowOf(activity).clickMenuItem(item)
        idle()
    }

    @Test
    fun createdListHoldsItsThreeTasksInTheOrderAdded() {
        assertEquals(listOf("Wash car", "Mow lawn", "Buy bread"), rows())
        assertEquals(listOf("Wash car", "Mow lawn", "Buy bread"), stored().map { it.name })
        assertEquals(listName, OverviewController(channel, context).apply { initCouchHelper() }.getTaskList(listId).name)
    }

    @Test
    fun crossingOffAndBackIsStored() {
        tap("Mow lawn")
        settle { crossedOff() == setOf("Mow lawn") }
        // The row shows it struck through before it is tapped again.
        settle { struckThrough("Mow lawn") }
        tap("Mow lawn")
        settle { crossedOff().isEmpty() }
    }

    @Test
    fun renamingKeepsTheTaskInPlace() {
        // A long press opens the rename dialog for that task.
        row("Buy bread").performLongClick()
        idle()
        val dialog = (screen().childFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.edt)!!.setText("Buy rolls")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        settle { rows() == listOf("Wash car", "Mow lawn", "Buy rolls") }
        assertEquals(listOf("Wash car", "Mow lawn", "Buy rolls"), stored().map { it.name })
    }

    @Test
    fun tidyingUpRemovesCrossedOffTasksAndUndoBringsThemBack() {
        tap("Wash car")
        tap("Buy bread")
        settle { struckThrough("Wash car") && struckThrough("Buy bread") }

        menu(R.id.menu_task_list_tidy_up)
        // The undo bar shows for a few seconds of the clock that the waits below move on: its action is taken while it shows.
        settle { screen().requireView().findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        val undo = screen().requireView().findViewById<View>(com.google.android.material.R.id.snackbar_action)
        settle { rows() == listOf("Mow lawn") }
        assertEquals(listOf("Mow lawn"), stored().map { it.name })

        undo.performClick()
        settle { rows().size == 3 }
        assertEquals(setOf("Wash car", "Buy bread"), crossedOff())
    }

    @Test
    fun markAllThenNoneDoWhatTheMenuSays() {
        tap("Mow lawn")
        settle { struckThrough("Mow lawn") }

        menu(R.id.menu_task_list_all_checked_off)
        settle { crossedOff() == setOf("Wash car", "Mow lawn", "Buy bread") }
        settle { rows().all { struckThrough(it) } }

        menu(R.id.menu_task_list_none_checked_off)
        settle { crossedOff().isEmpty() }
    }

    /** Moves the last row of the sort screen's drag list to the top and saves. */
    private fun dragLastToTopAndSave() {
        val sort = screen().requireView()
        @Suppress("UNCHECKED_CAST")
        val items = sort.findViewById<DragListView>(R.id.rv).adapter.itemList as MutableList<Any>
        items.add(0, items.removeAt(items.size - 1))
        sort.findViewById<View>(R.id.frame_layout_save).performClick()
        idle()
    }

    @Test
    fun reorderingTasksAndListsIsStored() {
        menu(R.id.menu_task_list_sort)
        assertEquals(R.id.frg_sort_task, activity.navController.currentDestination!!.id)
        dragLastToTopAndSave()
        assertEquals(R.id.frg_task, activity.navController.currentDestination!!.id)
        assertEquals(listOf("Buy bread", "Wash car", "Mow lawn"), stored().map { it.name })

        // A second list, then the to-do tab's sort screen moves it above the first.
        activity.navController.popBackStack(R.id.overview, false)
        idle()
        createList("Garden $suffix")
        activity.navController.popBackStack(R.id.overview, false)
        idle()
        fromToDoTab(R.id.menu_overview_sort)
        assertEquals(R.id.frg_sort_overview_task_list, activity.navController.currentDestination!!.id)
        dragLastToTopAndSave()
        val names = OverviewController(channel, context).apply { initCouchHelper() }
            .loadTaskLists().sortedBy { it.sortOrder }.map { it.name }
        assertEquals(listOf("Garden $suffix", listName), names.filter { it.endsWith(suffix) })
        assertEquals("Garden $suffix", names.first())
    }

    /** The list's row on the overview's to-do tab, once the tab shows it. */
    private fun toDoTabRow(): View {
        activity.navController.popBackStack(R.id.overview, false)
        idle()
        (screen() as FrgOverview).binding.viewPager.currentItem = 2
        idle()
        val tab = (screen() as FrgOverview).childFragmentManager.findFragmentByTag("f2")!!
        val lists = tab.requireView().findViewById<RecyclerView>(R.id.rv)
        fun entry(): View? {
            lists.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            lists.layout(0, 0, 1080, 20000)
            return (0 until lists.childCount).map { lists.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == listName }
        }
        settle { entry() != null }
        return entry()!!
    }

    @Test
    fun theListOpensFromTheToDoTab() {
        toDoTabRow().performClick()
        idle()

        assertEquals(R.id.frg_task, activity.navController.currentDestination!!.id)
        assertEquals(listId, screen().requireArguments().getString("id"))
        settle { rows() == listOf("Wash car", "Mow lawn", "Buy bread") }
    }

    @Test
    fun theRowMenusDeleteEntryDeletesTheList() {
        val row = toDoTabRow()
        val lists = row.parent as RecyclerView
        val popup = (lists.getChildViewHolder(row) as TaskListAdapter.TaskListViewHolder).listPopupWindow
        row.findViewById<View>(R.id.frame_layout_iv_menu).performClick()
        idle()
        // The user picks the entry that reads Delete.
        val delete = (0 until popup.listView!!.adapter.count).single { popup.listView!!.adapter.getItem(it) == "Delete" }
        popup.performItemClick(delete)
        settle { OverviewController(channel, context).apply { initCouchHelper() }.loadTaskLists().none { it.id == listId } }
    }

    @Test
    fun anEmptyTaskAddsNothing() {
        enter("   ")
        assertEquals(3, stored().size)
        assertEquals(3, rows().size)
    }
}
