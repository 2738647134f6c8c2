package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** No-op callback for Retrofit calls whose response is ignored. */
class IgnoreResponseCallback : Callback<ResponseBody> {
    /**
     * Both outcomes are dropped on purpose; a failed call is neither logged nor retried.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
}
