package com.TelvoNia.Einkaufen5.controller.deals.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.view.deals.FrgDeals

/**
 * Where a brochure row of the deals feed was scrolled to: the first visible item and its offset.
 * A position of -1 means the row was never scrolled.
 */
class CatalogScrollState(var position: Int = -1, var offset: Int = 0)

/** Keeps the row's scroll position in [state] so that a rebind scrolls back to it. */
private fun saveScrollState(state: CatalogScrollState?, layoutManager: LinearLayoutManager) {
    if (state == null) return
    state.position = layoutManager.findFirstVisibleItemPosition()
    state.offset = layoutManager.findViewByPosition(state.position)?.left ?: 0
}

class ThisWeeksHitsScrollListener(private val frgDeals: FrgDeals, private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) =
        saveScrollState(frgDeals.thisWeeksHitsScrollState, layoutManager)
}

class MyFavoritesScrollListener(private val frgDeals: FrgDeals, private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) =
        saveScrollState(frgDeals.myFavoritesScrollState, layoutManager)
}

class LatestScrollListener(private val frgDeals: FrgDeals, private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) =
        saveScrollState(frgDeals.latestScrollState, layoutManager)
}
