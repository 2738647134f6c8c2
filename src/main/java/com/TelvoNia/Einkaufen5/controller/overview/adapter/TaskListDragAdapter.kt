/*
 * Supplies a drag-sortable list of task lists, each a Pair of a Long and a DsTaskList, and fills
 * each RowDragSortBinding row with the task list's name. setItemList receives the list in init.
 * Count, id and binding read that same list by position.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.RowDragSortBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.woxthebox.draglistview.DragItemAdapter

/**
 * Drag-and-drop adapter for sorting task lists.
 */
class TaskListDragAdapter(
    val taskLists: List<androidx.core.util.Pair<Long, DsTaskList>>,
    context: Context
) : DragItemAdapter<androidx.core.util.Pair<Long, DsTaskList>, TaskListDragAdapter.TaskListDragViewHolder>() {
    /**
     * Created once from the context and reused by onCreateViewHolder for each row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        setItemList(taskLists)
    }

    override fun getItemCount(): Int {
        return taskLists.size
    }

    override fun getUniqueItemId(position: Int): Long {
        // The Pair's hashCode, derived from both of its components, becomes the row id as a Long.
        return taskLists[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: TaskListDragViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null DsTaskList in the Pair makes the !! throw while the row is bound.
        holder.binding.textView.text = taskLists[position].second!!.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskListDragViewHolder {
        val binding = RowDragSortBinding.inflate(inflater, parent, false)
        return TaskListDragViewHolder(binding)
    }

    /**
     * Dragging starts from the R.id.dragger handle. The false argument means a long press on the
     * row does not start a drag.
     */
    class TaskListDragViewHolder(val binding: RowDragSortBinding) : ViewHolder(
        binding.root,
        R.id.dragger,
        false
    )
}
