package com.TelvoNia.Einkaufen5.controller.deals.adapter

import android.text.Editable
import android.text.TextWatcher

/**
 * The savings-target card's fields: each edit is handed to the feed's listener, which saves it.
 */
abstract class SavingsTargetWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

class TargetNameWatcher(private val adapter: DealsAdapter) : SavingsTargetWatcher() {
    override fun afterTextChanged(s: Editable?) = adapter.lstnFrgDeals.openTarget(s?.toString())
}

class SavedAmountWatcher(private val adapter: DealsAdapter) : SavingsTargetWatcher() {
    override fun afterTextChanged(s: Editable?) = adapter.lstnFrgDeals.setSavedAmount(s?.toString())
}

class RequiredAmountWatcher(private val adapter: DealsAdapter) : SavingsTargetWatcher() {
    override fun afterTextChanged(s: Editable?) = adapter.lstnFrgDeals.setRequiredAmount(s?.toString())
}
