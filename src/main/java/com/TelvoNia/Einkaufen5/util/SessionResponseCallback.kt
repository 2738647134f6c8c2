/*
 * Handles the server's answer to a CREATE_SESSION request. A 200 response is parsed into a session
 * response whose id, expiry and cookie name are stored in preferences. Couchbase is then stopped
 * and started again, and the optional retry listener is called last. Network failures and
 * IOExceptions go to Crashlytics.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import callbacks.RetryCallback
import com.TelvoNia.Einkaufen5.model.webCalls.DsAuthHandlerSessionResponse
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionResponseCallback(private val context: Context, private val lstnSession: RetryCallback?): Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Non-200 responses are dropped without logging, and the retry listener is not called.
        if (response.code() != 200) return

        try {
            // Deserialize DsAuthHandlerSessionResponse object
            val dsAuthHandlerSessionResponse = JsonMapper.getMapper().readValue(
                response.body()!!.string(),
                DsAuthHandlerSessionResponse::class.java
            )

            // Save response props to the preferences
            AppPreferences.getInstance(context).setSessionId(dsAuthHandlerSessionResponse.sessionId)
            AppPreferences.getInstance(context)
                .setSessionExpDate(dsAuthHandlerSessionResponse.expires)
            AppPreferences.getInstance(context)
                .setSessionCookieName(dsAuthHandlerSessionResponse.cookieName)

            // Restart Couchbase
            CouchbaseManager.getInstance(context).stop(context)
            CouchbaseManager.getInstance(context).start(context)

            if (lstnSession != null) {
                // Called only after the session is stored and Couchbase has restarted, so a
                // retried operation runs against the new session.
                lstnSession.onRetry()
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
