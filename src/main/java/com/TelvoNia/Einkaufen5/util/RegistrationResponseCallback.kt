/*
 * Receives the outcome of the enqueued FCM registration request. Failures that Retrofit reports,
 * and exceptions thrown while reading a response, are recorded in Crashlytics and printed.
 */
package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrationResponseCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            response.body()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
        t.printStackTrace()
    }
}
