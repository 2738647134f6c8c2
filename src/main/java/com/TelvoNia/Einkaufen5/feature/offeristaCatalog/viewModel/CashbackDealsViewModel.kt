package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

import java.util.ArrayList

/**
 * Holds the deal list plus scroll and selection state so they survive configuration changes.
 */
open class CashbackDealsViewModel : ViewModel() {

    val deals = MutableLiveData<MutableList<DsAdapterParentCashbackDealPreview>>(ArrayList())
    var scrollOffset = 0
    /**
     * -1 means no deal is selected.
     */
    var selectedIndex = -1

    fun reset() {
        deals.value = ArrayList()
        selectedIndex = -1
        scrollOffset = 0
    }
}
