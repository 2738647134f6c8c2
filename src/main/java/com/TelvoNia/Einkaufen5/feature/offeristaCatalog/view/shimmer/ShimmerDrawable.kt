package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.shimmer

import android.graphics.drawable.DrawableWrapper

/**
 * A drawable that shimmers while a page loads: the served Facebook shimmer drawable, run with the
 * settings of a [ShimmerConfig].
 */
class ShimmerDrawable : DrawableWrapper(com.facebook.shimmer.ShimmerDrawable()) {

    private val shimmerDrawable get() = drawable as com.facebook.shimmer.ShimmerDrawable

    fun setShimmer(config: ShimmerConfig) {
        shimmerDrawable.setShimmer(config.shimmer)
    }

    fun startShimmer() {
        shimmerDrawable.startShimmer()
    }
}
