package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.shimmer

import android.content.Context
import android.util.AttributeSet

/**
 * The loading placeholder that shimmers over its children while a row's content loads; the
 * shimmer itself is the served Facebook shimmer layout's. The adapters start it with i() when they
 * show the placeholder and stop it with j() before they hide it.
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : com.facebook.shimmer.ShimmerFrameLayout(context, attrs) {

    fun i() {
        startShimmer()
    }

    fun j() {
        stopShimmer()
    }
}
