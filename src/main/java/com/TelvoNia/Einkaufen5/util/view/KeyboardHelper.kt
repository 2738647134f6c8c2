/*
 * Wraps InputMethodManager calls that hide the soft keyboard for an activity's focused view or for
 * a given view, or ask it to show for a view. Only the activity variant checks for missing focus
 * and catches failures, recording them to Crashlytics.
 */
package com.TelvoNia.Einkaufen5.util.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Hides or shows keyboard
 */
object KeyboardHelper {

    fun hideKeyboard(activity: Activity) {
        try {
            val inputMethodService = activity.getSystemService(Activity.INPUT_METHOD_SERVICE)
            val inputManager = inputMethodService as InputMethodManager
            // Without a focused view, or with one not attached to a window, there is no token to
            // hide against, so the method returns quietly.
            if (activity.currentFocus == null || activity.currentFocus!!.windowToken == null) {
                return
            }

            inputManager.hideSoftInputFromWindow(
                (activity.currentFocus!!.windowToken),
                0
            )
            inputManager.hideSoftInputFromInputMethod(
                (activity.currentFocus!!.windowToken),
                0
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun showKeyboard(context: Context, view: View) {
        val inputMethodService = context.getSystemService(Activity.INPUT_METHOD_SERVICE)
        val inputManager = inputMethodService as InputMethodManager
        // SHOW_IMPLICIT flags the request as not made explicitly by the user.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboardForView(context: Context, view: View) {
        val inputMethodService = context.getSystemService(Activity.INPUT_METHOD_SERVICE)
        val inputManager = inputMethodService as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
