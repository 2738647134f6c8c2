/*
 * Supplies a list of (Long, DsTask) pairs to a DragItemAdapter from the draglistview library. Each
 * row shows the task's name, with strike-through and grey text when the task is crossed off. The
 * list is passed to the base adapter once in init. getItemCount and onBindViewHolder read from the
 * constructor's list.
 */
package com.TelvoNia.Einkaufen5.controller.task.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.util.Pair

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.woxthebox.draglistview.DragItemAdapter

import app.binding.RowDragSortBinding

class TaskSortAdapter(
    val tasks: List<Pair<Long, DsTask>>,
    private val context: Context
) : DragItemAdapter<Pair<Long, DsTask>, TaskSortAdapter.TaskViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init{
        super.setItemList(tasks)
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun getUniqueItemId(position: Int): Long {
        // The id comes from the pair's hashCode, so it depends on both the Long and the task. The
        // library uses it to track rows while they are dragged.
        return tasks[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Every pair must carry a task; a null second value makes !! throw.
        val item = tasks[position].second!!
        holder.binding.textView.text = item.name

        if (item.isCrossedOff == 1) {
            holder.binding.textView.paintFlags =
                holder.binding.textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.binding.textView.setTextColor(ContextCompat.getColor(context, R.color.grey_500_primary))
        } else {
            // Both branches reset the flags and color, because view holders are reused across
            // tasks.
            holder.binding.textView.paintFlags =
                holder.binding.textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()                // remove
            holder.binding.textView.setTextColor(
                ThemeAttributeResolver.resolveColorAttribute(
                    context,
                    R.attr.listerTitleColor
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val binding = RowDragSortBinding.inflate(inflater, parent, false)
        return TaskViewHolder(binding)
    }

    /**
     * R.id.dragger is the handle view the library drags by. The false argument is the library's
     * drag-on-long-press flag.
     */
    class TaskViewHolder(val binding: RowDragSortBinding) :
        DragItemAdapter.ViewHolder(binding.root, R.id.dragger, false)
}
