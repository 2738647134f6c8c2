/*
 * Retrofit callback for page-view requests, used by trackPageView. Responses of any status are
 * ignored, and only a transport failure is recorded in Crashlytics and printed.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PageViewCallback: Callback<Void>{
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // ignore
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
        t.printStackTrace()
    }
}
