package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.view.Gravity
import android.widget.Toast

/**
 * Shows a toast whose look is the given layout, centred at the bottom and lifted by marginBottom
 * pixels. Nothing is shown without an activity.
 */
object ToastHelper {
    fun show(layout: Int, marginBottom: Int, activity: Activity?) {
        if (activity == null) return
        val toast = Toast(activity.applicationContext)
        @Suppress("DEPRECATION")
        toast.view = activity.layoutInflater.inflate(layout, null)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, marginBottom)
        toast.show()
    }
}
