package com.TelvoNia.Einkaufen5.util.view

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Snackbar helper.
 * The given view is used as anchor view of the snackbar.
 * */
object SnackbarHelper {

    /**
     * The short variant passes LENGTH_SHORT, so the snackbar hides itself after a short while.
     */
    fun showShortSnackbar(text: String, layoutContent: View) {
        showSnackbar(
            text,
            layoutContent,
            BaseTransientBottomBar.LENGTH_SHORT
        )
    }

    /**
     * The long variant actually passes LENGTH_SHORT.
     */
    fun showLongSnackbar(text: String, layoutContent: View) {
        showSnackbar(
            text,
            layoutContent,
            BaseTransientBottomBar.LENGTH_SHORT
        )
    }

    fun showSnackbar(text: String, layoutContent: View, duration: Int) {
        val snackbar =
            Snackbar.make(layoutContent, text, duration)

        // The same view is both the parent to search from and the anchor the snackbar sits above.
        snackbar.setAnchorView(layoutContent)
        snackbar.show()
    }

}
