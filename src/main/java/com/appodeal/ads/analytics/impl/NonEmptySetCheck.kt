package com.appodeal.ads.analytics.impl

// Suspending check that a set holds at least one element.
internal val nonEmptySetCheck: suspend (Set<*>) -> Boolean = { set ->
    set.isNotEmpty()
}
