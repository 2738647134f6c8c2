package com.appodeal.consent.cache

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Resolves the path of a file denoted by [fileName] inside the "stack_consent_dir" directory,
// located within the provided context's cache directory.
internal abstract class CachedFile(private val fileName: String) {

    /**
     * Returns the file path if the file has already been stored.
     * Otherwise, returns null.
     */
    fun findFilePath(context: Context): String? {
        // Any failure resolving the cache directory or checking the file yields null instead of
        // throwing.
        return runCatching {
            val directory = File(context.cacheDir, DIRECTORY_NAME)
            val file = File(directory, fileName)
            // A directory with this name does not count; only an existing regular file returns a
            // path.
            val filePath = file.takeIf { it.exists() && it.isFile }?.absolutePath
            filePath
        }.getOrNull()
    }

    /**
     * Returns the full path to the file, even if it was not previously written to the specified directory.
     * Note: The file itself is not created during this operation.
     */
    suspend fun loadFilePath(context: Context): String {
        return withContext(Dispatchers.IO) {
            // Creates the parent directory so a caller can write to the returned path; the result
            // of mkdirs is ignored, as it is false when the directory already exists.
            File(context.cacheDir, DIRECTORY_NAME).mkdirs()
            val directory = File(context.cacheDir, DIRECTORY_NAME)
            val file = File(directory, fileName)
            file.absolutePath
        }
    }

    private companion object {
        private const val DIRECTORY_NAME = "stack_consent_dir"
    }
}
