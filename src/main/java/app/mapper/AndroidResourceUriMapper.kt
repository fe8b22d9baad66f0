/*
 * Rewrites android.resource URIs that name a resource by type and name into the numeric-id form,
 * and returns null for any other URI shape.
 */
package app.mapper

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class AndroidResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(input: Uri, options: Options): Uri? {
        return when {
            input.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE -> null
            input.authority.isNullOrBlank() || input.pathSegments.size != 2 -> null
            else -> { // Resolve the resource type and name to its numeric id.
                val authority = input.authority.orEmpty()
                val packageManager = options.context.packageManager
                // Throws PackageManager.NameNotFoundException when no installed package matches
                // the authority.
                val resources = packageManager.getResourcesForApplication(authority)
                // getIdentifier returns 0 for an unknown name, which the check below turns into
                // IllegalStateException.
                val id = resources.getIdentifier(input.pathSegments[1], input.pathSegments[0], authority)
                check(id != 0) { "Invalid android.resource URI: $input" }
                "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id".toUri()
            }
        }
    }
}
