/*
 * Shows recipe directions as a drag-sortable list. The list given to the constructor is handed to
 * the drag library's adapter, and each row shows its direction's name. Rows are dragged by their
 * handle view. Each entry pairs a Long with a DsDirection.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.woxthebox.draglistview.DragItemAdapter
import app.binding.RowDragSortBinding

class DirectionAdapter2(
    val directions: List<Pair<Long, DsDirection>>,
    context: Context
) : DragItemAdapter<Pair<Long, DsDirection>, DirectionAdapter2.DirectionViewHolder?>() {

    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
        // Hand the list to the drag adapter.
        setItemList(directions)
    }

    override fun getItemCount(): Int {
        return directions.size
    }

    // Id of the item at the given position.
    override fun getUniqueItemId(position: Int): Long {
        // The id is the Pair's hash, built from both the Long and the direction and not from the
        // position, so an entry keeps its id while rows move.
        return directions[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: DirectionViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.textView.text = directions[position].second!!.name

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectionViewHolder {
        return DirectionViewHolder(
            RowDragSortBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    /**
     * Dragging starts from the view with id dragger. The false flag means a long press on the row
     * does not start a drag.
     */
    public class DirectionViewHolder(val binding: RowDragSortBinding) :
        DragItemAdapter.ViewHolder(binding.root, R.id.dragger, false)

}
