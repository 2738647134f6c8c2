package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import callbacks.SyncStatusCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ShoppingListItemCallback(private val listener: SyncStatusCallback): Callback {

    /**
     * On failure the listener gets 500, as fetchStatusCode returns for a failed call.
     */
    override fun onFailure(call: Call, e: IOException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        listener.onFileSystemModified(500)
    }

    override fun onResponse(call: Call, response: Response) {
        // Passes any HTTP code, including errors; transport failures pass 500.
        response.use { listener.onFileSystemModified(it.code) }
    }
}
