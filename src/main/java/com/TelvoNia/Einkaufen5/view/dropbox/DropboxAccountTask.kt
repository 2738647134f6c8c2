package com.TelvoNia.Einkaufen5.view.dropbox

import android.os.Handler
import android.os.Looper
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.users.FullAccount

/**
 * Fetches the linked Dropbox account in the background and hands it, or the error, to the callback on the
 * main thread.
 */
class DropboxAccountTask(private val client: DbxClientV2, private val callback: AccountCallback) {

    interface AccountCallback {
        fun onAccountReceived(account: FullAccount?)
        fun onError(e: Exception?)
    }

    fun execute() {
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            try {
                val account = client.users().currentAccount
                mainHandler.post { callback.onAccountReceived(account) }
            } catch (e: Exception) {
                mainHandler.post { callback.onError(e) }
            }
        }.start()
    }
}
