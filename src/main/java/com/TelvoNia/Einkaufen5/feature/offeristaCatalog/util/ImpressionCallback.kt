/*
 * Retrofit callback for an offer's impression request. A successful response adds the offer id to
 * UtilOfferistaTracker's shown set, so trackImpression skips that offer afterwards, and failures
 * go to Crashlytics.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImpressionCallback(
    private val offer: DsOfferistaOffer
): Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // Responses outside 200–299 leave the id unrecorded, so a later trackImpression call sends
        // the impression again.
        if (!response.isSuccessful) {
            return
        }

        UtilOfferistaTracker.getShownOfferIds().add(offer.id ?: 0)
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
        t.printStackTrace()
    }
}
