package mapper

import android.net.Uri
import coil.request.Options
import coil.util.Utils
import java.io.File

/** Handles file scheme (as well as uris without a scheme). */
class UriToFileMapper : Mapper<Uri, File> {
    override fun map(data: Uri, options: Options): File? {
        // Relative paths and other schemes return null, leaving the Uri for another mapper.
        if (!isFileUri(data)) return null

        // Remove the scheme.
        val uri = if (data.scheme != null) data.buildUpon().scheme(null).build() else data

        return File(uri.toString())
    }

    /**
     * File Uris must have an absolute path.
     */
    private fun isFileUri(data: Uri): Boolean {
        // Only a missing scheme or "file" qualifies, and the path must begin with '/'.
        return !Utils.isAssetUri(data) &&
                (data.scheme == null || data.scheme == "file") &&
                (data.path ?: "").startsWith('/') &&
                Utils.firstPathSegment(data) != null
    }
}
