package com.TelvoNia.Einkaufen5.util

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Files of backups and shared lists, in a folder of the app's cache that the file provider shares.
 */
object BackupFileStorage {
    fun getFile(context: Context, folder: String, fileName: String): File {
        val dir = File(context.cacheDir, folder)
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IOException("Folder $dir could not be created")
        }
        return File(dir, fileName)
    }

    /** A new, empty file; one of the same name is replaced. */
    fun createFile(context: Context, folder: String, fileName: String): File {
        val file = getFile(context, folder, fileName)
        if (file.exists() && !file.delete() || !file.createNewFile()) {
            throw IOException("File $file could not be created")
        }
        return file
    }
}
