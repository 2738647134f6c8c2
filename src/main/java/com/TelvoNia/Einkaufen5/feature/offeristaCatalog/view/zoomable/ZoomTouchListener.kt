package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable

import android.graphics.Matrix
import android.graphics.RectF

/**
 * Lets the parent intercept touches only when a zoomed image has been panned to its right edge.
 */
class ZoomTouchListener(private val view: ZoomableDraweeView) : ZoomableController.Listener {

    override fun onTransformBegin(transform: Matrix) {
        // No action is required when the transformation begins.
    }

    override fun onTransformEnd(transform: Matrix) {
        // No action is required when the transformation ends.
    }

    override fun onTransformChanged(transform: Matrix) {
        // Getting the current scale factor, the matrix and necessary measurements.
        val scaleFactor = view.zoomableController.scaleFactor
        val m = FloatArray(9)
        view.zoomableController.transform.getValues(m)
        val translationX = m[Matrix.MTRANS_X]
        // The image bounds are copied so mapping them through the transform leaves the
        // controller's rectangle unchanged.
        var rect = RectF(view.zoomableController.imageBounds)
        val mappedRect = RectF(rect)
        view.zoomableController.transform.mapRect(mappedRect)
        val finalWidth = mappedRect.width()
        val viewWidth = view.width

        // If the image is zoomed in and we have reached the bounds, allow touch interception.
        if (scaleFactor > 1f && translationX + finalWidth <= viewWidth) {
            view.allowTouchInterceptionWhileZoomed = true
        } else {
            // Otherwise, prevent touch interception.
            view.allowTouchInterceptionWhileZoomed = false
        }
    }
}
