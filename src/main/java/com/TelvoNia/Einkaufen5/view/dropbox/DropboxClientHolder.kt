package com.TelvoNia.Einkaufen5.view.dropbox

import com.dropbox.core.DbxHost
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.DbxClientV2

/**
 * Holds the Dropbox client for the access token of the linked account.
 */
object DropboxClientHolder {

    /** The Dropbox SDK's request settings and hosts the client is made with. */
    @JvmStatic
    var requestConfig: DbxRequestConfig = DbxRequestConfig.newBuilder("Einkaufen5").build()

    @JvmStatic
    var host: DbxHost = DbxHost.DEFAULT

    /** The client, or null while no access token has been set. */
    var client: DbxClientV2? = null
        private set

    fun setAccessToken(accessToken: String) {
        client = DbxClientV2(requestConfig, accessToken, host)
    }

    fun clear() {
        client = null
    }
}
