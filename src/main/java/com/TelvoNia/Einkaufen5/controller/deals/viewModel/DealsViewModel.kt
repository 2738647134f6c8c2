package com.TelvoNia.Einkaufen5.controller.deals.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaFavoriteController
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFavoritedStore
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The deals screens' shared state; the overview sets the locale that the deal requests use.
 */
class DealsViewModel(application: Application) : AndroidViewModel(application) {

    var locale: String? = null
        private set

    /** Which brochure list the screens below the feed page through: "Latest", "Search", ... */
    var companyTitle: String? = null

    /** The stores the user favourited; the brochure lists mark their brochures. */
    val favoritedCompanies = MutableLiveData<Set<DsOfferistaFavoritedCompany>>(emptySet())

    /** Favourites the store, or takes it back when it is a favourite already. */
    internal suspend fun toggleFavoriteCompany(storeId: Int, companyName: String, context: Context): EnumFavoritedStore {
        val controller = OfferistaFavoriteController(SingletonApp.getInstance().userName, context)
        val (result, favorites) = withContext(Dispatchers.IO) {
            controller.initialize()
            val result = if (controller.getFavorite(storeId) == null) {
                controller.addFavorite(storeId, companyName)
                EnumFavoritedStore.FAVORITED
            } else {
                controller.removeFavorite(storeId)
                EnumFavoritedStore.UNFAVORITED
            }
            result to controller.getFavorites().toSet()
        }
        favoritedCompanies.value = favorites
        return result
    }

    /** Callers hand in the user's name, id or device signature. */
    fun setLocale(locale: Any?) {
        this.locale = locale?.toString()
    }

    /** Forgets the state of the previous account, as after a sign-in. */
    fun resetState() {
        locale = null
    }
}
