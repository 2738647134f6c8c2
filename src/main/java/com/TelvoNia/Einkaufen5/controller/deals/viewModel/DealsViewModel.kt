package com.TelvoNia.Einkaufen5.controller.deals.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The deals screens' shared state; the overview sets the locale that the deal requests use.
 */
class DealsViewModel(application: Application) : AndroidViewModel(application) {

    var locale: String? = null
        private set

    /** Which brochure list the screens below the feed page through: "Latest", "Search", ... */
    var companyTitle: String? = null

    /** Callers hand in the user's name, id or device signature. */
    fun setLocale(locale: Any?) {
        this.locale = locale?.toString()
    }

    /** Forgets the state of the previous account, as after a sign-in. */
    fun resetState() {
        locale = null
    }
}
