/*
 * Scrolls a RecyclerView to the row of a named category and highlights it. scrollToCategory gets
 * the row position from the controller. If that row is already completely visible, it is
 * highlighted at once. Otherwise the list jumps there, and a one-shot ScrollToPositionListener
 * highlights the row on the next scroll callback. The listener delays the highlight by a time that
 * calcScrollDuration derives from how far the list moved.
 */
package com.TelvoNia.Einkaufen5.view.allItems.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsAdapter

object CategoryScrollHelper {

	/**
	 * Maps the row distance to a delay in ms. It starts from distance*5: below 50 gives 350,
	 * 50..99 gives 450, 100..199 gives 550, and anything higher uses distance*10, capped at 850.
	 * For example, 8 rows gives 40 and so 350, 50 rows gives 500, and 100 rows gives 1000, which
	 * is capped to 850.
	 */
	private fun calcScrollDuration(finalPos: Int, posFirstVisibleItem: Int): Int {
		var duration = Math.abs(posFirstVisibleItem - finalPos) * 5 // x*5ms
		when {
			duration < 50 -> duration = 350
			duration in 50..99 -> duration = 450
			duration in 100..199 -> duration = 550
			else -> duration = Math.abs(posFirstVisibleItem - finalPos) * 10
		}
		if (duration > 850) duration = 850
		return duration
	}

	/**
	 * Highlights the target item once the list has scrolled to it, then unregisters itself.
	 */
	class ScrollToPositionListener(
			private val targetPosition: Int,
			private val firstVisiblePosition: Int,
			private val adapter: AllItemsAdapter
	) : RecyclerView.OnScrollListener() {

		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			// This value goes in the same animateRowMove slot where the already-visible path
			// passes NO_DELAY.
			val duration = CategoryScrollHelper.calcScrollDuration(targetPosition, firstVisiblePosition)
			adapter.animateRowMove(
					recyclerView.findViewHolderForAdapterPosition(targetPosition),
					HIGHLIGHT_DURATION_MS, duration)
			// Removing itself here means the highlight runs only once, on the first scroll
			// callback after the jump.
			recyclerView.removeOnScrollListener(this)
		}
	}

	private fun getFirstCompletelyVisiblePos(recyclerView: RecyclerView): Int {
		val layoutManager = recyclerView.layoutManager as LinearLayoutManager
		return layoutManager.findFirstCompletelyVisibleItemPosition()
	}

	private fun getLastCompletelyVisiblePos(recyclerView: RecyclerView): Int {
		val layoutManager = recyclerView.layoutManager as LinearLayoutManager
		return layoutManager.findLastCompletelyVisibleItemPosition()
	}

	private fun isValidPosition(pos: Int, adapter: AllItemsAdapter): Boolean {
		return pos >= 0 && pos < adapter.itemCount
	}

	private fun isPositionInRange(pos: Int, posFirstVisibleItem: Int, posLastVisibleItem: Int): Boolean {
		return posFirstVisibleItem <= pos && pos <= posLastVisibleItem
	}

	fun scrollToCategory(categoryNameToScrollTo: String?, ctrItem: AllItemsController, adapter: AllItemsAdapter?, recyclerView: RecyclerView) {
		// A null adapter, a null category name or a position outside 0 until itemCount leaves the
		// list untouched.
		adapter ?: return
		var pos = RecyclerView.NO_POSITION
		categoryNameToScrollTo?.let { pos = ctrItem.getCategoryPosition(it) }
		if (isValidPosition(pos, adapter)) {
			val posFirstVisibleItem = getFirstCompletelyVisiblePos(recyclerView)
			val posLastVisibleItem = getLastCompletelyVisiblePos(recyclerView)
			if (isPositionInRange(pos, posFirstVisibleItem, posLastVisibleItem)) {
				adapter.animateRowMove(recyclerView.findViewHolderForAdapterPosition(pos),
						HIGHLIGHT_DURATION_MS, NO_DELAY)
			} else {
				recyclerView.scrollToPosition(pos)
				recyclerView.addOnScrollListener(ScrollToPositionListener(pos, posFirstVisibleItem, adapter))
			}
		}
	}

	private const val HIGHLIGHT_DURATION_MS = 500
	private const val NO_DELAY = 0
}
