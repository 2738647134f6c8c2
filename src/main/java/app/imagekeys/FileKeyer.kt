/*
 * Builds a cache key from a file's path, optionally adding its modification time so a rewritten
 * file gets a new key.
 */
package app.imagekeys

import coil.request.Options
import java.io.File

/** Supports creating cache keys for [File]s. */
internal class FileKeyer(private val addLastModifiedToFileCacheKey: Boolean) : Keyer<File> {

    override fun key(data: File, options: Options): String {
        return if (addLastModifiedToFileCacheKey) "${data.path}:${data.lastModified()}" else data.path
    }
}
