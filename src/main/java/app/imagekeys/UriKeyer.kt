package app.imagekeys

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import coil.util.j

/** Supports creating cache keys for [Uri]s. */
internal class UriKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Android resource keys include the current configuration.
            "$data-${j.s(options.context.resources.configuration)}"
        } else {
            // Any other scheme uses the full URI text, so URIs that differ only in their query get
            // different keys.
            data.toString()
        }
    }
}
