/*
 * Shows task lists in a RecyclerView. Each row shows a name, an optional preview and a menu button
 * that opens a per-row popup. Callers swap in new data through updateTaskLists together with a
 * DiffResult they computed. Row taps and popup choices are passed to the TaskListListener. Every
 * handler reads the holder's current adapter position and looks that index up in the shared
 * taskLists, so handlers always act on whatever list is at the row's present place.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowFrgOverviewTaskListBinding
import callbacks.TaskListListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.defaultValue
import java.util.Locale

/**
 * Shows the task lists of the overview, each row with a popup menu.
 */
class TaskListAdapter(val taskLists: MutableList<DsTaskList>,
                       private val context: Context,
                       private val listener: TaskListListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in the init block below; every row binding is inflated from it.
     */
    private val inflater: LayoutInflater
    override fun getItemCount(): Int {
        return taskLists.size
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the list get NO_ID. Any other position uses the hashCode of that task
        // list's id, widened to Long.
        return if (position < 0 || position >= taskLists.size)
            RecyclerView.NO_ID
        else {
            taskLists[position].id.hashCode().toLong()
        }
    }

    fun updateTaskLists(newList: List<DsTaskList>?, result: DiffUtil.DiffResult) {
        // The DiffResult must have been computed from the current taskLists to newList. The data
        // is replaced before dispatchUpdatesTo, so rows rebound by the dispatched inserts, moves
        // and changes read the new items. A null newList throws at the !!.
        taskLists.clear()
        taskLists.addAll(newList!!)
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        try {
            if (viewHolder is TaskListViewHolder) {
                val holder = viewHolder
                val currentPos = holder.bindingAdapterPosition
                // The position is read again from the holder and checked against the list size, so
                // a bind during an update cannot index past the end.
                if (currentPos == RecyclerView.NO_POSITION || currentPos >= taskLists.size) {
                    return
                }

                // In right-to-left locales, the name gets a bold face derived from its current
                // typeface.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    holder.binding.nameText.typeface = Typeface.create(holder.binding.nameText.typeface, Typeface.BOLD)
                }

                holder.binding.nameText.text = taskLists[currentPos].name
                // The listener is set again on every bind. It passes the holder, not pos, so the
                // handler reads the position at tap time.
                holder.binding.root.setOnClickListener { view: View ->
                    this.onTaskListClicked(holder, view)
                }
                // Set preview text.
                if (taskLists[currentPos].dsTaskListProgress?.preview.isNullOrEmpty()) {
                    // With a null or empty preview, the preview line is hidden and the row gets a
                    // 36 dp minimum height, converted to pixels for the device.
                    holder.binding.previewText.visibility = View.GONE
                    holder.binding.root.minHeight = DimensionConverter.dpToPx(36, context)
                } else {
                    holder.binding.previewText.text = taskLists[currentPos].dsTaskListProgress?.preview ?: String.defaultValue()
                    holder.binding.previewText.visibility = View.VISIBLE
                    // A recycled holder may still carry the 36 dp minimum from an earlier row, so
                    // it is reset to 0 whenever a preview is shown.
                    holder.binding.root.minHeight = 0
                }
            }
        } catch (e: Exception) {
            // Any exception while binding is recorded with Crashlytics and printed, leaving that
            // row as far as it got.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowFrgOverviewTaskListBinding.inflate(inflater, parent, false)

        return TaskListViewHolder(binding)
    }

    private fun onTaskListClicked(holder: TaskListViewHolder, @Suppress("UNUSED_PARAMETER") view: View) {
        // A position of NO_POSITION, or one past the end of the list, does nothing. Otherwise
        // onTaskListDelete receives the task list now at that position.
        val currentPos = holder.bindingAdapterPosition
        if (currentPos != RecyclerView.NO_POSITION && currentPos < taskLists.size) {
                listener.onTaskListDelete(taskLists[currentPos])
        }
    }

    private fun onMoreClicked(holder: TaskListViewHolder, @Suppress("UNUSED_PARAMETER") view: View) {
        // The holder built its popup in its own init, so showing it needs no setup here.
        holder.listPopupWindow.show()
    }

    private fun onPopupItemClicked(
        holder: TaskListViewHolder,
        @Suppress("UNUSED_PARAMETER") parent: AdapterView<*>,
        @Suppress("UNUSED_PARAMETER") view: View,
        position: Int,
        @Suppress("UNUSED_PARAMETER") id: Long
    ) {
        @Suppress("DEPRECATION")
        val currentPos = holder.adapterPosition
        if (currentPos == RecyclerView.NO_POSITION) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            holder.listPopupWindow.dismiss()
            return
        }
        // Popup positions follow the order of array_listpopup_items_task: 0 edits and 1 deletes.
        // Any other position only closes the popup.
        when (position) {
            0 -> {
                // Edit.
                listener.onTaskListEdit(taskLists[currentPos])
            }
            1 -> {
                // Delete.
                listener.onTaskListSelected(taskLists[currentPos])
            }
        }
        holder.listPopupWindow.dismiss()
    }

    init {
        inflater = LayoutInflater.from(context)
        // Ids then come from getItemId, so RecyclerView can keep a row's view tied to the same
        // task list across updates. setHasStableIds must run before the adapter has observers,
        // which this init guarantees.
        setHasStableIds(true)
    }

    /**
     * Inner, so it can use the adapter's context and its private handlers. Each holder builds its
     * popup once, at creation, rather than on every bind.
     */
    inner class TaskListViewHolder(val binding: RowFrgOverviewTaskListBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set by setupPopup from init, so it is ready before any click can reach onMoreClicked.
         */
        lateinit var listPopupWindow: ListPopupWindow

        init {
            setupPopup()
            binding.menuFrame.setOnClickListener { view: View ->
                onMoreClicked(this, view)
            }
        }

        private fun setupPopup() {
            // The popup lists the entries of array_listpopup_items_task, hangs from the row's
            // menuFrame and takes its width from listpopup_width. Being modal, it receives touch
            // input until dismissed. A tapped entry's position reaches onPopupItemClicked with
            // this holder.
            listPopupWindow = ListPopupWindow(context)
            listPopupWindow.setAdapter(
                ArrayAdapter(
                    context,
                    R.layout.row_popupmenu_dropdown,
                    context.resources.getStringArray(R.array.array_listpopup_items_task)
                )
            )
            listPopupWindow.anchorView = binding.menuFrame
            listPopupWindow.width = context.resources.getDimension(R.dimen.listpopup_width).toInt()
            listPopupWindow.isModal = true
            listPopupWindow.setOnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
                onPopupItemClicked(this, parent, view, position, id)
            }
        }
    }
}
