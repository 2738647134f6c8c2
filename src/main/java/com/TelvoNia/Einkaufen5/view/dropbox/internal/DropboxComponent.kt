package com.TelvoNia.Einkaufen5.view.dropbox.internal

import android.content.Context

/**
 * The app's Dropbox parts: the upload client and the automatic backup's settings.
 */
class DropboxComponent(context: Context) {
    private val client = DropboxClient(context)
    private val settings = AutoBackupSettings(context)

    fun dropboxClient(): DropboxClient = client

    fun autoBackupSettings(): AutoBackupSettings = settings

    fun getDropboxHelper(): DropboxClient = client

    fun getDropboxAccount(): AutoBackupSettings = settings

    fun getDropboxManager(): AutoBackupSettings = settings
}
