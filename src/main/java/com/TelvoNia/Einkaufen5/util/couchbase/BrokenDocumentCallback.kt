package com.TelvoNia.Einkaufen5.util.couchbase

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both callbacks are empty, so a failed or rejected report is never retried or surfaced.
 */
class BrokenDocumentCallback : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The report is sent fire-and-forget; failures are ignored.
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The response is not evaluated.
    }


}
