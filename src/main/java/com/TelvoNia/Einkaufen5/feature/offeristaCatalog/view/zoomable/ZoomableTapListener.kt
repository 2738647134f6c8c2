package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A double tap zooms the page in to twice its size around the tapped point, or back out when it
 * is zoomed already.
 */
class ZoomableTapListener(private val view: ZoomableDraweeView) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val target = if (view.scaleFactor > 1f) 1f else 2f
        view.zoomTo(target, e.x, e.y)
        return true
    }
}
