/*
 * Rewrites name-based android.resource URIs (package/type/name) into id-based ones (package/id) by
 * looking up the id in that package's resources. Any other URI shape makes map return null.
 */
package mapper

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options

class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) return null

        // Replace named resources (e.g. "android.resource://com.example/drawable/example") with
        // ids (e.g. "android.resource://com.example/12345").
        val resources = options.context
            .packageManager
            .getResourcesForApplication(data.authority.orEmpty())

        // Path segment 0 is the resource type and segment 1 is the name; isAndroidResourceUri has
        // already ensured there are exactly two segments.
        val id = resources.getIdentifier(
            /* name = */ data.pathSegments[1],
            /* defType = */ data.pathSegments[0],
            /* defPackage = */ data.authority.orEmpty()
        )
        // getIdentifier returns 0 when no resource matches, so an unknown name throws
        // IllegalStateException instead of returning null.
        check(id != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${data.authority}/$id")
    }

    /** e.g. "android.resource://com.example/drawable/example" */
    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
                !data.authority.isNullOrBlank() &&
                data.pathSegments.size == 2
    }
}
