package app.imagekeys

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

/** Supports creating cache keys for [Uri]s. */
internal class UriKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Android resource keys include the current configuration.
            "$data-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            // Any other scheme uses the full URI text, so URIs that differ only in their query get
            // different keys.
            data.toString()
        }
    }
}
