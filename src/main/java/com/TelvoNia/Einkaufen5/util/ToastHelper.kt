package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.Gravity
import android.widget.Toast

/**
 * Shows a toast whose view is the given layout, centred at the bottom and raised by [yOffset]
 * pixels. Nothing is shown without an activity.
 */
object ToastHelper {
    @Suppress("DEPRECATION")
    fun showToast(layoutId: Int, yOffset: Int, activity: Activity?) {
        if (activity == null) return
        val toast = Toast(activity.applicationContext)
        toast.view = activity.layoutInflater.inflate(layoutId, null)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, yOffset)
        toast.show()
    }

    /** The same toast from a context that is no activity (a service), at the default place. */
    @Suppress("DEPRECATION")
    fun showToast(layoutId: Int, context: Context) {
        val toast = Toast(context.applicationContext)
        toast.view = LayoutInflater.from(context).inflate(layoutId, null)
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }
}
