package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.shimmer

import com.facebook.shimmer.Shimmer

/**
 * The settings of a shimmering placeholder, built with [ShimmerConfigBuilder] and handed on to the
 * served Facebook shimmer.
 */
class ShimmerConfig private constructor(val shimmer: Shimmer) {

    class ShimmerConfigBuilder {
        private val builder = Shimmer.AlphaHighlightBuilder()

        fun duration(millis: Long) = apply { builder.setDuration(millis) }
        fun baseAlpha(alpha: Float) = apply { builder.setBaseAlpha(alpha) }
        fun intensity(intensity: Float) = apply { builder.setIntensity(intensity) }
        fun repeatCount(count: Int) = apply { builder.setRepeatCount(count) }
        fun repeatDelay(millis: Long) = apply { builder.setRepeatDelay(millis) }
        fun autoStart(autoStart: Boolean) = apply { builder.setAutoStart(autoStart) }
        fun build() = ShimmerConfig(builder.build())
    }
}
