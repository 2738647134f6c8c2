package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import callbacks.SyncStatusCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ShoppingListItemCallback(private val listener: SyncStatusCallback): Callback {

    /**
     * On failure the listener is never called, so callers get no status at all.
     */
    override fun onFailure(call: Call, e: IOException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {
        // Passes any HTTP code, including errors; only transport failures skip the listener.
        response.use { listener.onFileSystemModified(it.code) }
    }
}
