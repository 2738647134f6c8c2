/*
 * Holds the state of a deals list: the deal previews, the scroll offset and the selected index. It
 * also loads the user's favourite stores and checks achievements, and reset restores the starting
 * state.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaFavoriteController
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

import java.util.ArrayList

open class CashbackDealsViewModel : ViewModel() {

    val deals = MutableLiveData<MutableList<DsAdapterParentCashbackDealPreview>>(ArrayList())
    var scrollOffset = 0
    /**
     * -1 is the value that reset restores.
     */
    var selectedIndex = -1

    /** The user's favourite stores, as the deals feed shows them. */
    val favoriteStores = MutableLiveData<List<DsOfferistaFavoritedCompany>>()

    fun fetchFavoriteStores() {
        val app = SingletonApp.getInstance()
        viewModelScope.launch {
            // The controller is built, initialized and queried on the IO dispatcher. The result is
            // then assigned back on the main thread of viewModelScope.
            favoriteStores.value = withContext(Dispatchers.IO) {
                OfferistaFavoriteController(app.getDeviceSignature(), app).apply { initialize() }.getFavorites()
            }
        }
    }

    /** Whether the mascot is to tell about [achievementName]: at its first time and at each milestone. */
    fun shouldShowPrompt(achievementName: String): Boolean {
        val app = SingletonApp.getInstance()
        // Runs synchronously on the caller's thread with a new controller, and a missing
        // achievement counts as 0.
        val count = AchievementController(app.getDeviceSignature(), app).apply { initialize() }
            .getAchievements().firstOrNull { it.name == achievementName }?.count ?: 0
        // Only exact milestone counts match: 100 returns true, 101 returns false.
        return count in setOf(1, 10, 100, 1000)
    }

    fun reset() {
        deals.value = ArrayList()
        selectedIndex = -1
        scrollOffset = 0
    }
}
