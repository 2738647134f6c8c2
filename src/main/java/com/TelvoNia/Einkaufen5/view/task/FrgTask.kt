package com.TelvoNia.Einkaufen5.view.task

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.controller.task.adapter.ActionModeTaskAdapter
import com.TelvoNia.Einkaufen5.controller.task.adapter.TaskAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTask
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar
import com.TelvoNia.Einkaufen5.view.ActMain
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog3.DialogHelper
import app.binding.TaskListBinding
import callbacks.DismissCallback
import callbacks.LifecycleCallback
import callbacks.TaskActionsCallback
import callbacks.TaskListCallback
import callbacks.TaskRenameCallback
import task.edit.dialog.EditTaskDialogFragment
import extensions.empty
import app.task.live.TaskListController
import kotlin.random.Random

/**
 * Shows the tasks of one task list in a RecyclerView, adds new tasks from the input row, and
 * handles multi-select through a support action mode. Task data lives in ctrTask, whose updates
 * are posted back here to redraw the list and mirror it into the overview controller.
 */
class FrgTask : Fragment() {

    /**
     * Read from the "documentChannel" argument; both controllers are built from it, so
     * readArguments must run before initTaskController or this lateinit throws on first access.
     */
    private lateinit var documentChannel: String
    /**
     * Read from the "id" argument; scopes receiving, sort-order calculation, lookups and the
     * overview sync to this one list.
     */
    private lateinit var taskListId: String
    private lateinit var taskListName: String

    /**
     * This field, okButton and inputLayout come from the ViewStub in inflateInputLayout and stay
     * null until it runs.
     */
    private var inputEditText: EditText? = null
    private var okButton: ImageView? = null
    private var inputLayout: ConstraintLayout? = null

    /**
     * Created once per fragment instance; the isInitialized guard in initTaskController keeps the
     * same controller and task list across view re-creation.
     */
    private lateinit var ctrTask: TaskListController
    /**
     * Null until the first task update, and set back to null in onPause so the next update after
     * resuming builds and attaches a fresh adapter.
     */
    private var taskAdapter: TaskAdapter? = null

    private var taskActionListener: LifecycleCallback? = null
    private var actionModeCallback: TaskActionModeCallback? = null
    /**
     * Set when the listener's onDestroyed starts the action mode; finished in onPause and when an
     * update finds no selected tasks.
     */
    private var actionMode: ActionMode? = null
    private lateinit var ctrActionModeTask: ActionModeTaskAdapter

    private lateinit var ctrOverviewTaskList: OverviewController

    /**
     * Read only by the adapter observer: when non-null, the next item insert or change scrolls to
     * that task and clears the field.
     */
    private var scrollToTaskId: String? = null

    /**
     * Scroll state captured in onPause or just before an adapter update, restored right after the
     * update and then cleared.
     */
    private var savedLayoutState: Parcelable? = null

    private var binding: TaskListBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws a
     * NullPointerException.
     */
    private fun getBindingNonNull(): TaskListBinding {
        return binding!!
    }

    // region Lifecycle methods

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The inflated root is not attached to the container here; the fragment framework attaches
        // the returned view.
        binding = TaskListBinding.inflate(inflater, container, false)

        return getBindingNonNull().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Receiving is paused before the binding is dropped; an update posted earlier still finds
        // a null binding and returns early in onTasksUpdated.
        ctrTask.pauseReceiving()
        binding = null
    }

    override fun onPause() {
        super.onPause()

        if (getBindingNonNull().recyclerView.layoutManager != null) {
            // Saves the scroll position so the adapter rebuilt after resuming can restore it on
            // the next update.
            savedLayoutState = getBindingNonNull().recyclerView.layoutManager!!.onSaveInstanceState()
        }

        ctrTask.pauseReceiving()

        // ctrActionModeTask is lateinit and only set in setupActionCallbacks, so this guard avoids
        // an access exception.
        if (this::ctrActionModeTask.isInitialized) {
            ctrActionModeTask.clearSelection(taskAdapter)
        }

        // Remove corresponding action mode if any
        actionMode?.finish()

        // Makes setupAdapter build a new adapter on the next update, which re-registers the scroll
        // observer as well.
        taskAdapter = null
    }

    override fun onResume() {
        super.onResume()
        ctrTask.resumeReceiving()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupViews uses taskListName for the toolbar title, setupInputClick needs
        // okButton from setupViews, and setupActionCallbacks hands ctrTask.tasks to the
        // action-mode adapter, so initTaskController must run before it.
        readArguments()
        setupViews()
        setupInputClick()
        initTaskController()
        setupActionCallbacks()
        setupSwipeRefresh()
        setInputHint()

        Analytics.getInstance()?.trackScreen("Task")
    }

    // endregion

    // region Private methods

    private fun readArguments() {
        // With no arguments bundle nothing is assigned and the first read of a lateinit field
        // throws; a missing key throws at the !! instead.
        arguments?.let { bundle ->
            documentChannel = bundle.getString("documentChannel")!!
            taskListId = bundle.getString("id")!!
            taskListName = bundle.getString("name")!!
        }
    }

    /**
     * Set hint for input field with an random example
     */
    private fun setInputHint() {
        // The hint is left unset when "pref_input_hint_hidden" is true.
        val pref = AppSettings.getInstance(requireContext())

        if (pref.getBoolean("pref_input_hint_hidden", false) == false) {
            if (LanguageChecker.isGerman() || LanguageChecker.isEnglish()) {
                // Random.nextInt(size) returns an index from 0 to size-1; with five examples that
                // is 0..4. The chosen example is wrapped in <i> so the hint renders in italics.
                val current = getResources().getStringArray(R.array.array_task_examples)
                inputEditText?.hint = Html.fromHtml(
                    "<i>" + current[Random.nextInt(
                        getResources().getStringArray(R.array.array_task_examples).size
                    )
                    ] + "</i>", Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                // For any other language a fixed italic hint is used instead of a random example.
                inputEditText?.hint = Html.fromHtml(
                    "<i>" + getString(R.string.task) + "</i>", Html.FROM_HTML_MODE_COMPACT
                )
            }
        }
    }

    private fun setupAdapter() {
        // Keeps one adapter per resume cycle, because onTasksUpdated calls this on every update.
        if (taskAdapter != null) {
            return
        }

        val binding = binding ?: return

        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(false)

        // The count check stops a second divider from being added when the adapter is rebuilt on
        // the same RecyclerView, which keeps its decorations.
        if (AppSettings.getInstance(requireContext()).isVisualDivider() == true && binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(OverviewDividerDecoration(requireContext()))
        }

        // The adapter shares ctrTask.tasks rather than a copy. Its clear-tasks event opens the
        // edit dialog, and row edits are written back through ctrTask.updateTask.
        taskAdapter = TaskAdapter(
            ctrTask.tasks, requireContext(), ctrActionModeTask, object : TaskActionsCallback {
                override fun onClearTasks() {
                    showEditTaskDialog()
                }

                override fun onTaskChanged(dsTask: DsTask) {
                    ctrTask.updateTask(dsTask)
                }
            })
        taskAdapter!!.loadDisplaySettings()
        // Registered on each new adapter, so the pending-scroll logic follows adapter rebuilds.
        observeAdapter(taskAdapter)
        binding.recyclerView.adapter = taskAdapter
    }

    private fun setupViews() {
        setupToolbar()
        // Must run before setupInputClick, which attaches the click listener to okButton from this
        // layout.
        inflateInputLayout()

        ThemeHelper.hideShadowIfDark(getBindingNonNull().viewShadow, requireActivity())
    }

    private fun inflateInputLayout() {
        val stub =
            getBindingNonNull().root.findViewById<ViewStub>(R.id.frg_task_list_viewStub_input_layout)

        // A ViewStub can be inflated only once; a new binding is inflated in each onCreateView, so
        // every view instance gets its own stub.
        inputLayout = stub.inflate() as ConstraintLayout

        inputEditText = inputLayout?.findViewById(R.id.include_edit_text_without_viewswitcher_edt)
        okButton = inputLayout?.findViewById(R.id.include_edit_text_without_viewswitcher_iv_ok_button)
    }

    private fun setupActionCallbacks() {
        // Turns events from ActionModeTaskAdapter into fragment actions. Several handlers
        // dereference actionMode or actionModeCallback with !!, so they need onDestroyed to have
        // started the action mode first.
        taskActionListener = object : LifecycleCallback {

            override fun onCreated() {
                showEditTaskDialog()
            }

            // Finishes the action mode currently stored in actionMode.
            override fun onPaused() {
                actionMode!!.finish()
            }

            // Clears the selection and switches the status bar back to the normal dark primary
            // color when still attached.
            override fun onSaved() {
                ctrActionModeTask.clearSelection(taskAdapter)

                if (activity != null) {
                    ThemeStatusBar.applyPrimaryDarkStatusBar(requireActivity())
                }
            }

            override fun setLifecycleTitle(title: String) {
                actionMode!!.setTitle(title)
            }

            override fun onDestroyed() {
                // Builds a new callback with this same listener, then starts the action mode on
                // ActMain; the stored handle lets onTasksUpdated retitle or finish it.
                actionModeCallback = TaskActionModeCallback(
                    activity as ActMain, taskActionListener!!
                )

                if (activity != null) {
                    actionMode = (activity as ActMain).startSupportActionMode(actionModeCallback!!)
                    ThemeStatusBar.applyActionModeStatusBar(requireActivity())
                }
            }

            override fun setLifecycleVisible(visible: Boolean) {
                actionModeCallback!!.setEditVisible(visible)
            }

            override fun onAttached() {
                KeyboardHelper.hideKeyboard(requireActivity())
            }

            override fun onDetached() {
                // The count is read before the deletion so the snackbar reports how many tasks
                // were selected at that moment.
                val selectedItems: Int = ctrTask.countSelected()
                ctrTask.deleteChosenTasks(EnumTask.IS_SELECTED)

                // Show `delete` SnackBar
                UndoSnackbarHelper(getBindingNonNull().snackbar, object : DismissCallback {
                    override fun onDismissed() {
                        // Called when UndoSnackbarHelper reports dismissal of this snackbar.
                        ctrTask.recreateDeletedTasks()
                    }
                }).showDeletedItems(selectedItems, EnumDeletedItemType.TASK)
            }
        }

        // Shares the controller's task list with the action-mode adapter, so selection state and
        // displayed tasks refer to the same objects.
        ctrActionModeTask = ActionModeTaskAdapter(ctrTask.tasks, taskActionListener!!)
    }

    private fun setupInputClick() {
        okButton?.setOnClickListener { v -> submitTask(v) }
    }

    private fun submitTask(v: View) {
        // trim() makes input of only spaces count as empty.
        val taskName = inputEditText?.getText().toString().trim()

        if (taskName.length == 0) {
            // Empty input shows a snackbar and makes no controller calls.
            showErrorMessage(EnumReturnValue.EMPTY_INPUT)
            return
        } else {
            // Init OverviewController for sort setting
            val overviewController = OverviewController(documentChannel, requireContext())
            overviewController.initCouchHelper()

            val sortVal =
                overviewController.getTaskList(taskListId).sortVariant

            // The sort order computed here is used twice: addTask stores it, and findTask later
            // uses it to find the new row.
            val taskSortOrder = ctrTask.calculateSortOrder(taskListId, sortVal)

            val errorCode = ctrTask.addTask(
                taskName, taskListId, taskSortOrder
            )

            try {
                // Identity comparison works because enum entries are single instances.
                if (errorCode === EnumReturnValue.SUCCESS) {

                    // Read sort setting
                    val sortVal =
                        overviewController.getTaskList(taskListId).sortVariant

                    // If the task or its id is not found, submitTask returns here and the input
                    // text is not cleared.
                    val t = ctrTask.findTask(taskListId, taskSortOrder, sortVal) ?: return
                    val id = t.id ?: return
                    // Marks the new task as being edited; onTasksUpdated then scrolls to it and
                    // resets the flag with beginEditing(false, "").
                    ctrTask.beginEditing(true, id)

                } else if (errorCode === EnumReturnValue.ERROR) {

                    // Show error dialog box
                    if (activity != null) {
                        // The dialog is shown only while the fragment is attached to an activity.
                        DialogHelper.showActionFailedDialog(requireActivity(), "8KtNK91x")
                    }

                } else if (errorCode === EnumReturnValue.EMPTY_INPUT) {
                    showErrorMessage(errorCode)
                } else if (errorCode === EnumReturnValue.EXISTS_ALREADY) {
                    showErrorMessage(errorCode)
                }

                // Reached for every result except the early returns above, so the text field is
                // cleared after a failed add as well.
                inputEditText?.setText(String.empty())
                return
            } catch (e: Exception) {
                // Record database channel to which doc is saved.
                FirebaseCrashlytics.getInstance().log("doc channel = $documentChannel")
                // Record list id to which doc is saved.
                FirebaseCrashlytics.getInstance().log("taskListId = $taskListId")
                // Record task name
                FirebaseCrashlytics.getInstance().log("taskName = $taskName")

                // Uses the nullable context, so it does not throw if the fragment has already been
                // detached.
                Toast.makeText(
                    context,
                    "Please contact support. Issue in to-do list view",
                    Toast.LENGTH_LONG
                ).show()

                // Logs the exception together with the channel, list id and task name recorded
                // just before.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

        }
    }

    /**
     * The enum's value can be EMPTY_INPUT, EXISTS_ALREADY, ERROR
     */
    private fun showErrorMessage(enumReturned: EnumReturnValue?) {
        // Only EMPTY_INPUT, EXISTS_ALREADY and ERROR are handled; any other value, including null
        // or SUCCESS, throws a RuntimeException.
        when (enumReturned) {

            EnumReturnValue.EMPTY_INPUT -> {
                SnackbarHelper.showLongSnackbar(
                    getString(R.string.enter_a_name), getBindingNonNull().snackbar
                )
            }

            EnumReturnValue.EXISTS_ALREADY -> {
                SnackbarHelper.showLongSnackbar(
                    (getString(R.string.already_added)), getBindingNonNull().snackbar
                )
            }

            EnumReturnValue.ERROR -> {
                SnackbarHelper.showLongSnackbar("ERROR", getBindingNonNull().snackbar)
            }

            // Enum is unknown. Throw exception
            else -> throw (RuntimeException("FrgTask#showErrorMessage: unknown enum"))
        }
    }

    private fun setupSwipeRefresh() {
        // Colors are resolved from theme attributes only while a context is available.
        context?.apply {
            getBindingNonNull().swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutBackground
                )
            )
            getBindingNonNull().swipeRefreshLayout.setColorSchemeColors(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutProgressBar
                )
            )
        }

        SwipeRefreshHelper.setupRefresh(
            requireActivity(), getBindingNonNull().swipeRefreshLayout
        )
    }

    private fun initTaskController() {
        // On a re-created view the existing controller is kept, so the task list that the adapters
        // hold stays the same object.
        if (this::ctrTask.isInitialized) {
            return
        }

        ctrTask = TaskListController(
            documentChannel, requireContext(), object : TaskListCallback {
                // Returns new DsTask objects in a new list, so later changes to ctrTask.tasks or
                // its entries do not change this snapshot.
                override fun getTasks(): MutableList<DsTask> {
                    // Deep copy
                    val deepCopyList = mutableListOf<DsTask>()

                    ctrTask.tasks.forEach { dsTask: DsTask ->
                        deepCopyList.add(dsTask.copy())
                    }

                    return deepCopyList
                }

                override fun updateTasks(
                    taskListOld: List<DsTask>,
                    taskListNew: List<DsTask>,
                    result: DiffUtil.DiffResult
                ) {
                    // Posting to the main looper runs the RecyclerView update on the UI thread,
                    // whatever thread calls updateTasks.
                    val mainHandler = Handler(Looper.getMainLooper())

                    mainHandler.post {
                        onTasksUpdated(taskListOld, taskListNew, result)
                    }
                }

            })
        // init runs before startReceiving; the sort variant is read once here and passed in.
        ctrTask.init()

        // Get sort variant
        val overviewController = OverviewController(documentChannel, requireContext())
        overviewController.initCouchHelper()
        val sortVariant = overviewController.getTaskList(taskListId).sortVariant

        ctrTask.startReceiving(taskListId, sortVariant)
    }

    private fun onTasksUpdated(
        oldList: List<DsTask>,
        newList: List<DsTask>,
        result: DiffUtil.DiffResult
    ) {
        // After onDestroyView the binding is null and posted updates are dropped.
        val binding = binding ?: return

        // The adapter is built lazily on the first update, because it is handed ctrTask.tasks
        // and ctrActionModeTask, which only exist after initTaskController and
        // setupActionCallbacks.
        setupAdapter()

        // A state saved in onPause takes precedence; only when none exists is the current scroll
        // position captured before the diff is applied.
        if (savedLayoutState == null) {
            if (binding.recyclerView.layoutManager != null) {
                savedLayoutState = binding.recyclerView.layoutManager!!.onSaveInstanceState()
            }
        }

        taskAdapter?.updateTasks(oldList, newList, result)

        // The position is restored after the diff is dispatched and then cleared, so the next
        // update captures a fresh one.
        binding.recyclerView.layoutManager?.let {
            binding.recyclerView.layoutManager!!.onRestoreInstanceState(savedLayoutState)
            savedLayoutState = null
        }

        // Set by submitTask after a successful add; this scrolls to the new task once it appears
        // in the list.
        if (ctrTask.editing) {
            val newTaskPosition =
                ctrTask.indexOfTask(ctrTask.taskIdWasEnteredString)

            // A negative index means the task is not in the list yet; returning here keeps editing
            // on for the next update but also skips the overview sync and the action-mode refresh
            // for this round.
            if (newTaskPosition < 0) return
            if (newTaskPosition > taskAdapter?.itemCount!!) return

            binding.recyclerView.smoothScrollToPosition(newTaskPosition)
            // Turning editing off stops later updates from scrolling again.
            ctrTask.beginEditing(false, "")
        }

        // Every applied update is mirrored into the overview controller.
        updateOverviewList()

        if (actionMode != null) {
            // The selection count drives the action mode: 0 finishes it, while 3 selected sets the
            // title to "3".
            val selectedItems: Int = ctrTask.countSelected()

            if (selectedItems == 0) {

                // Remove corresponding action mode
                actionMode!!.finish()

            } else if (selectedItems > 0) {
                // Update number of selected items in action mode
                actionMode!!.title = selectedItems.toString()
            }
        }
    }

    /**
     * Build toolbar.
     */
    private fun setupToolbar() {
        // Set navigation icon
        val wrappedDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.arrow_left
        )
        // The arrow icon is tinted white before being set as the navigation icon.
        wrappedDrawable?.setTint(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        getBindingNonNull().toolbar.navigationIcon = wrappedDrawable

        // Set title
        getBindingNonNull().toolbar.title = taskListName

        // Setup activity
        (activity as AppCompatActivity).setSupportActionBar(getBindingNonNull().toolbar)

        // Create options menu
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            // Because it is tied to viewLifecycleOwner with RESUMED, the menu shows only while the
            // view is resumed and is removed along with the view.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_task_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {

                    R.id.menu_task_list_tidy_up -> {

                        // Counted before the deletion so the snackbar can report the number of
                        // crossed-off tasks removed.
                        val numberOfTasksUpBeforeTidyUp: Int = ctrTask.countCrossedOff()

                        ctrTask.deleteChosenTasks(EnumTask.IS_CROSSED_OFF)

                        UndoSnackbarHelper(getBindingNonNull().snackbar, object : DismissCallback {
                            override fun onDismissed() {
                                ctrTask.recreateDeletedTasks()
                            }
                        }).showDeletedItems(
                            numberOfTasksUpBeforeTidyUp,
                            EnumDeletedItemType.TASK
                        )
                    }

                    R.id.menu_task_list_sort -> {
                        // The sort screen gets the same "documentChannel" and "id" keys that
                        // readArguments expects.
                        val bundle = Bundle()
                        bundle.putString("documentChannel", documentChannel)
                        bundle.putString("id", taskListId)

                        findNavController().navigate(R.id.action_frg_task_to_frg_sort_task, bundle)
                    }

                    R.id.menu_task_list_all_checked_off -> {
                        ctrTask.setAllCrossedOff(0)
                    }

                    R.id.menu_task_list_none_checked_off -> {
                        ctrTask.setAllCrossedOff(1)
                    }

                }
                // Returns true for every item id, including ones this provider does not handle.
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Navigate back on toolbar navigation click
        getBindingNonNull().toolbar.setNavigationOnClickListener { view -> onNavigateUp(view) }
    }

    private fun onNavigateUp(v: View) {
        if (context != null) {
            // Hides the keyboard for the input field before leaving; inputEditText must be
            // non-null here.
            KeyboardHelper.hideKeyboardForView(requireContext(), inputEditText!!)
        }
        Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
    }

    private fun updateOverviewList() {
        // Init Overview Controller
        if (!this::ctrOverviewTaskList.isInitialized) {
            ctrOverviewTaskList = OverviewController(
                documentChannel, requireContext()
            )
            ctrOverviewTaskList.initCouchHelper()
        }


        // Copies are handed over so the overview controller gets objects separate from
        // ctrTask.tasks.
        val taskList: MutableList<DsTask> = mutableListOf()

        for (i in 0 until ctrTask.tasks.size) {
            taskList.add(
                ctrTask.tasks[i].copy()
            )
        }

        ctrOverviewTaskList.updateTasks(taskList, taskListId)
    }

    /**
     * Show a dialog in which one can edit the task name.
     */
    private fun showEditTaskDialog() {
        // The adapter's clear-tasks event can arrive before the controller exists, and this check
        // covers that case.
        if (!this::ctrTask.isInitialized) {
            return
        }

        // The dialog opens only when exactly one task is selected; with zero or several selected,
        // nothing happens.
        if (ctrTask.getSelectedTasks().size == 1) {

            val t = ctrTask.getSelectedTasks()[0]
            // Positional destructuring: the first component is the id, the fourth the name, the
            // fifth the done flag and the sixth the owning list id.
            val (id, _, _, name, done, toDoListId) = t

            val returnBundle = Bundle()

            returnBundle.putString("toDoListId", toDoListId)
            returnBundle.putString("id", id)
            returnBundle.putString("name", name)

            val d: EditTaskDialogFragment = EditTaskDialogFragment.newInstance(
                getString(R.string.edit_task),
                returnBundle,
                object : TaskRenameCallback {
                    override fun renameTask(
                        taskListId: String,
                        newTaskName: String,
                        taskId: String
                    ): EnumReturnValue {

                        // Passes the done flag as captured when the dialog opened, along with the
                        // values the dialog returns.
                        return ctrTask.renameTask(taskListId, newTaskName, taskId, done)

                    }
                })

            // The child fragment manager ties the dialog to this fragment's lifecycle.
            d.show(childFragmentManager, "dialog")
        }
    }


    /**
     * Scroll to a pending task once the adapter's items change.
     */

    private fun observeAdapter(taskAdapter: TaskAdapter?) {
        if (taskAdapter == null) {
            return;
        }

        // Checks for a pending scroll each time items are inserted or changed, so the scroll
        // happens after the new rows exist; removals and moves do not trigger it.
        taskAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            fun scrollPending() {
                if (scrollToTaskId != null) {
                    scrollToSavedTask()
                    scrollToTaskId = null
                }
            }

            fun scrollToSavedTask() {

                // Scroll to saved task if not out of bounds.

                val newTaskPosition: Int = ctrTask.indexOfTask(scrollToTaskId!!)

                // Scrolls only when the index is inside the adapter's current range; a missing
                // task (-1) is skipped.
                if (newTaskPosition >= 0
                    && newTaskPosition < taskAdapter!!.getItemCount()
                ) {
                    binding?.recyclerView?.smoothScrollToPosition(
                        newTaskPosition
                    )
                }

            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                scrollPending()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                scrollPending()
            }

        })
    }

    // endregion
}
