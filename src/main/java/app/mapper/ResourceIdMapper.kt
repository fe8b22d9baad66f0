/*
 * Turns an integer resource id into an android.resource URI under the app's own package, or null
 * when the app's resources lack that id.
 */
package app.mapper

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class ResourceIdMapper : Mapper<Int, Uri> {

    override fun map(input: Int, options: Options): Uri? {
        return try {
            if (options.context.resources.getResourceEntryName(input) != null) {
                "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$input".toUri()
            } else {
                null
            }
        } catch (_: Resources.NotFoundException) {
            null
        }
    }
}
