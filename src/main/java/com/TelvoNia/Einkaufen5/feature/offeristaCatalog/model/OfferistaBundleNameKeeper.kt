/*
 * Holds only compile-time string constants, which Kotlin inlines into each use site, so a changed
 * value takes effect everywhere only after those callers are recompiled.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

/**
 * Central registry of constants for the names of Bundles
 */
object OfferistaBundleNameKeeper {

    const val INDUSTRY_IDS = "IndustryIds"
    const val SELECTED_INDUSTRY_SHOW_ALL = "SelectedIndustryShowAll"

    const val SEARCH_TERM = "searchTerm"
    const val SEARCH = "Search"

    const val MY_FAVORITES = "MyFavorites"

    const val LATEST = "Latest"

    const val THIS_WEEKS_HITS = "ThisWeeksHits"

    const val THIS_WEEKS_HITS_SHOW_ALL = "ThisWeeksHitsShowAll"
}
