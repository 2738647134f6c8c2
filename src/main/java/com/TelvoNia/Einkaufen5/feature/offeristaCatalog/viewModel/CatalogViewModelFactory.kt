/*
 * Creates a new ViewModel chosen by the type string given at construction and ignores the
 * requested modelClass. An unknown type throws IllegalArgumentException.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CatalogViewModelFactory(
    private val type: String
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, so a request whose class does not match the type fails only later,
     * with a ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            type == "ThisWeeksHits" ->
                OfferistaCatalogViewModel() as T

            type == "ThisWeeksHitsShowAll" ->
                OfferistaCatalogThisWeeksHitsViewModel() as T

            type == "SelectedIndustryShowAll" ->
                OfferistaCatalogSelectedIndustryViewModel() as T

            type == "Latest" ->
                LatestDealsViewModel() as T

            type == "Search" ->
                SearchViewModel() as T

            type == "MyFavorites" ->
                MyFavoritesViewModel() as T

            else ->
                throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
