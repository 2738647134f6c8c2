/*
 * Routes status bar resets and colors through BaseActivity when the activity is one. Other
 * activities get the color written to their window and no reset.
 */
package com.TelvoNia.Einkaufen5.util.view

import android.app.Activity
import androidx.annotation.ColorInt
import com.TelvoNia.Einkaufen5.view.BaseActivity

fun Activity.resetBaseActivity() {
    if (this is BaseActivity) {
        resetStatusBar()
    }
}

fun Activity.setStatusBarColor2(@ColorInt color: Int) {
    if (this is BaseActivity) {
        applyStatusBarColor(color)
    } else {
        window.statusBarColor = color
    }
}
