/*
 * Shows DsItem rows as a label with a checkbox and toggles an item's selection when its row is
 * tapped. Selection lives in each item's isSelected field, as 1 for checked and 0 otherwise.
 * Binding reads the field into the checkbox, and the click handler flips both the checkbox and the
 * field, so the caller's list carries the result.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowStandardMgmtBinding
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ShoppingListItemAdapter2(
    private val items: List<DsItem>,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val inflater: LayoutInflater = LayoutInflater.from(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowStandardMgmtBinding.inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        try {
            if (holder is ItemViewHolder) {
                holder.binding.label.text = items[pos].name
                // Any value other than 1 shows as unchecked.
                holder.binding.checkBox.isChecked = items[pos].isSelected == 1
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemViewHolder(val binding: RowStandardMgmtBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Registered once per holder, so the handler has to look up the row's position at
            // click time.
            binding.root.setOnClickListener { view -> toggleSelection(this, view) }
        }

        private fun toggleSelection(holder: ItemViewHolder, view: View) {
            val position: Int = holder.adapterPosition
            // Ignores taps while the row has no adapter position. Otherwise it flips the checkbox
            // and the field together, so 0 becomes 1 and 1 becomes 0.
            if (position != RecyclerView.NO_POSITION) {
                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                // Flip the lowest bit of the selection flag
                items[position].isSelected = items[position].isSelected xor 1
            }
        }
    }
}
