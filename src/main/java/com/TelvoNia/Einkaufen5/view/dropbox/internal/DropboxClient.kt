package com.TelvoNia.Einkaufen5.view.dropbox.internal

import android.content.Context
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxActivity
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxClientHolder
import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.WriteMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Uploads files to the linked Dropbox account, with the access token stored at linking.
 */
class DropboxClient(private val context: Context) {

    /** Uploads [file] into the Dropbox folder [remoteFolder] ("" is the root), replacing a file of that name. */
    suspend fun upload(file: File, remoteFolder: String): UploadResult = withContext(Dispatchers.IO) {
        val token = context.getSharedPreferences(DropboxActivity.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(DropboxActivity.KEY_ACCESS_TOKEN, null)
            ?: return@withContext UploadResult.Failure(IllegalStateException("No Dropbox account linked"))
        if (DropboxClientHolder.client == null) {
            DropboxClientHolder.setAccessToken(token)
        }
        try {
            FileInputStream(file).use { inputStream ->
                val metadata = DropboxClientHolder.client!!.files().uploadBuilder("$remoteFolder/${file.name}")
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream)
                UploadResult.Success(metadata)
            }
        } catch (e: DbxException) {
            UploadResult.Failure(e)
        } catch (e: IOException) {
            UploadResult.Failure(e)
        }
    }
}
