/*
 * Builds the overview shopping-list ViewModel by creating the offers API from the shared Retrofit
 * client and wrapping it in a catalogs repository.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository.CatalogsRepository
import app.network.OfferistaClient
import app.network.OffersApi

/**
 * Creates [ViewModelOverviewShoppingList] with the required dependencies.
 */
class OverviewViewModelFactory(
    private val application: Application,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ViewModelOverviewShoppingList::class.java)) {
            val api = OfferistaClient.getRetrofit().create(OffersApi::class.java)
            // Each create call builds a new repository, so ViewModels never share one.
            val repository = CatalogsRepository(api)
            @Suppress("UNCHECKED_CAST")
            return ViewModelOverviewShoppingList(repository, application) as T
        }
        // Any other requested class fails here at runtime.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
