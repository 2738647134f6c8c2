/*
 * Tracks how many shops are marked selected (isSelected == 1) and reports changes to a
 * ProgressCallback for the list's action mode. Callers count with countInitialSelected, flip one
 * shop, count again with countSelected, then handleModeChange compares the two counts and
 * notifySelectedCount pushes the new count as the title. clearSelection unmarks every shop and
 * refreshes those rows through a ShopAdapter.
 */
package com.TelvoNia.Einkaufen5.controller.allShops.adapter

import com.TelvoNia.Einkaufen5.model.datastructures.DsShop

import callbacks.ProgressCallback

class ShopActionModeHelper(
    private val shops: List<DsShop>,
    private val lstnActionModeAllShops: ProgressCallback,
) {
    private var selectedCount = 0
    private var initialSelectedCount = 0

    /**
     * Maps ids to adapter positions and refreshes each matching row; a matched id is removed so it
     * is not matched again, and the break leaves the inner loop right after the removal so shifted
     * indices are never read.
     */
    private fun notifyChangedIds(
        ids: MutableList<String>,
        adapter: ShopAdapter?,
    ) {
        adapter?.let {
            for (i in it.getShops().indices) {
                for (j in ids.indices) {
                    if (it.getShops()[i].id == ids[j]) {
                        it.notifyItemChanged(i)
                        ids.removeAt(j)
                        break
                    }
                }
            }
        }
    }

    fun countSelected() {
        selectedCount = 0
        for (i in shops.indices) {
            if (shops[i].isSelected == 1) {
                selectedCount++
            }
        }
    }

    fun countInitialSelected() {
        initialSelectedCount = 0
        for (i in shops.indices) {
            if (shops[i].isSelected == 1) {
                initialSelectedCount++
            }
        }
    }

    fun clearSelection(adapter: ShopAdapter?) {
        val idsToNotify = mutableListOf<String>()
        for (i in shops.indices) {
            if (shops[i].isSelected == 1) {
                shops[i].isSelected = 0
                idsToNotify.add(shops[i].id)
            }
        }
        notifyChangedIds(idsToNotify, adapter)
        selectedCount = 0
    }

    fun getSelectedCount(): Int = selectedCount

    /**
     * Acts only on these four before/after pairs, e.g. two selected with one toggled off gives 2
     * and 1, so setVisible(true) is called; any other pair, such as 3 to 4, does nothing.
     */
    fun handleModeChange() {
        when {
            initialSelectedCount == 0 && selectedCount == 1 -> lstnActionModeAllShops.onBack()
            initialSelectedCount == 1 && selectedCount == 0 -> lstnActionModeAllShops.hide()
            initialSelectedCount == 1 && selectedCount == 2 -> lstnActionModeAllShops.setVisible(false)
            initialSelectedCount == 2 && selectedCount == 1 -> lstnActionModeAllShops.setVisible(true)
        }
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    fun toggleSelection(pos: Int) {
        // XOR with 1 flips the flag: 0 becomes 1 and 1 becomes 0.
        shops[pos].isSelected = shops[pos].isSelected.xor(1)
    }

    fun notifySelectedCount() {
        lstnActionModeAllShops.setTitle(selectedCount.toString())
    }
}
