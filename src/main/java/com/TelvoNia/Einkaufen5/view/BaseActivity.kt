package com.TelvoNia.Einkaufen5.view

import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: it owns the status bar, which the theme helpers color through
 * StatusBarHelper.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Lets the window draw the status bar background in the color it is given, instead of a
     * translucent bar.
     */
    fun resetStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    fun applyStatusBarColor(@ColorInt color: Int) {
        window.statusBarColor = color
    }

    /** applyStatusBarColor under the name the error screens call. */
    fun setStatusBarColor(@ColorInt color: Int) = applyStatusBarColor(color)
}
