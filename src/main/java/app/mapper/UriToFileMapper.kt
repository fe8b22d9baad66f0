package app.mapper

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import java.io.File

internal class UriToFileMapper : Mapper<Uri, File> {


    override fun map(input: Uri, options: Options): File? {
        return if (input.isRawFile()) {
            val uri = if (input.scheme == null) {
                input
            } else {
                // The scheme is dropped so the string handed to File carries no file: prefix.
                input.buildUpon().scheme(null).build()
            }
            File(uri.toString())
        } else {
            null
        }
    }

    private fun Uri.isRawFile(): Boolean = when {
        scheme == ContentResolver.SCHEME_FILE &&
                pathSegments.firstOrNull() == "android_asset" -> {
            // Ignore file:///android_asset/... URIs.
            false
        }
        scheme == null || scheme == ContentResolver.SCHEME_FILE -> {
            // Handle 'file:///path/to/index.html' and '/path/to/index.html'.
            path.orEmpty().startsWith('/') && pathSegments.firstOrNull() != null
        }
        else -> false
    }
}
