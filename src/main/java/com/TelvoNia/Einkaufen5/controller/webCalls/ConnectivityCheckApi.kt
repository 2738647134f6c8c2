package com.TelvoNia.Einkaufen5.controller.webCalls

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * Interface used to communicate with server via Retrofit
 */
public interface ConnectivityCheckApi {
    /**
     * The endpoint normally answers with an empty 204. Any other status or body suggests a captive
     * portal or no real connectivity.
     */
    @GET("/generate_204")
    fun checkConnectivity(): Call<ResponseBody>
}
