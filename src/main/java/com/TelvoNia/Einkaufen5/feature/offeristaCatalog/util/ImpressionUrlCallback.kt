/*
 * Retrofit callback for each third-party impression tracker URL that trackImpression fetches.
 * Responses are ignored, and a transport failure is recorded in Crashlytics and printed.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImpressionUrlCallback: Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // ignore
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
        t.printStackTrace()
    }
}
