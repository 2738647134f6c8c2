/*
 * Checks connectivity with one asynchronous request through a Retrofit service and reports an HTTP
 * status code to the caller's StatusCallback, whether or not a response arrives.
 */
package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.controller.webCalls.ConnectivityCheckApi
import com.TelvoNia.Einkaufen5.controller.webCalls.GstaticApiClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import callbacks.StatusCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BackgroundExecutor {

    fun checkInternetConnection(lstnInternetConnection: StatusCallback){
        val retrofit = GstaticApiClient.getRetrofit()
        val service = retrofit.create(
            ConnectivityCheckApi::class.java
        )

        val call = service.checkConnectivity()
        // enqueue returns at once; exactly one of the two callbacks runs later for this call.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try{
                    val statusCode = response.code()
                    // Every server status, including error codes, is passed through unchanged; an
                    // exception thrown by the listener is caught and recorded.
                    lstnInternetConnection.onStatusChanged(statusCode)

                }catch (e: Exception){
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A transport failure has no response, so it is reported as 500 and looks to the
                // listener like a server error.
                lstnInternetConnection.onStatusChanged(500)
                FirebaseCrashlytics.getInstance().recordException(t)
                t.printStackTrace()
            }
        })

    }



}
