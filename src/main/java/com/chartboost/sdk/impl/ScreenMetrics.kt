/*
 * Holds four ScreenBounds for a view: display size, root view size, on-screen location and visible
 * area. updateFromView fills all four in one pass, and the setters call set on the existing
 * objects rather than reassigning the fields.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.util.DisplayMetrics
import android.view.View

class ScreenMetrics(var context: Context) {
    var screenSize = ScreenBounds(context)
    var rootSize = ScreenBounds(context)
    var visibleBounds = ScreenBounds(context)
    var locationBounds = ScreenBounds(context)

    fun setScreenSize(width: Int, height: Int){
        screenSize.set(width, height)
    }

    fun setVisibleBounds(left: Int, top: Int, width: Int, height: Int){
        visibleBounds.set(left, top, width, height)
    }

    fun setLocationBounds(left: Int, top: Int, width: Int, height: Int) {
        locationBounds.set(left, top, width, height)
    }
    fun setRootSize(width: Int, height: Int){
        rootSize.set(width, height)
    }

    fun updateFromView(view: View){
        val dm: DisplayMetrics = context.resources.displayMetrics
        setScreenSize(dm.widthPixels, dm.heightPixels)
        // Falls back to the view's own width and height when rootView is null.
        setRootSize(view.rootView?.width ?: view.width, view.rootView?.height ?: view.height)
        val intArray: IntArray = intArrayOf(0, 0)
        view.getLocationOnScreen(intArray)
        setLocationBounds(intArray[0], intArray[1], view.width, view.height)
        // Visible bounds get the same position and size as locationBounds.
        setVisibleBounds(intArray[0], intArray[1], view.width, view.height)
    }
}
