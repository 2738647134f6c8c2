package mapper

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

/**
 * Parses a string into a [Uri].
 */
class StringToUriMapper : Mapper<String, Uri> {
    override fun map(data: String, options: Options): Uri {
        return data.toUri()
    }
}
