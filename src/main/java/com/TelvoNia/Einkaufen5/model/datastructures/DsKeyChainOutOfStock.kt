package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

/**
 * A data class, so two instances with equal picture lists are equal.
 */
data class DsKeyChainOutOfStock(
    @z_2("pictures") val pictures: List<String>
) : DsAdapterParentCashbackDealPreview()
