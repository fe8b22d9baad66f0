/*
 * Maps an OkHttp HttpUrl to its full URL string through toString.
 */
package app.mapper

import coil.request.Options
import okhttp3.HttpUrl

internal class HttpUrlMapper : Mapper<HttpUrl, String> {
    override fun map(input: HttpUrl, options: Options) = input.toString()
}
