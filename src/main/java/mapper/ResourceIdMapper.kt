package mapper

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.DrawableRes
import coil.request.Options

class ResourceIdMapper : Mapper<Int, Uri> {

    override fun map(data: Int, options: Options): Uri? {
        return resourceIdToUri(data, options)
    }

    private fun hasResource(@DrawableRes data: Int, context: Context): Boolean {
        return try {
            // getResourceEntryName throws NotFoundException for unknown ids. That exception
            // becomes false here, so map returns null instead of throwing.
            context.resources.getResourceEntryName(data) != null
        } catch (_: Resources.NotFoundException) {
            false
        }
    }

    fun resourceIdToUri(@DrawableRes data: Int, options: Options): Uri? {
        // Check if the resource id exists.
        if (!hasResource(data, options.context)) return null

        return Uri.parse(
            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
                    "${options.context.packageName}/$data"
        )
    }
}
