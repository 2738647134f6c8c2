// Stand-in for Coil's internal Uri and Configuration helpers (internal in the served coil-base, so not visible here), used by mapper/.
package coil.util

import android.content.res.Configuration
import android.net.Uri

/**
 * Uri and Configuration helpers for the mappers and keyers.
 */
object Utils {

    /** True for "file:///android_asset/..." Uris. */
    @JvmStatic
    fun isAssetUri(uri: Uri): Boolean = uri.scheme == "file" && firstPathSegment(uri) == "android_asset"

    /** The first path segment, or null when the path has none. */
    @JvmStatic
    fun firstPathSegment(uri: Uri): String? = uri.pathSegments.firstOrNull()

    /** The night-mode bits of the ui mode. */
    @JvmStatic
    fun nightMode(configuration: Configuration): Int = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}
