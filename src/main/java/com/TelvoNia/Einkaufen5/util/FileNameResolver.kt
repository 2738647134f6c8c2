package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Gives the name of a file the user picked, as its provider shows it.
 */
object FileNameResolver {
    fun getFileName(context: Context, uri: Uri): String {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0)
            }
        }
        return uri.lastPathSegment ?: uri.toString()
    }
}
